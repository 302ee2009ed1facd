// Stand-in for the Play services client library's settings of a client.
package settings;

public class ClientSettings {
}
