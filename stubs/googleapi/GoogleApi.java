// Stand-in for the Play services client library's API object, which is served only as an
// obfuscated Android archive: it keeps what an app builds it with.
package googleapi;

import android.content.Context;

import apis.Api;

public class GoogleApi {
    public final Context context;
    public final Api api;
    public final ApiOptions options;
    public final ApiSettings settings;

    public GoogleApi(Context context, Api api, ApiOptions options, ApiSettings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
