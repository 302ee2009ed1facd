package telemetry;

import builders.ClientBuilder;

import android.content.Context;

import factories.ExecutorFactory;

import apis.Api;

import googleapi.ApiOptions;
import googleapi.ApiSettings;
import googleapi.GoogleApi;

public final class TelemetryClient extends GoogleApi {
    /**
     * Built once when the class loads and shared by every client under the name
     * "ClientTelemetry.API".
     */
    public static final Api API = new Api("ClientTelemetry.API", new ClientBuilder(3), new ExecutorFactory(15));

    public TelemetryClient(Context context, Api api, ApiOptions apiOptions, ApiSettings apiSettings) {
        super(context, api, apiOptions, apiSettings);
    }
}
