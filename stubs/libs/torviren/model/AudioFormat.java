package torviren.model;

/**
 * Stand-in for the audio converter library's formats (not served): the name is the file extension.
 */
public enum AudioFormat {
    FLAC
}
