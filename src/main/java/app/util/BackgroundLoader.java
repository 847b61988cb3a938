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

    /**
     * context must be an Activity, or the cast throws ClassCastException. The bitmap callback
     * posts back to the UI thread, because views may only be changed there.
     */
    public static void loadBackground( final Context context, int img, final WebView view){
        Object o = c.a.a.c_2.a((Activity)context).b().a(Integer.valueOf(img)).a(com.bumptech.glide.load.n.j.a);
        ((c.a.a.j)o).a(new c.a.a.r.j.c_2<Bitmap>() {
            @Override
            public void a(Bitmap resource, c.a.a.r.k.b_2<? super Bitmap> transition) {
                ((Activity)context).runOnUiThread(new Runnable() {

                    public void run() {


                        // Passing the Resources lets the drawable scale for the screen density.
                        Drawable d = new BitmapDrawable(context.getResources(), resource);
                        view.setBackground(d);
                    }
                });
            }

            @Override
            public void c(Drawable placeholder) {

            }
        });

    }

    /**
     * The same as the WebView overload, for a LinearLayout.
     */
    public static void loadBackground( final Context context, int img, final LinearLayout view){
        Object o = c.a.a.c_2.a((Activity)context).b().a(Integer.valueOf(img)).a(com.bumptech.glide.load.n.j.a);
        ((c.a.a.j)o).a(new c.a.a.r.j.c_2<Bitmap>() {
            @Override
            public void a(Bitmap resource, c.a.a.r.k.b_2<? super Bitmap> transition) {
                ((Activity)context).runOnUiThread(new Runnable() {

                    public void run() {


                        Drawable d = new BitmapDrawable(context.getResources(), resource);

                        view.setBackground(d);
                    }
                });
            }

            @Override
            public void c(Drawable placeholder) {

            }
        });

    }

    /**
     * The same as the WebView overload, for a RelativeLayout.
     */
    public static void loadBackground( final Context context, int img, final RelativeLayout view){
        Object o = c.a.a.c_2.a((Activity)context).b().a(Integer.valueOf(img)).a(com.bumptech.glide.load.n.j.a);
        ((c.a.a.j)o).a(new c.a.a.r.j.c_2<Bitmap>() {
            @Override
            public void a(Bitmap resource, c.a.a.r.k.b_2<? super Bitmap> transition) {
                ((Activity)context).runOnUiThread(new Runnable() {

                    public void run() {


                        Drawable d = new BitmapDrawable(context.getResources(), resource);

                        view.setBackground(d);
                    }
                });
            }

            @Override
            public void c(Drawable placeholder) {

            }
        });

    }

    /**
     * The same as the WebView overload, for a ConstraintLayout.
     */
    public static void loadBackground(final Context context, int image, final ConstraintLayout view){
        Object o = c.a.a.c_2.a((Activity)context).b().a(Integer.valueOf(image)).a(com.bumptech.glide.load.n.j.a);
        ((c.a.a.j)o).a(new c.a.a.r.j.c_2<Bitmap>() {
            @Override
            public void a(Bitmap resource, c.a.a.r.k.b_2<? super Bitmap> transition) {
                ((Activity)context).runOnUiThread(new Runnable() {

                    public void run() {


                        Drawable d = new BitmapDrawable(context.getResources(), resource);

                        view.setBackground(d);
                    }
                });
            }

            @Override
            public void c(Drawable placeholder) {

            }
        });
    }
}
