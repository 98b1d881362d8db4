/*
 * Load result callback: a bare success signal, or the failing Exception.
 */
package torviren.callback;

public interface ILoadCallback {
    void onSuccess();
    void onFailure(Exception error);
}
