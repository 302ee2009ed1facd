/*
 * Drives FlutterWebChromeClient against a fake Flutter side. The fake records each channel name
 * and decoded message, then answers at once with whatever reply the test preset for that channel.
 * Each test attaches a new WebView through ChromeClientRegistrar, which builds on the fake
 * messenger and puts the client into its instance manager. The tests then check which messages
 * each WebChromeClient callback sends and in what order. They also check how the replies decide
 * dialog results and chosen files, and which inputs throw.
 */
package webview;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ConsoleMessage.MessageLevel;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.BinaryMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJsResult;

@RunWith(RobolectricTestRunner.class)
public class FlutterWebChromeClientTest {
    /**
     * Every channel name that send receives must start with this prefix, because send cuts it off
     * blindly to get the short names the tests compare.
     */
    private static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.";

    /** Plays the Flutter side: records each channel and message, and answers as answers says. */
    static final class FlutterSide implements BinaryMessenger {
        final List<String> channels = new ArrayList<>();
        final List<Object> messages = new ArrayList<>();
        /**
         * Keyed by the short channel name; a channel with no entry is answered with null, the same
         * as when nothing listens on the Flutter side.
         */
        final Map<String, Object> answers = new HashMap<>();

        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            String name = channel.substring(PREFIX.length());
            channels.add(name);
            // Messages are decoded before they are stored, so assertions can compare plain lists
            // instead of byte buffers.
            messages.add(FlutterApiCodec.INSTANCE.decodeMessage(message));
            // The reply is given synchronously inside send, so the client's reply handling has
            // finished before the client method returns, and the tests can check results straight
            // after each call.
            callback.reply(answers.containsKey(name) ? FlutterApiCodec.INSTANCE.encodeMessage(answers.get(name)) : null);
        }
    }

    private final FlutterSide flutter = new FlutterSide();
    /**
     * The registrar is built on the fake messenger, so everything it and its clients send ends up
     * in flutter's lists.
     */
    private final ChromeClientRegistrar registrar = new ChromeClientRegistrar(flutter);
    private WebView webView;
    private FlutterWebChromeClient client;
    private Long clientId;

    @Before
    public void attach() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        // Each test gets a new WebView and client, and clientId is the identifier the registrar
        // gave that client.
        client = registrar.attach(webView);
        clientId = id(client);
    }

    /**
     * Looks up the identifier the shared instance manager holds for an object; the tests use it to
     * predict the ids inside sent messages.
     */
    private Long id(Object instance) {
        return registrar.instanceManager.getIdentifier(instance);
    }

    @Test
    public void consoleMessageIsForwardedWithItsLevelAndNullFieldsThrow() {
        // This flag only sets the return value; both console messages below are still sent to the
        // Flutter side.
        client.consoleMessageHandled = true;
        assertTrue(client.onConsoleMessage(new ConsoleMessage("boom", "page.js", 7, MessageLevel.ERROR)));
        client.consoleMessageHandled = false;
        assertFalse(client.onConsoleMessage(new ConsoleMessage("hint", "page.js", 8, MessageLevel.TIP)));
        assertEquals(Collections.nCopies(2, "WebChromeClientFlutterApi.onConsoleMessage"), flutter.channels);
        List<Object> sent = new ArrayList<>();
        for (Object message : flutter.messages) {
            // Each sent message is a list of the client id followed by the ConsoleMessageData.
            ConsoleMessageData data = (ConsoleMessageData) ((List) message).get(1);
            sent.add(asList(((List) message).get(0), data.lineNumber, data.message, data.level, data.sourceId));
        }
        // The expected levels show how the client maps levels onto wire numbers: ERROR goes out as
        // 2 and TIP as 4.
        assertEquals(asList(asList(clientId, 7L, "boom", 2, "page.js"), asList(clientId, 8L, "hint", 4, "page.js")), sent);
        // A console message with null text throws before anything is sent, as the unchanged count
        // of two on the next line shows.
        assertThrows(IllegalStateException.class, () -> client.onConsoleMessage(new ConsoleMessage(null, "page.js", 9, MessageLevel.LOG)));
        assertEquals(2, flutter.channels.size());
    }

    @Test
    public void progressAnnouncesTheWebViewOnceAndNeedsARegisteredClient() {
        // The first event also announces the WebView on WebViewFlutterApi.create; the second call
        // reuses that id without announcing it again.
        client.onProgressChanged(webView, 10);
        client.onProgressChanged(webView, 100);
        Long webViewId = id(webView);
        assertEquals(asList("WebViewFlutterApi.create", "WebChromeClientFlutterApi.onProgressChanged", "WebChromeClientFlutterApi.onProgressChanged"), flutter.channels);
        // The progress value comes back as a Long (10L, 100L) because that is how the decoded
        // message holds it.
        assertEquals(asList(singletonList(webViewId), asList(clientId, webViewId, 10L), asList(clientId, webViewId, 100L)), flutter.messages);
        // This client is built straight on the inner registrar and never attached, so it has no
        // identifier, and any event it tries to send throws IllegalStateException.
        FlutterWebChromeClient stranger = new FlutterWebChromeClient(registrar.registrar);
        assertThrows(IllegalStateException.class, () -> stranger.onProgressChanged(webView, 5));
    }

    @Test
    public void callbacksRequestsAndViewsAreAnnouncedOnceBeforeTheirEvents() {
        GeolocationPermissions.Callback geolocation = (origin, allow, retain) -> { };
        PermissionRequest request = new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://a.test");
            }

            @Override
            public String[] getResources() {
                return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
            }

            @Override
            public void deny() {
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        WebChromeClient.CustomViewCallback hide = () -> { };
        // Two rounds of the same events: the first round announces each new object before its
        // event, and the second round only sends the events.
        for (int round = 0; round < 2; round++) {
            client.onGeolocationPermissionsShowPrompt("https://a.test", geolocation);
            client.onPermissionRequest(request);
            client.onShowCustomView(view, hide);
        }
        client.onGeolocationPermissionsHidePrompt();
        client.onHideCustomView();
        // The three events in the order they are sent; each carries the client id, then the ids of
        // the objects announced for it.
        List<Object> events = asList(asList(clientId, id(geolocation), "https://a.test"), asList(clientId, id(request)), asList(clientId, id(view), id(hide)));
        // Round one gives seven messages: the geolocation create, its event, the request create
        // with its resources, its event, the view create, the hide-callback create and the show
        // event. Round two adds the three events again, so the two hide events land at positions
        // 10 and 11.
        List<Object> expected = new ArrayList<>(asList(singletonList(id(geolocation)), events.get(0), asList(id(request), singletonList(PermissionRequest.RESOURCE_VIDEO_CAPTURE)), events.get(1), singletonList(id(view)), singletonList(id(hide)), events.get(2)));
        expected.addAll(events);
        // Hiding the prompt and hiding the custom view each send only the client id.
        expected.addAll(asList(singletonList(clientId), singletonList(clientId)));
        assertEquals(expected, flutter.messages);
        assertEquals(asList("GeolocationPermissionsCallbackFlutterApi.create", "PermissionRequestFlutterApi.create", "ViewFlutterApi.create", "CustomViewCallbackFlutterApi.create"), asList(flutter.channels.get(0), flutter.channels.get(2), flutter.channels.get(4), flutter.channels.get(5)));
        assertEquals(asList("WebChromeClientFlutterApi.onGeolocationPermissionsHidePrompt", "WebChromeClientFlutterApi.onHideCustomView"), flutter.channels.subList(10, 12));
    }

    /** Robolectric's JsResult records a cancel instead of telling its receiver. */
    private static Object outcome(JsResult result) {
        if (((ShadowJsResult) Shadow.extract(result)).wasCancelled()) {
            return "cancelled";
        }
        // JsPromptResult is tested first because it extends JsResult, and for a prompt the entered
        // text is the outcome rather than the boolean result.
        return result instanceof JsPromptResult ? ((JsPromptResult) result).getStringResult() : result.getResult();
    }

    @Test
    public void jsDialogsAreLeftToWebViewOrResolvedByTheFlutterSide() {
        JsResult.ResultReceiver receiver = result -> { };
        // While the three flags are off, each dialog returns false, so WebView handles it itself,
        // and nothing is sent to the Flutter side.
        assertFalse(client.onJsAlert(webView, "https://a.test", "hi", new JsResult(receiver)));
        assertFalse(client.onJsConfirm(webView, "https://a.test", "ok?", new JsResult(receiver)));
        assertFalse(client.onJsPrompt(webView, "https://a.test", "name?", "", new JsPromptResult(receiver)));
        assertTrue(flutter.channels.isEmpty());
        client.jsAlertEnabled = client.jsConfirmEnabled = client.jsPromptEnabled = true;
        List<Object> outcomes = new ArrayList<>();
        // Replies wrap the value in a list: [true] confirms and [false] cancels. The three-element
        // list is an error reply, and it also ends in a cancel, giving the outcomes true,
        // cancelled, cancelled.
        Object[] confirmAnswers = {singletonList(true), singletonList(false), asList("error", "failed", null)};
        for (Object answer : confirmAnswers) {
            flutter.answers.put("WebChromeClientFlutterApi.onJsConfirm", answer);
            JsResult confirm = new JsResult(receiver);
            assertTrue(client.onJsConfirm(webView, "https://a.test", "ok?", confirm));
            outcomes.add(outcome(confirm));
        }
        // No reply is preset for alerts, so the alert gets a null reply, and the expected outcomes
        // show it is still confirmed.
        JsResult alert = new JsResult(receiver);
        assertTrue(client.onJsAlert(webView, "https://a.test", "hi", alert));
        outcomes.add(outcome(alert));
        flutter.answers.put("WebChromeClientFlutterApi.onJsPrompt", singletonList("Ada"));
        // Round one answers the prompt with Ada. The answers are then cleared, so round two gets a
        // null reply, which cancels the prompt, unlike the alert above.
        for (int round = 0; round < 2; round++) {
            JsPromptResult prompt = new JsPromptResult(receiver);
            assertTrue(client.onJsPrompt(webView, "https://a.test", "name?", "", prompt));
            outcomes.add(outcome(prompt));
            flutter.answers.clear();
        }
        assertEquals(asList(true, "cancelled", "cancelled", true, "Ada", "cancelled"), outcomes);
        // A prompt message carries the client id, the URL, the message text and the default value,
        // with no WebView id.
        assertEquals(asList(clientId, "https://a.test", "name?", ""), flutter.messages.get(5));
    }

    /**
     * A fake whose accept types, capture flag, title and filename hint are fixed, so only the mode
     * varies between calls.
     */
    private static WebChromeClient.FileChooserParams params(int mode) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return mode;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[] {"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return "photo.png";
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }

    @Test
    public void fileChooserAnnouncesItsParamsOnceAndHandsChosenFilesOnWhenEnabled() {
        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = chosen::add;
        WebChromeClient.FileChooserParams open = params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        flutter.answers.put("WebChromeClientFlutterApi.onShowFileChooser", singletonList(asList("file:///a.png", "file:///b.png")));
        // With fileChooserEnabled off the call returns false and the callback is not called,
        // though the exchange with the Flutter side still takes place.
        assertFalse(client.onShowFileChooser(webView, callback, open));
        assertTrue(chosen.isEmpty());
        client.fileChooserEnabled = true;
        assertTrue(client.onShowFileChooser(webView, callback, open));
        // The Flutter side answers with URI strings, and each one is parsed into a Uri in the
        // array passed to the callback.
        assertArrayEquals(new Uri[] {Uri.parse("file:///a.png"), Uri.parse("file:///b.png")}, chosen.get(0));
        flutter.answers.clear();
        assertTrue(client.onShowFileChooser(webView, callback, open));
        // With no preset answer the reply is null, and the callback then receives null instead of
        // an array.
        assertNull(chosen.get(1));
        assertEquals(asList("WebViewFlutterApi.create", "FileChooserParamsFlutterApi.create"), flutter.channels.subList(0, 2));
        // MODE_OPEN_MULTIPLE is 1 on Android but goes out as 2L, so the client sends its own mode
        // numbers instead of passing the platform value through.
        assertEquals(asList(id(open), false, singletonList("image/*"), 2L, "photo.png"), flutter.messages.get(1));
        assertEquals(asList(clientId, id(webView), id(open)), flutter.messages.get(4));
        // Five messages in all: the WebView create and the params create, sent only on the first
        // call, plus one event for each of the three calls, including the disabled one.
        assertEquals(5, flutter.channels.size());
        // Mode 2 matches none of the public mode constants (0, 1 and 3), and the client rejects it
        // with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> client.onShowFileChooser(webView, callback, params(2)));
    }
}
