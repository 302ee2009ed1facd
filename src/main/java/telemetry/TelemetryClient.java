/*
 * Exposes a GoogleApi subclass for client telemetry, with a static Api descriptor built from a
 * ClientBuilder and a new client key; the constructor forwards its four arguments to GoogleApi
 * unchanged.
 */
package telemetry;

import builders.ClientBuilder;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class TelemetryClient extends GoogleApi {
    public static final Api API = new Api("ClientTelemetry.API", new ClientBuilder(3), new Api.ClientKey());

    public TelemetryClient(Context context, Api api, Api.ApiOptions apiOptions, GoogleApi.Settings apiSettings) {
        super(context, api, apiOptions, apiSettings);
    }
}
