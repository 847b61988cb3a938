// Stand-in for a Play Services request parcel carrying a payload; the stand-in service reads none of it.
package c.c.b.a.c.e;

public final class c_2 {
    public c_2(byte[] payload) {}
}
