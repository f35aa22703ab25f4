// Stand-in for at.grabner.circleprogress.CircleProgressView: a ring with an arc for a value of 0..100
// (setValue), or a turning arc while the amount is unknown (spin, until the next setValue).
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private static final int SPIN_STEP = 8;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;
    private boolean spinning;
    private int spinAngle;

    /**
     * Colors and stroke width are fixed here and attrs only reaches View, unlike the library's
     * view, which reads its styling attributes from attrs.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(0xFFFF8800);
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(100, value));
        spinning = false;
        invalidate();
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            spinAngle = (spinAngle + SPIN_STEP) % 360;
            canvas.drawArc(bounds, spinAngle - 90, 90, false, barPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(bounds, -90, value * 3.6f, false, barPaint);
        }
    }
}
