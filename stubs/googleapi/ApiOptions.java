// Stand-in for the Play services client library's API options.
package googleapi;

public interface ApiOptions {
}
