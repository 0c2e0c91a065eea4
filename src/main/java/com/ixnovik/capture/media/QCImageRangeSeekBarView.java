/*
 * Draws one vertical marker at the horizontal center of the part of the view that is visible. On
 * every draw it reports that point to listeners as a value from 0 to 100. The scale spans the
 * view's width minus a half-screen padding on each side and half a thumb width. Thumb values and
 * pixel positions are kept through setThumbValue and initMaxWidth, but drawing uses the visible
 * rectangle rather than the thumbs.
 */
package com.ixnovik.capture.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view to select the range of video editing
 */

public class QCImageRangeSeekBarView extends View {

    private static final String TAG = QCImageRangeSeekBarView.class.getSimpleName();

    private List<Thumb> mThumbs;

    /**
     * Initialized while the fields are set up, before init runs, so init can copy it into
     * mThumbWidth.
     */
    private float THUMB_WIDTH = getResources().getDimension(R.dimen.thumb_width);

    private final Paint mThumbsPaint = new Paint();//Paint used to draw thumb
    private final Paint mThumbsBackgroundPaint = new Paint();//Paint used to draw thumb background
    private float mMaxWidth;//Maximum width to limit range between the thumbs
    private float mScaleRangeMax;
    private float mPixelRangeMin;
    private float mPixelRangeMax;
    private float mDuration; //Total duration of the video
    private float mThumbWidth;
    private float mThumbHeight;
    private float mScaleFactor;
    private int mViewWidth;
    private boolean mFirstRun;
    /**
     * Half the screen width, set in onMeasure and added to both side paddings.
     */
    private float SCROLL_PADDING = 0f;
    private List<OnImageRangeSeekBarListener> mListeners;

    public QCImageRangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QCImageRangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Initialize the size and collection of thumbs, we need two thumbs.
     * One to select the beginning time and another to select when it ends.
     */
    private void init(Context context) {
        // The marker is as tall as one frame image, so it matches the strip it covers.
        mThumbHeight = context.getResources().getDimension(R.dimen.imageGrabItemImageY);
        mThumbs = Thumb.initThumbs(getResources());
        mScaleFactor = QCUtilities.getDeviceDensity(context);
        mThumbWidth = THUMB_WIDTH;
        mScaleRangeMax = 100;
        setFocusable(true);
        setFocusableInTouchMode(true);
        mFirstRun = true;
        buildThumbPreRequisites();
        buildThumbsBackgroundPreRequisites();

    }

    private void buildThumbPreRequisites() {
        int thumbColor = ContextCompat.getColor(getContext(), R.color.image_grab_thumb_color);
        mThumbsPaint.setAntiAlias(true);
        mThumbsPaint.setColor(thumbColor);
        mThumbsPaint.setStrokeWidth(2 * mScaleFactor);
    }

    private void buildThumbsBackgroundPreRequisites() {
        mThumbsBackgroundPaint.setAntiAlias(true);
        mThumbsBackgroundPaint.setStyle(Paint.Style.FILL);
        int thumbsBackgroundColor = ContextCompat.getColor(getContext(), R.color.image_grab_thumb_background_color);
        mThumbsBackgroundPaint.setColor(thumbsBackgroundColor);
        mThumbsBackgroundPaint.setStrokeWidth(4 * mScaleFactor);
        mThumbsBackgroundPaint.setAntiAlias(true);
    }

