/*
 * Loads a drawable id as a bitmap through Glide and sets it as a view's background. There are four
 * overloads, for WebView, LinearLayout, RelativeLayout and ConstraintLayout, with identical bodies
 * apart from the view type. Each casts the context to Activity and builds a bitmap request with
 * every disk cache strategy. It then gives Glide a CustomTarget whose ready callback wraps the
 * bitmap in a BitmapDrawable and sets the background on the UI thread. The method returns before
 * the image arrives, so the background changes later, and the four bodies have to be edited
 * together to stay alike.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BackgroundLoader {

    public static void loadBackground( final Context context, int img, final WebView view){
        // The cast requires an Activity; any other Context throws ClassCastException here.
        // Glide.with on an Activity ties the request to that activity's lifecycle, and
        // Integer.valueOf makes Glide treat img as a resource id.
        com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with((Activity)context).asBitmap().load(Integer.valueOf(img)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                ((Activity)context).runOnUiThread(new Runnable() {

                    public void run() {


                        // Passing the context's resources lets the drawable scale to the screen
                        // density.
                        Drawable d = new BitmapDrawable(context.getResources(), resource);
                        view.setBackground(d);
                    }
                });
            }

            // Nothing is undone when Glide clears the target, so the background set earlier stays
            // on the view.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    public static void loadBackground( final Context context, int img, final LinearLayout view){
        // Same request and target flow as the WebView overload, applied to a LinearLayout.
        com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with((Activity)context).asBitmap().load(Integer.valueOf(img)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                ((Activity)context).runOnUiThread(new Runnable() {

                    public void run() {


                        Drawable d = new BitmapDrawable(context.getResources(), resource);

                        view.setBackground(d);
                    }
                });
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    public static void loadBackground( final Context context, int img, final RelativeLayout view){
        // Same request and target flow as the WebView overload, applied to a RelativeLayout.
        com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with((Activity)context).asBitmap().load(Integer.valueOf(img)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                ((Activity)context).runOnUiThread(new Runnable() {

                    public void run() {


                        Drawable d = new BitmapDrawable(context.getResources(), resource);

                        view.setBackground(d);
                    }
                });
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    public static void loadBackground(final Context context, int image, final ConstraintLayout view){
        // Same request and target flow as the WebView overload, applied to a ConstraintLayout.
        com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with((Activity)context).asBitmap().load(Integer.valueOf(image)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                ((Activity)context).runOnUiThread(new Runnable() {

                    public void run() {


                        Drawable d = new BitmapDrawable(context.getResources(), resource);

                        view.setBackground(d);
                    }
                });
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }
}
