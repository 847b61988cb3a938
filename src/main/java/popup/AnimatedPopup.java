/*
 * Extends PopupWindow with helpers that set content and size in one call, store an anchor view,
 * pre-measure the content, and show the popup centred with an offset. show() only measures; the
 * popup becomes visible through a separate showAtLocation call.
 */
package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that remembers an anchor and measures its content before it is placed.
 */
public class AnimatedPopup extends PopupWindow {

    /**
     * Only stored by setAnchorView; no code here reads it.
     */
    private View anchor = null;

    public AnimatedPopup(Context context) {
        super(context);
    }

    public void setContentView(View view, int width, int height) {
        setContentView(view);
        setWidth(width);
        setHeight(height);
    }

    public void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Measures the content unbounded, so its measured size can be read right after; the callers
     * then place the popup with showAtLocation.
     */
    public void show() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec lets the content take its natural size, so its measured width and
        // height are ready for working out the showAtLocation offsets.
        getContentView().measure(unspecified, unspecified);
    }

    /**
     * Shows the popup centred in parent's window, moved by x and y. Does nothing while already
     * showing.
     */
    public void showAtLocation(View parent, int x, int y) {
        showAtLocation(parent, Gravity.CENTER, x, y);
    }
}
