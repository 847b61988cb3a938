/*
 * Supplies the GIF decoder with the bitmaps and arrays it decodes into, reusing pooled memory.
 * Bitmaps always come from and go back to bitmapPool. Byte and int arrays go through arrayPool
 * when one was given, and are plainly allocated or dropped when it is null. An obtain and its
 * matching release use the same pool, so returned memory can be handed out again.
 */
package com.bumptech.glide.load.p.g;

import android.graphics.Bitmap;

/**
 * Forwards bitmap requests to bitmapPool and array requests to arrayPool. Only arrayPool is
 * checked for null.
 */
public final class GifBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
    private final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool;
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

    public GifBitmapProvider(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public void release(Bitmap bitmap) {
        this.bitmapPool.put(bitmap);
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // getDirty skips clearing a reused bitmap, so its pixels hold whatever was drawn into it
        // before until the decoder overwrites them.
        return this.bitmapPool.getDirty(width, height, config);
    }

    @Override
    public void release(byte[] bytes) {
        // With no array pool, a returned array is simply dropped and left to the garbage
        // collector.
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bytes);
    }

    // Falls back to a plain allocation when no array pool is available.
    @Override
    public byte[] obtainByteArray(int size) {
        return arrayPool == null ? new byte[size] : arrayPool.get(size, byte[].class);
    }

    @Override
    public int[] obtainIntArray(int size) {
        // Same fallback as obtainByteArray(int): with no pool, a new array of exactly size entries.
        return arrayPool == null ? new int[size] : arrayPool.get(size, int[].class);
    }

    @Override
    public void release(int[] array) {
        // Same rule as release(byte[]): with no array pool the array is dropped.
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(array);
    }
}
