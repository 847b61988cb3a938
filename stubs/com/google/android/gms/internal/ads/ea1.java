// Stand-in for the source of the payload that ServiceConnector sends.
package com.google.android.gms.internal.ads;

public interface ea1 {
    byte[] b();
}
