// Stand-in for the Play services client library's base of a client bound to a Play services
// service: it keeps what the client is built with and declares what a client tells Play services.
package gmsclient;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import feature.Feature;

import listeners.ConnectionListener;

import settings.ClientSettings;

public abstract class GmsClient {
    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientSettings clientSettings;
    public final ConnectionListener connectedListener;
    public final ConnectionListener failedListener;

    public GmsClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings, ConnectionListener connectedListener, ConnectionListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.clientSettings = clientSettings;
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
    }

    public abstract Feature[] getApiFeatures();

    public abstract int getMinApkVersion();

    public abstract Bundle getServiceRequestExtraArgs();

    public abstract IInterface createServiceInterface(IBinder iBinder);

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean usesClientTelemetry();
}
