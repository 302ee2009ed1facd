package webview;

import android.webkit.ValueCallback;

/**
 * Pairs the file chooser flag captured at request time with the WebView's result callback.
 */
public final class FileChooserState {
    public final boolean captureEnabled;
    public final ValueCallback callback;

    public FileChooserState(boolean captureEnabled, ValueCallback valueCallback) {
        this.captureEnabled = captureEnabled;
        this.callback = valueCallback;
    }
}