    /**
     * Set maximum value between the thumbs
     */
    public void initMaxWidth() {
        // Pixel distance from thumb 0 to thumb 1. It is only meaningful after both have been
        // placed with setThumbValue.
        mMaxWidth = mThumbs.get(1).getPos() - mThumbs.get(0).getPos();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int mScreenWidth = metrics.widthPixels;

        // Half the screen width on each side lets both ends of the content reach the screen
        // center.
        SCROLL_PADDING = mScreenWidth/2;

        mViewWidth = resolveSizeAndState(getLocalPaddingLeft() + getLocalPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec, 1);
        // The height covers only padding, so the marker needs a height from the parent;
        // QCImageGrabView sets one through layout params.
        int height = resolveSizeAndState((getPaddingBottom() + getPaddingTop()), heightMeasureSpec, 1);
        setMeasuredDimension(mViewWidth, height);

        // Example: with a view 2000 wide, padding 540 on each side and a thumb 10 wide, the range
        // runs from 545 to 1455.
        mPixelRangeMin = getLocalPaddingLeft() + mThumbWidth / 2f;
        mPixelRangeMax = (mViewWidth - getLocalPaddingRight()) - (mThumbWidth / 2f);

        // Only on the first measure, thumb 0 gets value 0, position 0 and the thumb's size. Later
        // measures leave it unchanged.
        if (mFirstRun) {
            Thumb thumb = mThumbs.get(0);
            thumb.setVal(0);
            thumb.setPos(0);
            thumb.setWidthBitmap((int) (mThumbWidth));
            thumb.setHeightBitmap((int) (mThumbHeight));
            mFirstRun = false;
        }
    }


    private float pixelToScale(float pixelValue) {
        // Example: with the range 545 to 1455, x = 1000 gives 100 × 455 / 910 = 50.
        float scale = (100 * (pixelValue - mPixelRangeMin)) / (mPixelRangeMax - mPixelRangeMin);
        return scale;
    }

    private float scaleToPixel(float scaleValue) {
        float pixel = (scaleValue * (mPixelRangeMax - mPixelRangeMin)) / 100 + mPixelRangeMin;
        return pixel;
    }

    /**
     * We calculate through the difference of
     * pixels the position where it is located to draw the thumb
     * on the screen.
     */
    private void calculateThumbPos(int index) {

        // Out-of-range indexes and an empty list are skipped without error.
        if (index < mThumbs.size() && !mThumbs.isEmpty()) {
            Thumb thumb = mThumbs.get(index);
            thumb.setPos(scaleToPixel(thumb.getVal()));
        }
    }

    public void setThumbValue(int index, float value) {
        // The index must exist, or List.get throws.
        mThumbs.get(index).setVal(value);
        calculateThumbPos(index);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawThumbs(canvas);
    }

    private void drawThumbs(Canvas canvas) {
        if (!mThumbs.isEmpty()) {
            Rect visibleRect = new Rect();
            // Local coordinates of the part shown on screen. When a parent scrolls, centerX
            // shifts, so the marker follows the visible center.
            getLocalVisibleRect(visibleRect);
            float x = visibleRect.centerX();
            float y = visibleRect.centerX();
            canvas.drawRect(x - mThumbWidth / 2f, getPaddingTop(), x + mThumbWidth / 2f, getPaddingTop() + mThumbHeight, mThumbsBackgroundPaint);
            canvas.drawLine(x, getPaddingTop(), x, getPaddingTop() + mThumbHeight, mThumbsPaint);
            // Listeners are called on every draw, so any invalidate sends a new value.
            onSeek(this, pixelToScale(x));
        }
    }

    /**
     * The list is created on first use. Duplicates are kept, and the class has no way to remove a
     * listener.
     */
    public void addOnRangeSeekBarListener(OnImageRangeSeekBarListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    private void onSeek(QCImageRangeSeekBarView rangeSeekBarView, float value) {
        if (mListeners == null) {
            return;
        }

        for (OnImageRangeSeekBarListener item : mListeners) {
            item.onSeek(rangeSeekBarView, value);
        }
    }

    public List<Thumb> getThumbs() {
        return mThumbs;
    }

    public void setDuration(float duration) {
        this.mDuration = duration;
    }

    private int getLocalPaddingLeft() {
        return getPaddingLeft() + (int) SCROLL_PADDING;
    }

    private int getLocalPaddingRight() {
        return getPaddingRight() + (int) SCROLL_PADDING;
    }

}
