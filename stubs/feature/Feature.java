// Stand-in for the Play services client library's feature of a service: a name and a version.
package feature;

public final class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
