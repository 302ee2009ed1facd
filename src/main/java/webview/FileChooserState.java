/*
 * Holds the chooser enabled flag together with the WebView's file ValueCallback, to be passed to
 * the reply of a file chooser event.
 */
package webview;

import android.webkit.ValueCallback;

public final class FileChooserState {
    public final boolean enabled;
    public final ValueCallback callback;

    public FileChooserState(boolean enabled, ValueCallback valueCallback) {
        this.enabled = enabled;
        this.callback = valueCallback;
    }
}
