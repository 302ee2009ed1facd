// Stand-in for the Play services client library's API descriptor: its name, the builder of its
// client and its client key.
package apis;

import builders.ClientBuilder;

import factories.ExecutorFactory;

public final class Api {
    public final String name;
    public final ClientBuilder clientBuilder;
    public final ExecutorFactory clientKey;

    public Api(String name, ClientBuilder clientBuilder, ExecutorFactory clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }
}
