// Stand-in for the Play services client library's list of the features that the client telemetry
// service offers, which the library holds only under an obfuscated name.
package featurelists;

import com.google.android.gms.common.Feature;

public final class Features {
    public static final Feature[] FEATURES = {new Feature("CLIENT_TELEMETRY", 1)};
}
