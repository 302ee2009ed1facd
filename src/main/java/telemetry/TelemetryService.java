/*
 * Keeps the binder, descriptor and kind it was built with; asBinder hands back that same binder,
 * and no other service call is implemented here.
 */
package telemetry;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Proxy of the client telemetry service on a binder.
 */
public final class TelemetryService implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int kind;

    public TelemetryService(IBinder binder, String descriptor, int kind) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
