// Stand-in for a Play Services response parcel holding a message.
package c.c.b.a.c.e;

import com.google.android.gms.internal.ads.y60;

public final class p {
    private final y60 message;

    public p(y60 message) {
        this.message = message;
    }

    public y60 e() {
        return message;
    }
}
