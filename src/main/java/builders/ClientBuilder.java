package builders;

import android.content.Context;
import android.os.Looper;

import gmsclient.ClientOptions;
import gmsclient.GmsClient;

import listeners.ConnectionListener;

import settings.ClientSettings;

import telemetry.TelemetryClientImpl;

/**
 * Builds the client of an API; kind 3 is the client telemetry client.
 */
public final class ClientBuilder {
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }

    public final GmsClient buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionListener connectedListener, ConnectionListener failedListener) {
        if (this.kind == 3) {
            return new TelemetryClientImpl(context, looper, clientSettings, (ClientOptions) options, connectedListener, failedListener);
        }
        throw new IllegalArgumentException("Unknown client kind: " + this.kind);
    }
}
