package com.bumptech.glide.load.p.g;

import android.graphics.Bitmap;

/**
 * Forwards bitmap requests to bitmapPool and array requests to arrayPool. Only arrayPool is
 * checked for null.
 */
public final class b_2 implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
    private final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool b;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool a;

    public b_2(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool) {
        this.a = bitmapPool;
        this.b = arrayPool;
    }

    @Override
    public void release(Bitmap bitmap) {
        this.a.put(bitmap);
    }

    @Override
    public Bitmap obtain(int i, int i2, Bitmap.Config config) {
        return this.a.getDirty(i, i2, config);
    }

    @Override
    public void release(byte[] bArr) {
        com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool = this.b;
        // With no array pool, a returned array is simply dropped and left to the garbage
        // collector.
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bArr);
    }

    // Falls back to a plain allocation when no array pool is available.
    @Override
    public byte[] obtainByteArray(int i) {
        com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool = this.b;
        return arrayPool == null ? new byte[i] : arrayPool.get(i, byte[].class);
    }

    @Override
    public int[] obtainIntArray(int i) {
        com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool = this.b;
        // Same fallback as obtainByteArray(int): with no pool, a new array of exactly i entries.
        return arrayPool == null ? new int[i] : arrayPool.get(i, int[].class);
    }

    @Override
    public void release(int[] iArr) {
        com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool = this.b;
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(iArr);
    }
}
