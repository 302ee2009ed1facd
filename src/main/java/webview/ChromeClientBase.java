package webview;

import android.webkit.WebChromeClient;

/**
 * Base of the chrome clients that forward WebView's events.
 */
public abstract class ChromeClientBase extends WebChromeClient {
}
