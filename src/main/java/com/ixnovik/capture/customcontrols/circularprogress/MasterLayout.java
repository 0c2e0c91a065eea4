/*
 * Draws the ring over the children, because dispatchDraw draws the TextView first. setAction
 * restyles the word and its shape, and setProgress stores a percentage and redraws.
 */
package com.ixnovik.capture.customcontrols.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The state button of an upload row: the word of the action a tap takes on a solid shape of its
 * colour, and a ring that fills with the upload's progress.
 */
public class MasterLayout extends FrameLayout {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView action;
    private int progress;

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // 4 dp, converted to pixels by the screen density.
        ring.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ring.setColor(0xFFF57C00);
        action = new TextView(context);
        action.setGravity(Gravity.CENTER);
        action.setTextColor(Color.WHITE);
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(action, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAction(CharSequence word, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // Corners of 20 dp.
        shape.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        action.setBackground(shape);
        action.setText(word);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Invalidating makes dispatchDraw run again with the new value.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Insetting by the stroke width keeps the ring inside the view's bounds.
        float inset = ring.getStrokeWidth();
        // The ring starts at the top (−90°) and sweeps clockwise 360×progress/100 degrees. For
        // example, 25 gives 90°, a quarter ring. The value is not clamped.
        canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), -90, 360f * progress / 100, false, ring);
    }
}
