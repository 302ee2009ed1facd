/*
 * Checks that the telemetry API's client builder yields a TelemetryClientImpl holding the fixed
 * values Play services uses to find, start and bind the telemetry service, and that the client
 * turns a service Binder into a service interface. Both tests go through build, which passes the
 * test application, the main looper, a bare ClientSettings and two do-nothing listeners, so no
 * connection is ever made.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;

import builders.ClientBuilder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    private static TelemetryClientImpl build(TelemetryLoggingOptions options) {
        // Play services reads the API's client builder as zaa().
        ClientBuilder builder = (ClientBuilder) TelemetryClient.API.zaa();
        // Each call gets two new Listener instances, one as connection callbacks and one as
        // failure listener; since nothing here connects, neither is ever called.
        return (TelemetryClientImpl) builder.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new ClientSettings(null, Collections.emptySet(), Collections.emptyMap(), 0, null, "", "", null), options, new Listener(), new Listener());
    }

    /** Play services hands the client its connection listeners. */
    public static final class Listener implements ConnectionCallbacks, OnConnectionFailedListener {
        /**
         * The bodies are empty because the tests only need objects of these types to hand to the
         * builder.
         */
        @Override
        public void onConnected(Bundle hint) {
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
        }
    }

    @Test
    public void apiBuildsTheTelemetryClientThatTellsPlayServicesHowToReachTheService() {
        TelemetryLoggingOptions options = TelemetryLoggingOptions.builder().build();
        TelemetryClientImpl client = build(options);
        assertEquals(270, client.getGCoreServiceId());
        assertEquals(DESCRIPTOR, client.getServiceDescriptor());
        assertEquals("com.google.android.gms.common.telemetry.service.START", client.getStartServiceAction());
        assertEquals(203400000, client.getMinApkVersion());
        // Exactly one feature is offered, and its name is CLIENT_TELEMETRY.
        assertEquals(1, client.getApiFeatures().length);
        assertEquals("CLIENT_TELEMETRY", client.getApiFeatures()[0].getName());
        // With default options, no extra arguments are added to the service request.
        assertTrue(client.getGetServiceRequestExtraArgs().isEmpty());
        assertTrue(client.usesClientTelemetry());
        TelemetryClient app = new TelemetryClient(RuntimeEnvironment.getApplication(), TelemetryClient.API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
        // The public client returns the same options instance it was built with, not a copy.
        assertSame(options, app.getApiOptions());
        assertEquals("ClientTelemetry.API", TelemetryClient.API.zad());
    }

    @Test
    public void createServiceInterfaceGivesTheLocalServiceOrANewProxy() {
        TelemetryClientImpl client = build(TelemetryLoggingOptions.builder().build());
        // A null Binder gives null rather than a proxy.
        assertNull(client.createServiceInterface(null));
        Binder local = new Binder();
        TelemetryService service = new TelemetryService(local, DESCRIPTOR, 0);
        // Once the service is attached under DESCRIPTOR, local's queryLocalInterface returns it,
        // so the client is expected to return that object unchanged.
        local.attachInterface(service, DESCRIPTOR);
        assertSame(service, client.createServiceInterface(local));
        Binder remote = new Binder();
        // A Binder with nothing attached is wrapped in a new TelemetryService whose asBinder is
        // that same Binder.
        TelemetryService proxy = (TelemetryService) client.createServiceInterface(remote);
        assertNotSame(service, proxy);
        assertSame(remote, proxy.asBinder());
        // Null options end in a NullPointerException, raised either while building the client or
        // while reading its extra request arguments.
        assertThrows(NullPointerException.class, () -> build(null).getGetServiceRequestExtraArgs());
    }
}
