/*
 * Renders text as an optional stroked outline under a gradient-filled body, both drawn from the
 * view's own layout with its single TextPaint. The constructor stores all styling and sets the
 * text size in raw pixels. onDraw then reuses that one paint for both passes, switching style,
 * stroke width, colour, shader and shadow between them, so the order of those setters in onDraw
 * matters.
 */
package com.lanveren.rosarioappv2.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text is drawn twice: an outline pass and then a fill pass with a gradient.
 */
public class OutlinedTextView extends AppCompatTextView {

    private int textColor;
    private int outlineColor;
    private int outlineWidth;
    private boolean outline;
    private LinearGradient gradient;
    /**
     * onDraw reads indices 0, 1 and 2, so an array shorter than three throws on the first draw.
     */
    private int[] shadow;

    /**
     * textSize is in pixels. An outlineWidth of 0 draws a one-pixel outline, and outline false
     * skips that pass. The gradient fills the text over textColor, and shadow holds the x offset,
     * the y offset and the colour of the shadow under the first pass.
     */
    public OutlinedTextView(Context context, int textColor, int outlineColor, int textSize,
                            int outlineWidth, boolean outline, LinearGradient gradient, int[] shadow) {
        super(context);
        this.textColor = textColor;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
        this.outline = outline;
        this.gradient = gradient;
        this.shadow = shadow;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Draws the text layout directly, since TextView's own onDraw resets the paint's colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        canvas.save();
        // The layout draws from its own origin, so translating by the left and top padding places
        // the glyphs where TextView itself would put them.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        paint.setShadowLayer(1, shadow[0], shadow[1], shadow[2]);
        if (outline) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineWidth);
            paint.setColor(outlineColor);
            // The shader is cleared so the outline is a flat outlineColor instead of the gradient
            // that the previous frame's fill pass left on the shared paint.
            paint.setShader(null);
            getLayout().draw(canvas);
            // Clearing here keeps the shadow behind the outline only; with outline false nothing
            // clears it, so the fill pass carries the shadow.
            paint.clearShadowLayer();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setShader(gradient);
        getLayout().draw(canvas);
        // Restoring undoes the translation, so drawing that follows on this canvas is not shifted.
        canvas.restore();
    }
}
