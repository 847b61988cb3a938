/*
 * Checks pooling and resource helpers under Robolectric's Android runtime: the list and poolable
 * pools from FactoryPools, DrawableResource handing out a drawable per call, and GifBitmapProvider
 * reusing bitmaps and arrays. Each test releases an object and then asserts on the next acquire or
 * obtain. That call must return the very same instance, or a fresh one when no pool backs the
 * call. The resource helper lets DrawableResource be built directly, so only its inherited get and
 * initialize behaviour is exercised.
 */
package com.bumptech.glide.load.p.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pools;

import c.a.a.t.l.FactoryPools;
import c.a.a.t.l.StateVerifier;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.p.e.DrawableResource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlidePartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Anonymous subclass with inert getResourceClass, getSize and recycle, so the tests exercise
     * only what DrawableResource itself does in get and initialize.
     */
    private static <T extends Drawable> DrawableResource<T> resource(T drawable) {
        return new DrawableResource<T>(drawable) {
            public Class<T> getResourceClass() { return null; }
            public int getSize() { return 0; }
            public void recycle() {}
        };
    }

    @Test
    public void factoryPoolsEmptyListsAndMarkPoolablesRecycled() {
        Pools.Pool<List<String>> lists = FactoryPools.threadSafeList();
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        // The released list comes back as the same instance, and the next assertion needs it
        // empty, so release must clear it before pooling it; a leftover "x" fails the test.
        assertSame(list, lists.acquire());
        assertTrue(list.isEmpty());

        // Starts as true, so the assertFalse after acquire proves that acquire itself cleared the
        // flag rather than the flag never being touched.
        boolean[] recycled = {true};
        StateVerifier verifier = new StateVerifier() {
            public void setRecycled(boolean value) { recycled[0] = value; }
        };
        // The factory yields a Poolable that reports the verifier above, so every change to its
        // recycled state lands in recycled[0].
        Pools.Pool<FactoryPools.Poolable> pool = FactoryPools.threadSafe(2, () -> () -> verifier);
        FactoryPools.Poolable item = pool.acquire();
        assertFalse(recycled[0]);
        pool.release(item);
        assertTrue(recycled[0]);
        assertSame(item, pool.acquire());
        assertFalse(recycled[0]);
    }

    @Test
    public void drawableResourceHandsOutFreshDrawablesAndPreparesBitmaps() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        var bitmapResource = resource(new BitmapDrawable(context.getResources(), bitmap));
        BitmapDrawable first = bitmapResource.get();
        // Each get returns a new BitmapDrawable, yet the next assertion requires it to wrap the
        // original bitmap rather than a copy.
        assertNotSame(first, bitmapResource.get());
        assertSame(bitmap, first.getBitmap());
        // Only checks that initialize completes for a bitmap drawable; nothing is asserted about
        // its effect.
        bitmapResource.initialize();

        // The decoder's provider has no array pool, which the last test shows still hands out
        // plain arrays; the 4 by 4 size matches the first-frame bitmap.
        GifDrawable gif = new GifDrawable(context, new StandardGifDecoder(new GifBitmapProvider(new LruBitmapPool(1 << 20), null)),
                UnitTransformation.get(), 4, 4, bitmap);
        var gifResource = resource(gif);
        assertNotSame(gifResource.get(), gifResource.get());
        assertSame(bitmap, gifResource.get().getFirstFrame());
        gifResource.initialize();
    }

    @Test
    public void gifBitmapProviderUsesThePoolsOrAllocates() {
        LruBitmapPool bitmaps = new LruBitmapPool(1 << 20);
        LruArrayPool arrays = new LruArrayPool(1 << 16);
        GifBitmapProvider provider = new GifBitmapProvider(bitmaps, arrays);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Releasing first places the bitmap in the pool, so the 8 by 8 ARGB_8888 request that
        // follows is served by that same object instead of a new allocation; the 64-length byte
        // and int arrays below work the same way.
        provider.release(bitmap);
        assertSame(bitmap, provider.obtain(8, 8, Bitmap.Config.ARGB_8888));
        byte[] bytes = provider.obtainByteArray(64);
        provider.release(bytes);
        assertSame(bytes, provider.obtainByteArray(64));
        int[] ints = provider.obtainIntArray(64);
        provider.release(ints);
        assertSame(ints, provider.obtainIntArray(64));

        // With a null array pool the provider allocates arrays of exactly the requested length and
        // release keeps nothing, so the second request for 10 bytes gets a different array.
        GifBitmapProvider unpooled = new GifBitmapProvider(bitmaps, null);
        byte[] plain = unpooled.obtainByteArray(10);
        assertEquals(10, plain.length);
        unpooled.release(plain);
        assertNotSame(plain, unpooled.obtainByteArray(10));
        assertEquals(7, unpooled.obtainIntArray(7).length);
    }
}
