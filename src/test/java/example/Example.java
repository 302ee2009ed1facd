/*
 * Drives each part of the program end to end under Robolectric and prints what it yields: a
 * DataStore cache written, read and merged through Stream, FlowFunction and CacheMerger; a WebView
 * chrome client whose messages go to a local messenger; the telemetry client built through its
 * API's builder; and a ConstraintBase subclass measured and laid out. It only prints and asserts
 * nothing.
 */
package example;

import android.app.Application;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.PreferencesKeys;

import app.cache.CacheMerger;
import app.cache.ClearNamesContinuation;
import app.cache.PutEntryContinuation;

import flows.FlowFunction;

import builders.ClientBuilder;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import layout.ConstraintBase;

import messaging.BinaryMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJsResult;

import streams.Stream;

import telemetry.TelemetryClient;
import telemetry.TelemetryClientImpl;
import telemetry.TelemetryClientTest;

import webview.ChromeClientRegistrar;
import webview.ConsoleMessageData;
import webview.FlutterApiCodec;
import webview.FlutterWebChromeClient;

/** Runs every part as its hosts would and prints what each gives back: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Blocks the calling thread until block's coroutine finishes and returns its result, so each
     * cache step below completes before the next starts.
     */
    private static Object run(Function2<CoroutineScope, Continuation<? super Object>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // cache: the app's code runs the edits and reads in coroutines.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        // The nanoTime suffix gives each run its own file under target, so values from earlier
        // runs are not read back.
        File file = new File("target/example-" + System.nanoTime() + ".preferences_pb").getAbsoluteFile();
        DataStore store = PreferenceDataStoreFactory.INSTANCE.create(null, Collections.emptyList(), scope, () -> file);
        Stream stream = new Stream(store);
        run((s, c) -> stream.invoke(new PutEntryContinuation(PreferencesKeys.stringKey("user"), "ada", null), c));
        run((s, c) -> stream.invoke(new PutEntryContinuation(PreferencesKeys.stringKey("theme"), "dark", null), c));
        System.out.println("cache: user = " + run((s, c) -> new FlowFunction(store.getData()).invoke(PreferencesKeys.stringKey("user"), c)));
        // locale is never stored, so the merge printed next holds only user and theme.
        Set<String> names = new LinkedHashSet<>(Arrays.asList("user", "theme", "locale"));
        CacheMerger merger = new CacheMerger(store.getData());
        System.out.println("cache: merge " + names + " = " + run((s, c) -> CacheMerger.merge(merger, names, (ContinuationImpl) c)));
        run((s, c) -> stream.invoke(new ClearNamesContinuation(Collections.singletonList("theme"), null), c));
        // After theme is cleared, the same merger, reading the store's data flow again, leaves
        // theme out as well.
        System.out.println("cache: after clearing theme, merge = " + run((s, c) -> CacheMerger.merge(merger, names, (ContinuationImpl) c)));
        // Cancelling the scope ends the store's background work once the cache steps are done.
        CoroutineScopeKt.cancel(scope, null);

        // WebView: this messenger plays the Flutter side.
        BinaryMessenger flutter = (channel, message, reply) -> {
            Object arguments = FlutterApiCodec.INSTANCE.decodeMessage(message);
            // Console events carry a ConsoleMessageData as the second argument; it is spread into
            // its fields so the printed line shows the values.
            if (arguments instanceof List && ((List) arguments).size() > 1 && ((List) arguments).get(1) instanceof ConsoleMessageData) {
                ConsoleMessageData data = (ConsoleMessageData) ((List) arguments).get(1);
                arguments = Arrays.asList(((List) arguments).get(0), data.lineNumber, data.message, data.level, data.sourceId);
            }
            // Keeps the last two dot-separated parts of the channel name; for a name ending in
            // .Api.onX it prints Api.onX.
            System.out.println("webview: " + channel.substring(channel.lastIndexOf('.', channel.lastIndexOf('.') - 1) + 1) + " " + arguments);
            // Confirm channels get true and prompt channels a string, each in a one-element list
            // as ReplyCallback.valueOf expects; every other channel gets an empty list, which
            // valueOf turns into null.
            List answer = channel.endsWith("onJsConfirm") ? Collections.singletonList(true) : channel.endsWith("onJsPrompt") ? Collections.singletonList("Ada") : Collections.emptyList();
            reply.reply(FlutterApiCodec.INSTANCE.encodeMessage(answer));
        };
        WebView webView = new WebView(app);
        FlutterWebChromeClient client = new ChromeClientRegistrar(flutter).attach(webView);
        client.jsConfirmEnabled = client.jsPromptEnabled = true;
        client.onConsoleMessage(new ConsoleMessage("loaded", "index.js", 12, ConsoleMessage.MessageLevel.WARNING));
        client.onProgressChanged(webView, 80);
        // The JsResult takes a receiver that does nothing; its outcome is read back through the
        // Robolectric shadow below.
        JsResult confirm = new JsResult(result -> { });
        client.onJsConfirm(webView, "https://app.test", "Continue?", confirm);
        JsPromptResult prompt = new JsPromptResult(result -> { });
        client.onJsPrompt(webView, "https://app.test", "Name?", "", prompt);
        // The shadow's wasCancelled tells a cancelled confirm from a confirmed one, whose result
        // is then printed.
        System.out.println("webview: confirm resolved " + (((ShadowJsResult) Shadow.extract(confirm)).wasCancelled() ? "cancelled" : confirm.getResult()) + ", prompt resolved with " + prompt.getStringResult());

        // telemetry: Play services builds the API's client and binds it.
        TelemetryClient telemetry = new TelemetryClient(app, TelemetryClient.API, TelemetryLoggingOptions.builder().build(), GoogleApi.Settings.DEFAULT_SETTINGS);
        // The builder from the API is cast to ClientBuilder, whose kind 3 path returns a
        // TelemetryClientImpl; ClientSettings gets only null and empty values, and one listener
        // type serves both connection and failure.
        TelemetryClientImpl gms = (TelemetryClientImpl) ((ClientBuilder) TelemetryClient.API.zaa()).buildClient(app, Looper.getMainLooper(), new ClientSettings(null, Collections.emptySet(), Collections.emptyMap(), 0, null, "", "", null), telemetry.getApiOptions(), new TelemetryClientTest.Listener(), new TelemetryClientTest.Listener());
        // Prints the descriptor and start action the client reports and the class of the interface
        // it makes from a bare Binder.
        System.out.println("telemetry: " + gms.getServiceDescriptor() + ", " + gms.getStartServiceAction() + ", interface " + gms.createServiceInterface(new Binder()).getClass().getName());

        // layout: Android lays out a ConstraintBase subclass.
        ConstraintBase panel = new ConstraintBase(app) { };
        View child = new View(app);
        panel.addView(child, new ConstraintLayout.LayoutParams(120, 48));
        // Both specs are EXACTLY, so the panel is 320 by 200 and the child, asked for 120 by 48,
        // is printed with its laid-out position and size.
        panel.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        panel.layout(0, 0, 320, 200);
        System.out.println("layout: child at " + child.getLeft() + "," + child.getTop() + " size " + child.getWidth() + "x" + child.getHeight());
    }
}
