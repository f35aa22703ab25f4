/*
 * Draws the text twice: first as a black outline through the TextView's own Layout, placed where
 * TextView places its text, then through the normal TextView drawing on top.
 */
package com.valdelio.ebooksystem.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose text has a dark outline, so it stays readable over any picture.
 */
public class StrokeTextView extends TextView {
    private static final int STROKE_COLOR = Color.BLACK;
    private final float strokeWidth;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels: on a density-3 screen the stroke is 6 px, and half of it
        // falls outside each glyph edge.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            // The paint is shared with the TextView, so its style goes back to FILL before super
            // draws.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas); // sets the text colour again and fills the text over its outline
    }

    private int verticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        // Example: centre gravity, box 100 px, text 40 px gives (100 - 40) / 2 = 30. Bottom
        // gravity gives 60, and text taller than the box gives 0.
        if (gravity == Gravity.TOP || text >= box) return 0;
        return gravity == Gravity.BOTTOM ? box - text : (box - text) / 2;
    }
}
