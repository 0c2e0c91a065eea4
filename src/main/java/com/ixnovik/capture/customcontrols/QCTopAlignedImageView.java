/*
 * Image view that recomputes its image matrix whenever its frame changes or a new image is set.
 * setFrame marks the view as laid out and passes the new size. The three image setters pass the
 * current size. As a result, a matrix is built only once both a frame and a drawable exist.
 */
package com.ixnovik.capture.customcontrols;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QCTopAlignedImageView extends ImageView {
    private boolean mHasFrame;
    private Matrix mMatrix;

    public QCTopAlignedImageView(Context context) {
        this(context, null, 0);
    }

    public QCTopAlignedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QCTopAlignedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHasFrame = false;
        mMatrix = new Matrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            mHasFrame = true;
            setupScaleMatrix(r - l, b - t);
        }
        return changed;
    }

    // Scales the drawable to cover the view, centred horizontally and aligned to the top
    private void setupScaleMatrix(int width, int height) {
        // Skipping until the first frame also means setters called during the superclass
        // constructor, before mMatrix is assigned, never reach the still-null matrix.
        if (!mHasFrame) return;

        Drawable drawable = getDrawable();
        if (drawable == null) return;

        Matrix matrix = mMatrix;
        int dwidth = drawable.getIntrinsicWidth();
        int dheight = drawable.getIntrinsicHeight();

        // The larger ratio makes the image cover both dimensions. A 1000x500 view with a 400x400
        // drawable gets scale 2.5, so after the translations the image spans x from 0 to 1000 and
        // is 1000 tall, and the bottom 500 is cropped.
        float scale = Math.max((float) height / dheight, (float) width / dwidth);

        matrix.setTranslate(-dwidth / 2f, 0);
        matrix.postScale(scale, scale, 0, 0);
        matrix.postTranslate(width / 2f, 0);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setupScaleMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setupScaleMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setupScaleMatrix(getWidth(), getHeight());
    }
}
