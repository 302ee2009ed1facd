package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Looper;

import gmsclient.ClientOptions;
import gmsclient.GmsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.ClientSettings;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    private static GmsClient build(ClientOptions options) {
        return TelemetryClient.API.clientBuilder.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new ClientSettings(), options, null, null);
    }

    @Test
    public void apiBuildsTheTelemetryClientThatTellsPlayServicesHowToReachTheService() {
        ClientOptions options = new ClientOptions();
        TelemetryClientImpl client = (TelemetryClientImpl) build(options);
        assertEquals(270, client.serviceId);
        assertEquals(DESCRIPTOR, client.getServiceDescriptor());
        assertEquals("com.google.android.gms.common.telemetry.service.START", client.getStartServiceAction());
        assertEquals(203400000, client.getMinApkVersion());
        assertEquals(1, client.getApiFeatures().length);
        assertEquals("CLIENT_TELEMETRY", client.getApiFeatures()[0].name);
        assertTrue(client.getServiceRequestExtraArgs().isEmpty());
        assertTrue(client.usesClientTelemetry());
        TelemetryClient app = new TelemetryClient(RuntimeEnvironment.getApplication(), TelemetryClient.API, options, null);
        assertSame(TelemetryClient.API, app.api);
        assertEquals("ClientTelemetry.API", app.api.name);
    }

    @Test
    public void createServiceInterfaceGivesTheLocalServiceOrANewProxy() {
        GmsClient client = build(new ClientOptions());
        assertNull(client.createServiceInterface(null));
        Binder local = new Binder();
        TelemetryService service = new TelemetryService(local, DESCRIPTOR, 0);
        local.attachInterface(service, DESCRIPTOR);
        assertSame(service, client.createServiceInterface(local));
        Binder remote = new Binder();
        TelemetryService proxy = (TelemetryService) client.createServiceInterface(remote);
        assertNotSame(service, proxy);
        assertSame(remote, proxy.asBinder());
        assertThrows(NullPointerException.class, () -> build(null).getServiceRequestExtraArgs());
    }
}
