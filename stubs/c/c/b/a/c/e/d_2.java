// Stand-in for a Play Services request parcel (package name, client tag); the stand-in service reads none of it.
package c.c.b.a.c.e;

public final class d_2 {
    public d_2(String packageName, String clientTag) {}
}
