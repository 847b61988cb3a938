// Stand-in for the Play Services service behind e: answers each request with an empty message.
package c.c.b.a.c.e;

import com.google.android.gms.internal.ads.y60;

public class h {
    public p a(d_2 request) {
        return new p(y60.r().k());
    }

    public p a(n request) {
        return new p(y60.r().k());
    }

    public void a(c_2 request) {}
}
