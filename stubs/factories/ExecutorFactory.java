// Stand-in for the Play services client library's client key of an API.
package factories;

public final class ExecutorFactory {
    public final int kind;

    public ExecutorFactory(int kind) {
        this.kind = kind;
    }
}
