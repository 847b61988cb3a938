/*
 * Shows an inflated layout in a PopupWindow, either just above an anchor view or near the bottom
 * of the screen. A constructor inflates the layout and writes HTML-parsed text into its
 * tvContentData view. Each show method then calls prepareWindow, which sizes the window, sets its
 * background and notifies the listener, before placing the window. If a listener is set, it hears
 * onPrepare and onShow on each show and onDismiss on dismiss.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveren.rosarioappv2.R;

public class PopupHelper {

    protected PopupWindow popupWindow;

    protected WindowManager windowManager;
    protected View contentView;
    protected Context context;
    protected Drawable background = null;
    protected PopupListener listener;

    public PopupHelper(Context context, int resId, String info) {

        this.context = context;

        popupWindow = new PopupWindow(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(inflater.inflate(resId, null));

        // The layout passed as resId must contain a TextView with id tvContentData, or setText
        // throws NullPointerException.
        final TextView textView = contentView.findViewById(R.id.tvContentData);


        textView.setText(Html.fromHtml(info));
    }

    public PopupHelper(Context context, int resId, String title, String info) {

        this.context = context;

        popupWindow = new PopupWindow(context);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(inflater.inflate(resId, null));

        final TextView textView = contentView.findViewById(R.id.tvContentData);


        textView.setText(Html.fromHtml(title));
    }


    /**
     * If dismiss throws IllegalArgumentException, the error is swallowed and onDismiss is not
     * called.
     */
    public void dismiss() {
        try {
            popupWindow.dismiss();
            if (listener != null)
                listener.onDismiss();
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Also keeps the view in contentView, because prepareWindow and the measuring in showAboveView
     * read it from there.
     */
    public void setContentView(View root) {
        this.contentView = root;
        popupWindow.setContentView(root);
    }


    public void showAboveView(View view, int gravity, int offSet) {

        prepareWindow();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);


        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());

        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight = contentView.getMeasuredHeight();
        int rootWidth = contentView.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Puts the popup's bottom edge on the anchor's top edge; with an anchor near the top of
        // the screen this value can be negative.
        int yPos = anchorRect.top - rootHeight;

        int xPos = anchorRect.left;

        // Example with a screen width of 1080 and a popup width of 400: an anchor left of 800
        // overflows, so x becomes 680. An anchor left of 300 passes 300 - 200 >= 0, so the popup
        // is centred on the anchor. An anchor left of 100 fails both tests, and x stays 100.
        if ((anchorRect.left) + rootWidth > screenWidth) {
            xPos = screenWidth - rootWidth;
        } else {
            if (anchorRect.left - (rootWidth / 2) >= 0) {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            }
        }


        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.AnimationPopup);
            popupWindow.showAtLocation(view, gravity, xPos, yPos);
            popupWindow.update();
        }



    }

    /**
     * Throws IllegalStateException when no content view is set; otherwise it fires onPrepare and
     * then onShow before the window is actually shown.
     */
    protected void prepareWindow() {
        if (contentView == null) {
            throw new IllegalStateException("view undefined");
        }

        if (listener != null) {
            listener.onPrepare();
            listener.onShow();
        }
        if (background == null) {
            // A plain BitmapDrawable is used as the background when none was assigned.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }

        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);

        popupWindow.setContentView(contentView);
    }


    public void showAtBottom(View v) {
        prepareWindow();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.AnimationPopup);
            // The _80sdp dimension is truncated to whole pixels and lifts the popup that far above
            // the bottom of the screen.
            int bottomOffset = (int) context.getResources().getDimension(R.dimen._80sdp);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, bottomOffset);
            popupWindow.update();
        }
    }


    public interface PopupListener {

        void onShow();

        void onPrepare();

        void onDismiss();
    }

}
