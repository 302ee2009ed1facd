// Stand-in for the Play services client library's list of the features that the client telemetry
// service offers.
package featurelists;

import feature.Feature;

public final class Features {
    public static final Feature[] FEATURES = {new Feature("CLIENT_TELEMETRY", 1)};
}
