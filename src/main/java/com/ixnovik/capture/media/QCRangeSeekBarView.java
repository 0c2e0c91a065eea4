/*
 * Draws a two-thumb range selector on a Canvas and turns drags into a 0–100 value for each thumb,
 * which it sends to registered listeners. The first measure pass places thumb 0 at the left pixel
 * limit with value 0 and thumb 1 at the right limit with value 100. Touch events then move a thumb
 * in pixels, and setThumbPos turns each position back into a value. The pixel limits set in
 * onMeasure and the thumb list are shared by the touch, conversion and drawing code. initMaxWidth
 * needs the positions from the first measure pass, and setDuration must be called before the time
 * labels can show anything but zero.
 */
package com.ixnovik.capture.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The code treats thumb 0 as the left edge of the selection and thumb 1 as the right edge; each
 * thumb keeps a pixel position and a value, and the two are kept in step by setThumbPos and
 * setThumbValue.
 */
public class QCRangeSeekBarView extends View {

    private final static String TAG = QCRangeSeekBarView.class.getSimpleName();
    //  区域选择器小收拾 外形样式
    private float THUMB_WIDTH = getResources().getDimension(R.dimen.thumb_width);
    /**
     * THUMB_PADDING is added to the view's own padding on both sides in getLocalPaddingLeft/Right,
     * which insets the whole track.
     */
    private float THUMB_PADDING = getResources().getDimension(R.dimen.thumb_padding);
    /**
     * The holder width and height set the short grip line drawn centred inside each thumb bar in
     * drawThumbs.
     */
    private float THUMB_HOLDER_WIDTH = getResources().getDimension(R.dimen.thumb_holder_width);
    private float THUMB_HOLDER_HEIGHT = getResources().getDimension(R.dimen.thumb_holder_height);

    private final Paint mShadowPaint = new Paint();
    private final Paint mTimeLinePaint = new Paint();
    private final Paint mTrimTextPaint = new Paint();
    private final Paint mThumbsPaint = new Paint();
    private final Paint mThumbsHolderPaint = new Paint();

    /**
     * Created on the first addOnRangeSeekBarListener call; every notify helper returns early while
     * it is still null.
     */
    private List<OnRangeSeekBarListener> mListeners;
    private List<Thumb> mThumbs;


    /**
     * mPixelRangeMin and mPixelRangeMax bound the thumb positions, and mMaxWidth is the widest
     * pixel gap the thumbs may have once initMaxWidth has run.
     */
    private float mThumbHeight, mThumbWidth, mMaxWidth, mPixelRangeMin, mPixelRangeMax, mScaleRangeMax, mDuration;
    /**
     * mTextHeight is a band at the top kept for the time labels; shadows, thumbs and progress are
     * drawn below it.
     */
    private int mViewWidth, mTextHeight;



    private float mScaleFactor; //  屏幕密度
    private boolean mProgressVisibility = false;
    private float mProgress = 0;
    /**
     * Stays true until the first onMeasure places the thumbs, so later layout passes keep the
     * user's selection.
     */
    private boolean mFirstRun;
    /**
     * Chosen on ACTION_DOWN and reused by MOVE and UP; -1 means the touch missed both thumbs.
     */
    private int currentThumb = 0;


