/*
 * Binds to the Play services client telemetry service as a GmsClient. The constructor passes its
 * context, looper, settings and both listeners to the base class, with 270 as the third argument,
 * and keeps the logging options. The base class then reads these overrides for the service
 * descriptor, start action, minimum APK version, feature list and request extras, and calls
 * createServiceInterface to wrap the binder it gets back.
 */
package telemetry;

import featurelists.Features;

import com.google.android.gms.common.internal.ClientSettings;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class TelemetryClientImpl extends GmsClient {
    /**
     * Only null-checked while the request extras are built; none of its contents reach the
     * request.
     */
    public final TelemetryLoggingOptions options;

    public TelemetryClientImpl(Context context, Looper looper, ClientSettings clientSettings, TelemetryLoggingOptions clientOptions, ConnectionCallbacks firstListener, OnConnectionFailedListener secondListener) {
        super(context, looper, 270, clientSettings, firstListener, secondListener);
        this.options = clientOptions;
    }

    @Override // com.google.android.gms.common.internal.BaseGmsClient
    public final Feature[] getApiFeatures() {
        // The shared Features.FEATURES array is returned as is, not copied.
        return Features.FEATURES;
    }

    @Override // com.google.android.gms.common.internal.BaseGmsClient
    public final int getMinApkVersion() {
        // The base class compares the installed Play services APK against this version before
        // connecting.
        return 203400000;
    }

    @Override // com.google.android.gms.common.internal.BaseGmsClient
    public final Bundle getGetServiceRequestExtraArgs() {
        // getClass is called only to throw if options is null; the request itself always carries
        // an empty Bundle.
        this.options.getClass();
        return new Bundle();
    }

    @Override // com.google.android.gms.common.internal.BaseGmsClient
    public final IInterface createServiceInterface(IBinder iBinder) {
        // With no binder there is nothing to wrap, so null is returned.
        if (iBinder == null) {
            return null;
        }
        // When the binder belongs to this process and already implements the descriptor,
        // queryLocalInterface hands back that object; in every other case the binder is wrapped in
        // a new TelemetryService proxy under the same descriptor string.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return queryLocalInterface instanceof TelemetryService ? queryLocalInterface : new TelemetryService(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override // com.google.android.gms.common.internal.BaseGmsClient
    public final String getServiceDescriptor() {
        // Must match the descriptor used in createServiceInterface, or the local lookup there and
        // the remote service will not agree.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // com.google.android.gms.common.internal.BaseGmsClient
    public final String getStartServiceAction() {
        // Intent action the base class uses to find and start the service.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // com.google.android.gms.common.internal.BaseGmsClient
    public final boolean usesClientTelemetry() {
        return true;
    }
}
