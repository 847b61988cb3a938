package com.bumptech.glide.load.p.g;

import android.graphics.Bitmap;

/**
 * Forwards bitmap requests to bitmapPool and array requests to arrayPool. Only arrayPool is
 * checked for null.
 */
public final class b_2 implements c.a.a.n.a_2.a_3 {
    private final com.bumptech.glide.load.n.a0.b_2 b;
    private final com.bumptech.glide.load.n.a0.e a;

    public b_2(com.bumptech.glide.load.n.a0.e bitmapPool, com.bumptech.glide.load.n.a0.b_2 arrayPool) {
        this.a = bitmapPool;
        this.b = arrayPool;
    }

    @Override
    public void a(Bitmap bitmap) {
        this.a.a(bitmap);
    }

    @Override
    public Bitmap a(int i, int i2, Bitmap.Config config) {
        return this.a.b(i, i2, config);
    }

    @Override
    public void a(byte[] bArr) {
        com.bumptech.glide.load.n.a0.b_2 arrayPool = this.b;
        // With no array pool, a returned array is simply dropped and left to the garbage
        // collector.
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bArr);
    }

    // Falls back to a plain allocation when no array pool is available.
    @Override
    public byte[] a(int i) {
        com.bumptech.glide.load.n.a0.b_2 arrayPool = this.b;
        return arrayPool == null ? new byte[i] : arrayPool.b(i, byte[].class);
    }

    @Override
    public int[] b(int i) {
        com.bumptech.glide.load.n.a0.b_2 arrayPool = this.b;
        // Same fallback as a(int): with no pool, a new array of exactly i entries.
        return arrayPool == null ? new int[i] : arrayPool.b(i, int[].class);
    }

    @Override
    public void a(int[] iArr) {
        com.bumptech.glide.load.n.a0.b_2 arrayPool = this.b;
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(iArr);
    }
}
