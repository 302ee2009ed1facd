/*
 * Forwards WebChromeClient events from an Android WebView to Dart over pigeon message channels.
 * Each handler gets this client's identifier, and those of any Android objects it refers to, from
 * the InstanceManager cast from pigeonApi.k. An object the manager does not yet hold (permission
 * request, geolocation callback, view, custom view callback, file chooser params) is added and
 * announced on its create channel before the event that refers to it is sent. The boolean fields
 * set what the console, dialog and chooser handlers return and whether the JS dialogs are
 * forwarded at all; this client has to be registered in the InstanceManager before any event
 * arrives, or the identifier lookups fail.
 */
package webview;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.Ob;

import common.ReplyHandler;

import replies.ReplyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import messaging.BinaryMessenger;
import messaging.CreateCodec;

import modes.FileChooserModes;

public final class FlutterWebChromeClient extends ChromeClientBase {
    public static final int DEFAULT = 0;
    /**
     * The handlers read the InstanceManager, both messengers and the WebView attacher from this
     * object.
     */
    public final Ob pigeonApi;
    /**
     * Copied into FileChooserState and returned by onShowFileChooser; the chooser event is sent to
     * Dart whatever its value.
     */
    public boolean fileChooserEnabled = false;
    /**
     * Returned by onConsoleMessage after the message is forwarded; with the default false, WebView
     * still handles the message itself too.
     */
    public boolean consoleMessageHandled = false;
    /**
     * These three flags gate onJsAlert, onJsConfirm and onJsPrompt in turn: while a flag is false
     * its handler sends nothing and returns false, so WebView shows its own dialog.
     */
    public boolean jsAlertEnabled = false;
    public boolean jsConfirmEnabled = false;
    public boolean jsPromptEnabled = false;

