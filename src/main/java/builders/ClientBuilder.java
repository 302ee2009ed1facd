/*
 * Builds the client that Play services asks for, with one supported kind chosen at construction.
 */
package builders;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import telemetry.TelemetryClientImpl;

/**
 * Builds the client of an API; kind 3 is the client telemetry client.
 */
public final class ClientBuilder extends Api.AbstractClientBuilder {
    /**
     * Fixed at construction; only 3 leads to a client.
     */
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }

    @Override // com.google.android.gms.common.api.Api.AbstractClientBuilder
    public final GmsClient buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectedListener, OnConnectionFailedListener failedListener) {
        // For kind 3 the options must be TelemetryLoggingOptions or the cast throws
        // ClassCastException; every other kind fails with IllegalArgumentException carrying the
        // kind.
        if (this.kind == 3) {
            return new TelemetryClientImpl(context, looper, clientSettings, (TelemetryLoggingOptions) options, connectedListener, failedListener);
        }
        throw new IllegalArgumentException("Unknown client kind: " + this.kind);
    }
}
