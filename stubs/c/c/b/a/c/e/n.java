// Stand-in for a Play Services request parcel (client type, package name, client tag); the stand-in service reads none of it.
package c.c.b.a.c.e;

public final class n {
    public n(int clientType, String packageName, String clientTag) {}
}
