package webview;

import android.webkit.WebView;

import com.google.android.gms.internal.ads.Ob;

import messaging.BinaryMessenger;

/**
 * Makes the chrome clients of the WebViews that the Flutter side shows, on one messenger.
 */
public final class ChromeClientRegistrar {
    public final InstanceManager instanceManager;
    public final Ob registrar;

    public ChromeClientRegistrar(BinaryMessenger messenger) {
        // The registrar and the attacher share one manager. Clients and WebViews therefore take
        // identifiers from one counter, and no two collide.
        this.instanceManager = new InstanceManager();
        this.registrar = new Ob(messenger, messenger, this.instanceManager, new WebViewAttacher(messenger, this.instanceManager), 0, false);
    }

    /** Creates a client, registers it and sets it as the WebView's chrome client. */
    public FlutterWebChromeClient attach(WebView webView) {
        FlutterWebChromeClient client = new FlutterWebChromeClient(this.registrar);
        // Registering before setWebChromeClient means the client already has an identifier when
        // WebView first calls it.
        this.instanceManager.addInstance(client);
        webView.setWebChromeClient(client);
        return client;
    }
}
