/*
 * Result callback: the converted File on success, else the Exception.
 */
package torviren.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);
    void onFailure(Exception error);
}
