// Stand-in for the Play services client library's options of a client.
package gmsclient;

import googleapi.ApiOptions;

public class ClientOptions implements ApiOptions {
}
