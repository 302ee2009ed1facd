// Stand-in for the Play services client library's listener of a client's connection.
package listeners;

public interface ConnectionListener {
}
