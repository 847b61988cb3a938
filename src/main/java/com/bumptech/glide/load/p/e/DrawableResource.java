/*
 * Holds one non-null drawable as a resource. get() hands each caller a drawable built from it, and
 * initialize() readies its bitmap before the first draw. When the drawable has a constant state,
 * get() builds a new instance from that state on every call, so callers do not share the held
 * object. Only bitmap-backed and GIF drawables have a bitmap for initialize() to prepare.
 */
package com.bumptech.glide.load.p.e;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Wraps one drawable. get() and initialize() both work on the drawable passed to the constructor.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        // A null drawable fails here, so get() and initialize() never need their own null check.
        Preconditions.checkNotNull(drawable);
        this.drawable = drawable;
    }

    // Hands out a fresh instance from the constant state when one is available.
    @Override
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // Without a constant state, every caller gets this same instance, so any change to it is
        // shared.
        return constantState == null ? this.drawable : (T) constantState.newDrawable();
    }

    @Override
    public void initialize() {
        Bitmap bitmap;
        T t = this.drawable;
        // Only these two types yield a bitmap to prepare. Any other drawable returns before
        // prepareToDraw.
        if (t instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) t).getBitmap();
        } else if (!(t instanceof com.bumptech.glide.load.resource.gif.GifDrawable)) {
            return;
        } else {
            bitmap = ((com.bumptech.glide.load.resource.gif.GifDrawable) t).getFirstFrame();
        }
        // prepareToDraw lets the platform build the bitmap's drawing caches ahead of its first
        // draw; for a GIF only the first frame is prepared.
        bitmap.prepareToDraw();
    }
}
