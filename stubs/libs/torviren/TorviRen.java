package torviren;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import torviren.callback.IConvertCallback;
import torviren.model.AudioFormat;

/**
 * Stand-in for the audio converter library (not served; converting needs FFmpeg): convert()
 * writes the clip's bytes unchanged beside it under the format's extension (record1.mp3 ->
 * record1.flac) and reports that file, or the failure, to the callback.
 */
public class TorviRen {

    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    public static TorviRen with(Context context) {
        return new TorviRen();
    }

    public TorviRen setFile(File file) {
        this.file = file;
        return this;
    }

    public TorviRen setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public TorviRen setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        String name = file.getName();
        File converted = new File(file.getParentFile(),
                (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + "." + format.name().toLowerCase());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(converted)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(converted);
    }
}