    public FlutterWebChromeClient(Ob ob) {
        this.pigeonApi = ob;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        ReplyHandler replyHandler = new ReplyHandler(19);
        Ob ob = this.pigeonApi;
        Long identifier = ((InstanceManager) ob.k).getIdentifier(this);
        // Throws NullPointerException before anything is sent if this client was never registered.
        Objects.requireNonNull(identifier);
        Long lineNumber = Long.valueOf(consoleMessage.lineNumber());
        String message = consoleMessage.message();
        ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
        // Level values as sent to the Flutter side
        int level = 4;
        // TIP keeps the starting 4, LOG becomes 3, WARNING 5, ERROR 2 and DEBUG 1; a level outside
        // these five is sent as 6, and a WARNING message, for example, arrives in Dart with level
        // 5.
        switch (messageLevel) {
            case TIP:
                break;
            case LOG:
                level = 3;
                break;
            case WARNING:
                level = 5;
                break;
            case ERROR:
                level = 2;
                break;
            case DEBUG:
                level = 1;
                break;
            default:
                level = 6;
                break;
        }
        String sourceId = consoleMessage.sourceId();
        ConsoleMessageData consoleMessageData = new ConsoleMessageData();
        consoleMessageData.lineNumber = lineNumber;
        // The message text and sourceId must be present; if either is null an
        // IllegalStateException is thrown and nothing is sent.
        if (message == null) {
            throw new IllegalStateException("Nonnull field \"message\" is null.");
        }
        consoleMessageData.message = message;
        if (level == 0) {
            throw new IllegalStateException("Nonnull field \"level\" is null.");
        }
        consoleMessageData.level = level;
        if (sourceId == null) {
            throw new IllegalStateException("Nonnull field \"sourceId\" is null.");
        }
        consoleMessageData.sourceId = sourceId;
        // The payload is this client's identifier followed by the filled ConsoleMessageData,
        // encoded with FlutterApiCodec.
        new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onConsoleMessage", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, consoleMessageData)), new ReplyHandler(replyHandler, 5));
        // The return value comes from consoleMessageHandled, not from anything Dart replies.
        return this.consoleMessageHandled;
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        ReplyHandler replyHandler = new ReplyHandler(19);
        Ob ob = this.pigeonApi;
        Long identifier = ((InstanceManager) ob.k).getIdentifier(this);
        Objects.requireNonNull(identifier);
        // The payload is only this client's identifier.
        new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onGeolocationPermissionsHidePrompt", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Collections.singletonList(identifier)), new ReplyHandler(replyHandler, 6));
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        ReplyHandler replyHandler = new ReplyHandler(19);
        Ob ob = this.pigeonApi;
        BinaryMessenger binaryMessenger = (BinaryMessenger) ob.j;
        ReplyHandler createReplyHandler = new ReplyHandler(16);
        InstanceManager instanceManager = (InstanceManager) ob.k;
        // A callback the InstanceManager does not hold yet is added and its new identifier is sent
        // on the create channel first, so Dart is told about it before the event below names it; a
        // callback already held is not announced again.
        if (!instanceManager.containsInstance(callback)) {
            new Ob(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallbackFlutterApi.create", new CreateCodec(), null, 19, false).send(new ArrayList<>(Collections.singletonList(instanceManager.addInstance(callback))), new ReplyCallback(createReplyHandler, 8));
        }
        Long identifier = instanceManager.getIdentifier(this);
        Objects.requireNonNull(identifier);
        // Cannot be null here, since the block above adds the callback when it is missing.
        Long callbackIdentifier = instanceManager.getIdentifier(callback);
        Objects.requireNonNull(callbackIdentifier);
        // The payload is the client identifier, the callback identifier, then origin as given.
        new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onGeolocationPermissionsShowPrompt", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, callbackIdentifier, origin)), new ReplyHandler(replyHandler, 7));
    }

    @Override
    public final void onHideCustomView() {
        ReplyHandler replyHandler = new ReplyHandler(19);
        Ob ob = this.pigeonApi;
        Long identifier = ((InstanceManager) ob.k).getIdentifier(this);
        Objects.requireNonNull(identifier);
        // Only this client's identifier is sent, since the hidden view is not named.
        new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onHideCustomView", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Collections.singletonList(identifier)), new ReplyHandler(replyHandler, 4));
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        if (this.jsAlertEnabled) {
            // Returning true leaves the JsResult for this client to confirm or cancel, so it is
            // kept in the reply callback; if the reply never resolves it, the page's dialog stays
            // pending.
            JsResultHandler jsResultHandler = new JsResultHandler(jsResult, 0);
            Ob ob = this.pigeonApi;
            Long identifier = ((InstanceManager) ob.k).getIdentifier(this);
            Objects.requireNonNull(identifier);
            new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onJsAlert", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, url, message)), new ReplyCallback(jsResultHandler, 19));
            return true;
        }
        return false;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        if (this.jsConfirmEnabled) {
            // Mirrors onJsAlert on the onJsConfirm channel, again keeping the JsResult in the
            // reply callback.
            JsResultHandler jsResultHandler = new JsResultHandler(jsResult, 1);
            Ob ob = this.pigeonApi;
            Long identifier = ((InstanceManager) ob.k).getIdentifier(this);
            Objects.requireNonNull(identifier);
            new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onJsConfirm", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, url, message)), new ReplyCallback(jsResultHandler, 21));
            return true;
        }
        return false;
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        if (this.jsPromptEnabled) {
            // The JsPromptResult itself goes into the reply callback, and defaultValue is sent
            // after url and message so Dart also receives the prompt's preset text.
            ReplyCallback replyCallback = new ReplyCallback(jsPromptResult, 23);
            Ob ob = this.pigeonApi;
            Long identifier = ((InstanceManager) ob.k).getIdentifier(this);
            Objects.requireNonNull(identifier);
            new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onJsPrompt", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, url, message, defaultValue)), new ReplyCallback(replyCallback, 20));
            return true;
        }
        return false;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        ReplyHandler replyHandler = new ReplyHandler(19);
        Ob ob = this.pigeonApi;
        BinaryMessenger binaryMessenger = (BinaryMessenger) ob.j;
        // The requested resources go out only with the create message, as a list after the new
        // identifier.
        String[] resources = permissionRequest.getResources();
        ReplyHandler createReplyHandler = new ReplyHandler(15);
        InstanceManager instanceManager = (InstanceManager) ob.k;
        // Same register-then-announce step as for geolocation callbacks: the create message is
        // sent only for a request the InstanceManager does not hold yet.
        if (!instanceManager.containsInstance(permissionRequest)) {
            new Ob(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.PermissionRequestFlutterApi.create", new CreateCodec(), null, 19, false).send(new ArrayList<>(Arrays.asList(instanceManager.addInstance(permissionRequest), Arrays.asList(resources))), new ReplyCallback(createReplyHandler, 16));
        }
        Long identifier = instanceManager.getIdentifier(this);
        Objects.requireNonNull(identifier);
        Long requestIdentifier = instanceManager.getIdentifier(permissionRequest);
        Objects.requireNonNull(requestIdentifier);
        // The event carries just the two identifiers; the resources are not sent again.
        new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onPermissionRequest", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, requestIdentifier)), new ReplyHandler(replyHandler, 8));
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        Long progressValue = Long.valueOf(progress);
        ReplyHandler replyHandler = new ReplyHandler(19);
        ReplyHandler attachReplyHandler = new ReplyHandler(13);
        Ob ob = this.pigeonApi;
        ((WebViewAttacher) ob.l).attach(webView, attachReplyHandler);
        // attach is called on the WebView before its identifier is read; if it still has none,
        // requireNonNull throws.
        InstanceManager instanceManager = (InstanceManager) ob.k;
        Long webViewIdentifier = instanceManager.getIdentifier(webView);
        Objects.requireNonNull(webViewIdentifier);
        Long identifier = instanceManager.getIdentifier(this);
        // Unlike the other handlers, a missing client identifier here throws IllegalStateException
        // with a message rather than a NullPointerException.
        if (identifier == null) {
            throw new IllegalStateException("Could not find identifier for WebChromeClient.");
        }
        // Progress is boxed as a Long; a page at 42 percent is sent as 42L after the client and
        // WebView identifiers.
        new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onProgressChanged", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, webViewIdentifier, progressValue)), new ReplyHandler(replyHandler, 10));
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        ReplyHandler replyHandler = new ReplyHandler(19);
        Ob ob = this.pigeonApi;
        BinaryMessenger binaryMessenger = (BinaryMessenger) ob.j;
        ReplyHandler viewCreateReplyHandler = new ReplyHandler(17);
        InstanceManager instanceManager = (InstanceManager) ob.k;
        // The view and its callback are checked and announced separately, so none, one or both
        // create messages may be sent, all before the event below.
        if (!instanceManager.containsInstance(view)) {
            new Ob(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.ViewFlutterApi.create", new CreateCodec(), null, 19, false).send(new ArrayList<>(Collections.singletonList(instanceManager.addInstance(view))), new ReplyCallback(viewCreateReplyHandler, 17));
        }
        ReplyHandler callbackCreateReplyHandler = new ReplyHandler(18);
        if (!instanceManager.containsInstance(customViewCallback)) {
            new Ob(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CustomViewCallbackFlutterApi.create", new CreateCodec(), null, 19, false).send(new ArrayList<>(Collections.singletonList(instanceManager.addInstance(customViewCallback))), new ReplyCallback(callbackCreateReplyHandler, 3));
        }
        Long identifier = instanceManager.getIdentifier(this);
        Objects.requireNonNull(identifier);
        Long viewIdentifier = instanceManager.getIdentifier(view);
        Objects.requireNonNull(viewIdentifier);
        Long callbackIdentifier = instanceManager.getIdentifier(customViewCallback);
        Objects.requireNonNull(callbackIdentifier);
        // The payload is the client, view and callback identifiers, in that order.
        new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onShowCustomView", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, viewIdentifier, callbackIdentifier)), new ReplyHandler(replyHandler, 9));
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        int flutterMode;
        boolean enabled = this.fileChooserEnabled;
        // The flag is read once, so the saved state and the return value agree even if
        // fileChooserEnabled changes during the call.
        FileChooserState fileChooserState = new FileChooserState(enabled, valueCallback);
        // attach is called on the WebView before its identifier is read below.
        ReplyHandler attachReplyHandler = new ReplyHandler(13);
        Ob ob = this.pigeonApi;
        ((WebViewAttacher) ob.l).attach(webView, attachReplyHandler);
        ReplyHandler createReplyHandler = new ReplyHandler(14);
        InstanceManager instanceManager = (InstanceManager) ob.k;
        // The params are described to Dart only the first time they are seen; a later call with
        // the same object reuses its identifier without resending capture, accept types, mode or
        // filename hint.
        if (!instanceManager.containsInstance(fileChooserParams)) {
            Long paramsIdentifier = instanceManager.addInstance(fileChooserParams);
            Boolean captureEnabled = Boolean.valueOf(fileChooserParams.isCaptureEnabled());
            List acceptTypes = Arrays.asList(fileChooserParams.getAcceptTypes());
            int mode = fileChooserParams.getMode();
            // Mode values as sent to the Flutter side
            if (mode != 0) {
                // getMode 0 gives 1, 1 gives 2 and 3 gives 3; any other mode, 2 for instance,
                // throws IllegalArgumentException before the create message is sent.
                if (mode != 1) {
                    if (mode != 3) {
                        throw new IllegalArgumentException(String.format("Unsupported FileChooserMode: %d", Integer.valueOf(mode)));
                    }
                    flutterMode = 3;
                } else {
                    flutterMode = 2;
                }
            } else {
                flutterMode = 1;
            }
            String filenameHint = fileChooserParams.getFilenameHint();
            // acceptTypes is a fixed-size list view of the array, and the mode is passed through
            // FileChooserModes.encode before it is sent.
            new Ob((BinaryMessenger) ob.j, "dev.flutter.pigeon.webview_flutter_android.FileChooserParamsFlutterApi.create", new CreateCodec(), null, 19, false).send(new ArrayList<>(Arrays.asList(paramsIdentifier, captureEnabled, acceptTypes, FileChooserModes.encode(flutterMode), filenameHint)), new ReplyCallback(createReplyHandler, 7));
        }
        Long identifier = instanceManager.getIdentifier(this);
        Objects.requireNonNull(identifier);
        Long webViewIdentifier = instanceManager.getIdentifier(webView);
        Objects.requireNonNull(webViewIdentifier);
        Long paramsIdentifier = instanceManager.getIdentifier(fileChooserParams);
        Objects.requireNonNull(paramsIdentifier);
        // The reply goes to a ReplyCallback holding the FileChooserState, which carries the
        // WebView's ValueCallback for the chosen files.
        new Ob(ob.messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClientFlutterApi.onShowFileChooser", FlutterApiCodec.INSTANCE, null, 19, false).send(new ArrayList<>(Arrays.asList(identifier, webViewIdentifier, paramsIdentifier)), new ReplyCallback(fileChooserState, 18));
        // Returning the flag tells WebView whether this client took over the chooser; the event
        // was sent to Dart either way.
        return enabled;
    }
}
