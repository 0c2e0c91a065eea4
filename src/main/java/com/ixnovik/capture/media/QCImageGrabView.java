/*
 * Shows a strip of frames taken from a video, with a marker bar laid over it, and reports which
 * video time sits under the marker. setVideoURI reads the duration, hands the URI to the frame
 * strip and the duration to the bar, and schedules the thumb placement. onMeasure works out the
 * number of frames and the total width from that duration, then pushes that size to both children.
 * Each time the bar draws, it reports a value on its 0–100 scale. onSeekThumbs turns that value
 * into milliseconds and passes it to the OnImageGrabFrameListener.
 */
package com.ixnovik.capture.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCUtilities;

/**
 * View to display the {@link QCImageRangeSeekBarView}
 */

public class QCImageGrabView extends FrameLayout {

    private QCPhotoFramesImageGrabView mPhotoFramesView;
    private QCImageRangeSeekBarView mRangeSeekbarView;
    private OnImageGrabFrameListener mOnImageGrabFrameListener;
    /**
     * Start and end of the selected window and the video duration, all in milliseconds.
     */
    private int mStartPosition = 0;
    private int mEndPosition = 0;
    private int mDuration = 0;
    private int mWidth;
    private int mHeight;
    /**
     * Length of the window that setSeekBarPosition centers; setVideoURI and setTrimTimes overwrite
     * it.
     */
    private int mMaxDuration;
    private Context mContext;