    public QCRangeSeekBarView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init(context);
    }
    public QCRangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * mScaleFactor must be set before the build methods run, because text size and stroke widths
     * are multiplied by it.
     */
    private void init(Context context) {
        // 初始化两个标志性的小收拾
        mThumbs = Thumb.initThumbs(getResources());
        //  设置屏幕密度
        mScaleFactor = QCUtilities.getDeviceDensity(context);
        //  设置收拾大小
        mThumbWidth = THUMB_WIDTH;
        // Becomes the right thumb's starting value in onMeasure (mScaleRangeMax * 1), and the left
        // thumb's is 0.
        mScaleRangeMax = 100;
        //  设置文字区域大小
        mTextHeight = (int) getContext().getResources().getDimension(R.dimen.photoview_padding);

        setFocusable(true);
        setFocusableInTouchMode(true);
        mFirstRun = true;

        // 构建预处理
        buildShadowPreRequisites();
        buildTimeLinePreRequisites();
        buildTrimTextPreRequisites();
        buildThumbsPreRequisites();
        buildThumbsHolderPreRequisites();
    }
    private void buildShadowPreRequisites() {
        int shadowColor = ContextCompat.getColor(getContext(), R.color.shadow_color);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(shadowColor);
    }
    private void buildTimeLinePreRequisites() {
        int timeLineColor = ContextCompat.getColor(getContext(), R.color.timeline_color);
        mTimeLinePaint.setAntiAlias(true);
        mTimeLinePaint.setColor(timeLineColor);
    }
    private void buildTrimTextPreRequisites() {
        int trimTextColor = ContextCompat.getColor(getContext(), R.color.trimtext_color);
        // Scales a 12-unit size by density, for example density 2 gives 24 px text.
        mTrimTextPaint.setTextSize(12 * mScaleFactor);
        mTrimTextPaint.setTextAlign(Paint.Align.LEFT);
        // Typeface.createFromAsset throws when the font file cannot be found in assets, so this
        // asset must ship with the app.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        mTrimTextPaint.setTypeface(typeface);
        mTrimTextPaint.setColor(trimTextColor);
    }
    private void buildThumbsPreRequisites() {
        mThumbsPaint.setAntiAlias(true);
        mThumbsPaint.setStyle(Paint.Style.FILL);
        mThumbsPaint.setColor(ContextCompat.getColor(getContext(), R.color.thumbs_color));
        mThumbsPaint.setStrokeWidth(4 * mScaleFactor);
        mThumbsPaint.setAntiAlias(true);
    }
    private void buildThumbsHolderPreRequisites() {
        mThumbsHolderPaint.setAntiAlias(true);
        mThumbsHolderPaint.setStyle(Paint.Style.FILL);
        mThumbsHolderPaint.setColor(ContextCompat.getColor(getContext(), R.color.thumbs_holder_color));
        mThumbsHolderPaint.setStrokeWidth(2 * mScaleFactor);
        mThumbsHolderPaint.setAntiAlias(true);
    }
    /**
     * Records the current pixel gap between the thumbs as the maximum span, then reports a seek
     * stop for both thumbs so listeners receive their starting values; call it after the first
     * measure has placed the thumbs.
     */
    public void initMaxWidth() {
        mMaxWidth= mThumbs.get(1).getPos() - mThumbs.get(0).getPos();
        onSeekStop(this, 0, mThumbs.get(0).getVal());
        onSeekStop(this, 1, mThumbs.get(1).getVal());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //  得到测量的宽度
        mViewWidth = resolveSizeAndState(getLocalPaddingLeft() + getLocalPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec, 1);
        int viewHeight = resolveSizeAndState(getPaddingBottom() + getPaddingTop(), heightMeasureSpec, 1);
        setMeasuredDimension(mViewWidth, viewHeight);
        // 设置缩略图在此视图中的像素（不包括填充）
        mThumbHeight = viewHeight - mTextHeight;

        // The thumb bars sit outside the range, left of thumb 0 and right of thumb 1, so each
        // limit is inset by one thumb width; for example width 1000, no padding, THUMB_PADDING 10
        // and thumb width 20 give limits 30 and 970.
        mPixelRangeMin = getLocalPaddingLeft() + mThumbWidth;
        mPixelRangeMax = mViewWidth - getLocalPaddingRight() - mThumbWidth;

        if (!mFirstRun) return;
        for (int i = 0; i < mThumbs.size(); i++) {
            final Thumb thumb = mThumbs.get(i);
            //  设置初始值和位置
            thumb.setVal(mScaleRangeMax * i);
            thumb.setPos(i == 0 ? mPixelRangeMin : mPixelRangeMax);
            thumb.setWidthBitmap((int) mThumbWidth);
            thumb.setHeightBitmap((int) mThumbHeight);
        }
        // Fires onCreate once, for thumb 0 with its value 0, after the first placement.
        onCreate(this, currentThumb, getThumbValue(currentThumb));
        mFirstRun = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float mLastTouchX = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a miss means Android sends no further events for this
                // gesture, which is why MOVE does not check for -1.
                currentThumb = getClosestThumb(mLastTouchX);
                if (currentThumb == -1) return false;
                mProgressVisibility = false;
                final Thumb thumb = mThumbs.get(currentThumb);
                // Stores the press point so that MOVE can measure how far the finger has
                // travelled.
                thumb.setLastTouchX(mLastTouchX);
                onSeekStart(this, currentThumb, thumb.getVal());
                return true;
            case MotionEvent.ACTION_MOVE:
                final Thumb thumb1 = mThumbs.get(currentThumb);
                final Thumb thumb2 = mThumbs.get(currentThumb == 0 ? 1 : 0);
                // 上一次的滑动位置与当前的位置之间的差异
                float diff = mLastTouchX - thumb1.getLastTouchX();
                float newPos = thumb1.getPos() + diff;

                if (currentThumb == 0) {
                    // The left thumb is clamped so that it never passes the right thumb and never
                    // goes below the left pixel limit.
                    if (newPos >= thumb2.getPos()) {
                        thumb1.setPos(thumb2.getPos());
                    } else if (newPos <= mPixelRangeMin) {
                        thumb1.setPos(mPixelRangeMin);
                    } else {
                        // 当用户更改左侧缩略图时，大小更改逻辑
                        checkPositionThumb(thumb1, thumb2, diff, true);
                        thumb1.setPos(thumb1.getPos() + diff);
                        thumb1.setLastTouchX(mLastTouchX);
                    }
                } else {
                    // 当用户更改右侧缩略图时，大小更改逻辑
                    if (newPos <= thumb2.getPos()) {
                        thumb1.setPos(thumb2.getPos());
                    } else if (newPos >= mPixelRangeMax) {
                        thumb1.setPos(mPixelRangeMax);
                    } else {
                        checkPositionThumb(thumb2, thumb1, diff, false);
                        thumb1.setPos(thumb1.getPos() + diff);
                        thumb1.setLastTouchX(mLastTouchX);
                    }
                }
                // Recomputes the value from the new position and fires onSeek, including after a
                // clamp.
                setThumbPos(currentThumb, thumb1.getPos());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (currentThumb == -1) return false;
                final Thumb thumb3 = mThumbs.get(currentThumb);
                onSeekStop(this, currentThumb, thumb3.getVal());
                return true;
            default:
                return false;
        }
    }

    /**
     * Acts only when a move would widen the span, meaning the left thumb moving left or the right
     * thumb moving right. thumbMin is always the left thumb. For example, with mMaxWidth 500, the
     * left thumb at 300, the right at 800 and diff -20, the span would be 520, so the right thumb
     * moves to 780.
     */
    private void checkPositionThumb(Thumb thumbMin, Thumb thumbMax, float diff, boolean isMin) {
        if (isMin && diff < 0) {
            float pxMaxSec = thumbMax.getPos() - (thumbMin.getPos() + diff);
            if (pxMaxSec > (mMaxWidth)) {
                thumbMax.setPos(thumbMin.getPos() + diff + mMaxWidth);
                setThumbPos(1, thumbMax.getPos());
            }
        } else if (!isMin && diff > 0) {

            float pxMaxSec = (thumbMax.getPos() + diff) - thumbMin.getPos();


            if (pxMaxSec > (mMaxWidth)) {
                thumbMin.setPos(thumbMax.getPos() + diff - mMaxWidth);
                setThumbPos(0, thumbMin.getPos());
            }
        }
    }
    /**
     * A linear map from the pixel limits to 0–100; with limits 30 and 970, position 500 gives 470
     * * 100 / 940 = 50.
     */
    private float pixelToScale(int index, float pixelValue) {
        return (pixelValue - mPixelRangeMin) * 100 / (mPixelRangeMax - mPixelRangeMin);
    }
    /**
     * The inverse of pixelToScale; value 50 with limits 30 and 970 gives pixel 500.
     */
    private float scaleToPixel(int index, float scaleValue) {
        return scaleValue * (mPixelRangeMax - mPixelRangeMin) / 100 + mPixelRangeMin;
    }
    private void calculateThumbValue(int index) {
        if (index < mThumbs.size() && !mThumbs.isEmpty()) {
            Thumb th = mThumbs.get(index);
            th.setVal(pixelToScale(index, th.getPos()));
            onSeek(this, index, th.getVal());
        }
    }
    private void calculateThumbPos(int index) {
        if (index < mThumbs.size() && !mThumbs.isEmpty()) {
            Thumb th = mThumbs.get(index);
            th.setPos(scaleToPixel(index, th.getVal()));
        }
    }
    private float getThumbValue(int index) {
        return mThumbs.get(index).getVal();
    }

    /**
     * Moves a thumb by value and redraws the view, but sends no listener callback.
     */
    public void setThumbValue(int index, float value) {
        mThumbs.get(index).setVal(value);
        calculateThumbPos(index);
        invalidate();
    }
    /**
     * Sets a position, derives the value from it and notifies onSeek.
     */
    private void setThumbPos(int index, float pos) {
        mThumbs.get(index).setPos(pos);
        calculateThumbValue(index);
        invalidate();
    }

    /**
     * The left thumb is hit over [pos - width, pos] and the right thumb over [pos, pos + width].
     * If the thumbs touch and both zones match, the later thumb wins because the loop overwrites
     * closest.
     */
    private int getClosestThumb(float coordinate) {
        int closest = -1;
        if (!mThumbs.isEmpty()) {
            for (int i = 0; i < mThumbs.size(); i++) {
                // 左滑块在位置左侧，右滑块在位置右侧
                boolean isInThumbRange = coordinate >= mThumbs.get(i).getPos() - (i == 1 ? 0 : mThumbWidth)
                        && coordinate <= mThumbs.get(i).getPos() + (i == 0 ? 0 : mThumbWidth);
                if (isInThumbRange) {
                    closest = mThumbs.get(i).getIndex();
                }
            }
        }
        return closest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画阴影
        drawShadow(canvas);
        if (mProgressVisibility) {
            drawProgress(canvas);
        }
        //  画时间滑块
        drawThumbs(canvas);
    }
    /**
     * Shades from the left padding to the outer edge of the left bar, and from the outer edge of
     * the right bar to the right padding. A side is skipped while its thumb sits at its limit,
     * where that area would be empty.
     */
    private void drawShadow(Canvas canvas) {
        if (!mThumbs.isEmpty()) {
            for (Thumb th : mThumbs) {
                float pos = th.getPos();
                if (th.getIndex() == 0) {
                    if (pos > mPixelRangeMin) {
                        //  左边阴影
                        Rect leftOutRect = new Rect(getLocalPaddingLeft(), mTextHeight, (int) (pos - mThumbWidth), (int) mThumbHeight + mTextHeight);
                        canvas.drawRect(leftOutRect, mShadowPaint);
                    }
                } else {
                    if (pos < mPixelRangeMax) {
                        // 画又边阴影
                        Rect rightOutRect = new Rect((int) (pos + mThumbWidth), mTextHeight, mViewWidth - getLocalPaddingRight(), mTextHeight + (int) mThumbHeight);
                        canvas.drawRect(rightOutRect, mShadowPaint);
                    }
                }
            }
        }
    }
    private void drawThumbs(Canvas canvas) {
        if (!mThumbs.isEmpty()) {
            float minX = mThumbs.get(0).getPos();
            float maxX = mThumbs.get(1).getPos();
            // Each bar is a filled rectangle one thumb wide, drawn outside the selection: left of
            // minX and right of maxX.
            for (Thumb th : mThumbs) {
                // 画两条短粗颜线
                if (th.getIndex() == 0) {
                    // 左边
                    canvas.drawRect(minX - mThumbWidth, getPaddingTop() + mTextHeight, minX, getPaddingTop() + mTextHeight + mThumbHeight, mThumbsPaint);
                } else  {
                    // 右边
                    canvas.drawRect(maxX, getPaddingTop() + mTextHeight, maxX + mThumbWidth, getPaddingTop() + mTextHeight + mThumbHeight, mThumbsPaint);
                }
            }
            // 画两条细细的线
            canvas.drawLine(minX - mThumbWidth, getPaddingTop() + mTextHeight, maxX + mThumbWidth, getPaddingTop() + mTextHeight, mThumbsPaint);
            // The bottom line is raised by half the 4 * density stroke so that the stroke stays
            // inside the thumb height.
            canvas.drawLine(minX - mThumbWidth, getPaddingTop() + mTextHeight + mThumbHeight - ((4 * mScaleFactor) / 2), maxX + mThumbWidth, getPaddingTop() + mTextHeight + mThumbHeight - ((4 * mScaleFactor) / 2), mThumbsPaint);


            // 左边画中间的竖线
            canvas.drawLine(minX - mThumbWidth + ((mThumbWidth - THUMB_HOLDER_WIDTH) / 2) ,
                    getPaddingTop() + mTextHeight + ((mThumbHeight - THUMB_HOLDER_HEIGHT) / 2),
                    minX - mThumbWidth + ((mThumbWidth - THUMB_HOLDER_WIDTH) / 2) ,
                    getPaddingTop() + mTextHeight + ((mThumbHeight - THUMB_HOLDER_HEIGHT) / 2) + THUMB_HOLDER_HEIGHT,
                    mThumbsHolderPaint);

            //  右边画中间的竖线
            canvas.drawLine(maxX + ((mThumbWidth - THUMB_HOLDER_WIDTH) / 2) ,
                    getPaddingTop() + mTextHeight + ((mThumbHeight - THUMB_HOLDER_HEIGHT) / 2),
                    maxX + ((mThumbWidth - THUMB_HOLDER_WIDTH) / 2) ,
                    getPaddingTop() + mTextHeight + ((mThumbHeight - THUMB_HOLDER_HEIGHT) / 2) + THUMB_HOLDER_HEIGHT,
                    mThumbsHolderPaint);

            //  画两个时间
            int leftMargin = (int) mTrimTextPaint.measureText(QCUtilities.getDuration(getThumbPositionDuration(0)));

            // The left label is shifted left by its own measured width so that it ends at minX,
            // and the right label starts at maxX; each value is turned into a time by
            // getThumbPositionDuration.
            drawTextWithBackground(canvas, QCUtilities.getDuration(getThumbPositionDuration(0)), (int) (minX - leftMargin), getPaddingTop());
            drawTextWithBackground(canvas, QCUtilities.getDuration(getThumbPositionDuration(1)), (int) maxX, getPaddingTop());
        }
    }

    /**
     * Draws only the text, with its baseline below y at padding plus text height plus padding
     * again; for example, density 2 gives padding 4, so 16 px text has its baseline at y + 24.
     */
    public void drawTextWithBackground(Canvas canvas, String text, int x, int y) {
        Rect rectText = new Rect();
        mTrimTextPaint.getTextBounds(text, 0, text.length(), rectText);
        int paddingBackground = (int) (0.5f + 2 * mScaleFactor);
        //  画时间
        canvas.drawText(text, x, y  + paddingBackground + (rectText.bottom - rectText.top + paddingBackground) , mTrimTextPaint);
    }
    /**
     * Turns progress into a 0–100 value using mDuration; for example, progress 5000 of duration
     * 20000 gives 25, a quarter of the way along the range. The marker is 3 * density wide.
     */
    private void drawProgress(Canvas canvas) {
        float progressPos = scaleToPixel(0, 100 * mProgress / (mDuration * 1f));
        canvas.drawRect(progressPos, getPaddingTop() + mTextHeight, progressPos + 3 * mScaleFactor, getPaddingTop() + mTextHeight + mThumbHeight, mTimeLinePaint);
    }
    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }
    private void onCreate(QCRangeSeekBarView rangeSeekBarView, int index, float value) {
        if (mListeners == null) return;
        for (OnRangeSeekBarListener listener : mListeners) {
            listener.onCreate(rangeSeekBarView, index, value);
        }
    }
    private void onSeek(QCRangeSeekBarView rangeSeekBarView, int index, float value) {
        if (mListeners == null) return;
        for (OnRangeSeekBarListener listener : mListeners) {
            listener.onSeek(rangeSeekBarView, index, value);
        }
    }
    private void onSeekStart(QCRangeSeekBarView rangeSeekBarView, int index, float value) {
        if (mListeners == null) return;
        for (OnRangeSeekBarListener listener : mListeners) {
            listener.onSeekStart(rangeSeekBarView, index, value);
        }
    }
    private void onSeekStop(QCRangeSeekBarView rangeSeekBarView, int index, float value) {
        if (mListeners == null) return;
        for (OnRangeSeekBarListener listener : mListeners) {
            listener.onSeekStop(rangeSeekBarView, index, value);
        }
    }
    /**
     * Returns the list the view itself uses, so changes made by the caller affect what is drawn.
     */
    public List<Thumb> getThumbs() {
        return mThumbs;
    }
    public void setDuration(float duration) {
        mDuration = duration;
    }
    /**
     * Scales the duration by the thumb value as a percentage; for example, duration 60000 and
     * value 25 give 15000.
     */
    private long getThumbPositionDuration(int index) {
        float percentPos = mThumbs.get(index).getVal();
        return (long) ((mDuration * percentPos) / (100));
    }
    private int getLocalPaddingLeft() {
        return getPaddingLeft() + (int) THUMB_PADDING;
    }
    private int getLocalPaddingRight() {
        return getPaddingRight() + (int) THUMB_PADDING;
    }

    /**
     * ACTION_DOWN hides the marker again until the next call with visibility true.
     */
    public void updateProgress(boolean visibility, float progress) {
        mProgressVisibility = visibility;
        mProgress = progress;
        invalidate();
    }
}
