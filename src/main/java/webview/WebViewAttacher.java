/*
 * Registers a WebView with the shared InstanceManager and hands its new identifier, in a
 * one-element list, to send on the create channel, at most once per WebView.
 */
package webview;

import android.webkit.WebView;

import com.google.android.gms.internal.ads.Ob;

import common.ReplyHandler;

import java.util.ArrayList;
import java.util.Collections;

import messaging.BinaryMessenger;
import messaging.CreateCodec;

import replies.ReplyCallback;

/**
 * Makes a WebView known to both sides the first time an event names it.
 */
public final class WebViewAttacher {
    public final BinaryMessenger messenger;
    public final InstanceManager instanceManager;

    public WebViewAttacher(BinaryMessenger messenger, InstanceManager instanceManager) {
        this.messenger = messenger;
        this.instanceManager = instanceManager;
    }

    public void attach(WebView webView, ReplyHandler reply) {
        // Checking containsInstance first keeps repeat events from adding the WebView again; the
        // answer's value reaches reply through ReplyCallback's default branch, since 13 is neither
        // 18 nor 23.
        if (!this.instanceManager.containsInstance(webView)) {
            new Ob(this.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewFlutterApi.create", new CreateCodec(), null, 19, false).send(new ArrayList<>(Collections.singletonList(this.instanceManager.addInstance(webView))), new ReplyCallback(reply, 13));
        }
    }
}
