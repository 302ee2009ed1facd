package telemetry;

import featurelists.Features;

import settings.ClientSettings;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import feature.Feature;

import listeners.ConnectionListener;

import gmsclient.ClientOptions;
import gmsclient.GmsClient;

/**
 * Client for the client telemetry service, bound by the descriptor and start action below.
 */
public final class TelemetryClientImpl extends GmsClient {
    public final ClientOptions options;

    public TelemetryClientImpl(Context context, Looper looper, ClientSettings clientSettings, ClientOptions clientOptions, ConnectionListener firstListener, ConnectionListener secondListener) {
        super(context, looper, 270, clientSettings, firstListener, secondListener);
        this.options = clientOptions;
    }

    @Override // gmsclient.GmsClient
    public final Feature[] getApiFeatures() {
        return Features.FEATURES;
    }

    @Override // gmsclient.GmsClient
    public final int getMinApkVersion() {
        // Requests below this version of the service package are not served.
        return 203400000;
    }

    @Override // gmsclient.GmsClient
    public final Bundle getServiceRequestExtraArgs() {
        // Throws NullPointerException if options is null; the extras are always empty.
        this.options.getClass();
        return new Bundle();
    }

    @Override // gmsclient.GmsClient
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields no interface instead of a proxy around null.
        if (iBinder == null) {
            return null;
        }
        // In the same process the local object is returned directly; otherwise it is wrapped in a
        // TelemetryService proxy. The descriptor must match getServiceDescriptor.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return queryLocalInterface instanceof TelemetryService ? (TelemetryService) queryLocalInterface : new TelemetryService(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override // gmsclient.GmsClient
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // gmsclient.GmsClient
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // gmsclient.GmsClient
    public final boolean usesClientTelemetry() {
        // Always true, so this client takes part in client telemetry.
        return true;
    }
}