    public QCImageGrabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QCImageGrabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Create a layout used to display the {@link QCPhotoFramesImageGrabView} and
     * {@link QCImageRangeSeekBarView}
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.control_imagegrab, this, true);
        mPhotoFramesView = findViewById(R.id.photoframesview);
        mRangeSeekbarView = findViewById(R.id.videotrimbar);
        mContext = context;
        setUpListeners();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int mScreenWidth = metrics.widthPixels;
        int mScreenHeight = metrics.heightPixels;
        // Milliseconds of video covered by each frame image.
        int second = getImageGenerationTimeInterval();
        /*If app is run on someone's device with lower resolution than 1920x1080,
        we need to set photoview width corresponding to the device resolution
        so that thumbnails set to right place*/
        int count = (mDuration / second);

        float imageWidth = getResources().getDimension(R.dimen.imageGrabItemImageX);

        float widthItem = imageWidth * count;

        // Worked example: a 12000 ms video gives a 2000 ms interval and 6 frames, so the width is
        // the screen width plus 6 item widths. The added screen width matches the half-screen
        // padding that each child puts on both of its sides.
        int width = (int) (mScreenWidth + widthItem);

        int heightPhotoFrames = getContext().getResources().getDimensionPixelOffset(R.dimen.imageGrabItemImageY);
        int marginThumb = getContext().getResources().getDimensionPixelOffset(R.dimen.photoview_padding);
        int height = resolveSizeAndState((heightPhotoFrames + marginThumb) + getPaddingBottom() + getPaddingTop(), heightMeasureSpec, 1);

        mWidth = width;
        mHeight = height;

        // The frame strip reads this count when it extracts frames, so it must be set before
        // extraction runs.
        mPhotoFramesView.setImageCount(count);

        // Runs on every measure before the children are measured, so both always take the size
        // just computed.
        resetParams();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size that super.onMeasure would set with the computed one, so the width
        // spec from the parent is not applied.
        setMeasuredDimension(mWidth, mHeight);
    }

    private void setUpListeners() {
        mRangeSeekbarView.addOnRangeSeekBarListener(new OnImageRangeSeekBarListener() {
            @Override
            public void onSeek(QCImageRangeSeekBarView rangeSeekBarView, float value) {
                onSeekThumbs(value);
            }
        });
    }

    private void setUpMargins() {
        int marge = mRangeSeekbarView.getThumbs().get(0).getWidthBitmap();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPhotoFramesView.getLayoutParams();
        lp.setMargins(marge, lp.topMargin, marge, 0);
        mPhotoFramesView.setLayoutParams(lp);
    }

    private void setSeekBarPosition() {

        // The delay lets layout and measuring happen before the thumbs are placed. The Handler
        // posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // A window of length mMaxDuration is centered in the video. For example, with
                // duration 10000 and max 4000, start is 3000 and end is 7000, so the thumb values
                // are 30 and 70. Any start and end set earlier are replaced.
                if (mDuration >= mMaxDuration) {
                    mStartPosition = (mDuration / 2) - (mMaxDuration / 2);
                    mEndPosition = (mDuration / 2) + (mMaxDuration / 2);
                } else {
                    mStartPosition = 0;
                    mEndPosition = mDuration;
                }

                // mDuration must be positive here because it is the divisor, and the bar must have
                // at least two thumbs.
                mRangeSeekbarView.setThumbValue(0, (mStartPosition * 100) / mDuration);
                mRangeSeekbarView.setThumbValue(1, (mEndPosition * 100) / mDuration);
                // Called after both thumbs are set, so the stored width is the pixel gap between
                // them.
                mRangeSeekbarView.initMaxWidth();
            }
        }, 500);
    }

    private void onSeekThumbs(float value) {
        // Converts the bar's 0–100 value to milliseconds. For example, with duration 20000 a value
        // of 25 gives 5000.
        int seekTo = (int) ((mDuration * value) / 100L);
        if (mOnImageGrabFrameListener != null) {
            mOnImageGrabFrameListener.onUpdatedImageValue(seekTo);
        }
    }

    public void destroy() {
        // Cancels background frame extraction and pending UI-thread posts that were registered
        // under the same identifier QCPhotoFramesImageGrabView uses.
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
    }

    public void setMaxDuration(int maxDuration) {
        // Values of zero or less are ignored. setVideoURI resets mMaxDuration to the full
        // duration, so call this after it.
        if (maxDuration > 0) {
            mMaxDuration = maxDuration;
        }
    }

    public void setVideoURI(final Uri videoURI) {

        // The frame strip must have its URI before its next size change, which starts the
        // extraction.
        mPhotoFramesView.setVideo(videoURI);

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(getContext(), videoURI);
        String duration = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever is released before parsing. If the duration metadata is missing,
        // Integer.parseInt throws NumberFormatException.
        QCUtilities.releaseRetriever(mediaMetadataRetriever);

        mDuration = Integer.parseInt(duration);
        mStartPosition = 0;
        mEndPosition = mDuration;
        // The initial window covers the whole video.
        mMaxDuration = mEndPosition - mStartPosition;

        mRangeSeekbarView.setDuration(mDuration);

        setSeekBarPosition();
    }

    public void setTrimTimes(int start, int end) {
        mStartPosition = start;
        mEndPosition = end;
        // The window's length is kept, but setSeekBarPosition recenters it in the video.
        mMaxDuration = mEndPosition - mStartPosition;
        setSeekBarPosition();
    }

    private int getImageGenerationTimeInterval(){

        int second;
        // Below 60 s the interval grows in fixed steps. Above that, the duration is split into 15
        // to 25 parts, so the frame count stays within that range. Examples: 45000 ms gives 5000,
        // which is 9 frames; 90000 ms gives 6000, which is 15 frames.
        if(mDuration < 1000 * 5){
            second = 500;
        }else if(mDuration < 1000 * 10){
            second = 1000;
        }else if(mDuration < 1000 * 20){
            second = 1000 * 2;
        }else if(mDuration < 1000 * 30){
            second = 1000 * 3;
        }else if(mDuration < 1000 * 40){
            second = 1000 * 4;
        }else if(mDuration < 1000 * 60){
            second = 1000 * 5;
        }else if(mDuration < 1000 * 120){
            second = mDuration / 15;
        }else if(mDuration < 1000 * 300){
            second = mDuration / 16;
        }else if(mDuration < 1000 * 360){
            second = mDuration / 18;
        }else if(mDuration < 1000 * 480){
            second = mDuration / 19;
        }else if(mDuration < 1000 * 600){
            second = mDuration / 20;
        }else if(mDuration < 1000 * 900){
            second = mDuration / 21;
        }else if(mDuration < 1000 * 1200){
            second = mDuration / 22;
        }else if(mDuration < 1000 * 1500){
            second = mDuration / 23;
        }else if(mDuration < 1000 * 1800){
            second = mDuration / 24;
        }else{
            second = mDuration / 25;
        }

        return second;
    }

    /**
     * Checks the view itself first, then each ancestor in turn, and returns the first one whose id
     * matches. Returns null once getParent returns null.
     */
    public View findParentRecursively(View view, int parentId){
        if(view.getId() == parentId){
            return view;
        }else{
            View parent = (View)view.getParent();
            if(parent == null){
                return null;
            }else{
                return findParentRecursively(parent, parentId);
            }
        }
    }

    /**
     * Gives both children the size this view measured. Both children need layout params, which
     * inflation supplies.
     */
    public void resetParams(){
        ViewGroup.LayoutParams params = getLayoutParams();

        ViewGroup.LayoutParams paramsPhotoFramesView = mPhotoFramesView.getLayoutParams();
        paramsPhotoFramesView.width = mWidth;
        paramsPhotoFramesView.height = mHeight;
        mPhotoFramesView.setLayoutParams(paramsPhotoFramesView);

        ViewGroup.LayoutParams paramsRangeSeekbarView = mRangeSeekbarView.getLayoutParams();
        paramsRangeSeekbarView.width = mWidth;
        paramsRangeSeekbarView.height = mHeight;
        mRangeSeekbarView.setLayoutParams(paramsRangeSeekbarView);
        mRangeSeekbarView.invalidate();

        invalidate();
    }

    /**
     * Redrawing the bar also makes it report its current value to listeners again.
     */
    public void invalidateRangeBar(){
        mRangeSeekbarView.invalidate();
    }

    /**
     * Start of the selected window in milliseconds.
     */
    public int getStartPosition(){
        return mStartPosition;
    }

    public void setOnImageGrabFrameListener(OnImageGrabFrameListener onImageGrabFrameListener) {
        this.mOnImageGrabFrameListener = onImageGrabFrameListener;
    }
}
