// Stand-in for the Play services client library's API settings.
package googleapi;

public class ApiSettings {
}
