package com.ixnovik.capture.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCUtilities;

/**
 * UI component that represents video trim view.
 * This view has two main parts:
 *  - First component QCPhotoFramesView that represents selected video's photos.
 *  - Second component QCRangeSeekBarView that represents two thumbs that are used
 *  to mark the beginning and the end of the slice desired
 */
public class QCVideoTrimView extends FrameLayout {

    // underling presenting component that draws video's photo frame for video trimming
    private QCPhotoFramesView mPhotoFramesView;
    // trim bar component used for marking the new beginning and the end of the video
    private QCRangeSeekBarView mRangeSeekbarView;

    private OnTrimVideoListener mOnTrimVideoListener;

    /**
     * Positions and durations are in milliseconds, held as floats. mDuration comes from the
     * retriever's duration metadata.
     */
    private float mMaxDuration, mStartPosition = 0f, mEndPosition = 0f, mDuration = 0f;

    /**
     * Created with the view, so it posts to the looper of the thread that built the view.
     */
    private Handler seekPositionHandler = new Handler();

    public QCVideoTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QCVideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.control_videotrim, this, true);

        mPhotoFramesView = (QCPhotoFramesView) findViewById(R.id.photoframesview);
        mRangeSeekbarView = (QCRangeSeekBarView) findViewById(R.id.videotrimbar);

        setUpListeners();
        setUpMargins();
    }

    private void setUpListeners() {
        mRangeSeekbarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {

            @Override
            public void onCreate(QCRangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeek(QCRangeSeekBarView rangeSeekBarView, int index, float value) {
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(QCRangeSeekBarView rangeSeekBarView, int index, float value) {
                if (mOnTrimVideoListener != null) {
                    mOnTrimVideoListener.onSeekThumbs(true);
                }
            }

            @Override
            public void onSeekStop(QCRangeSeekBarView rangeSeekBarView, int index, float value) {
                if (mOnTrimVideoListener != null) {
                    mOnTrimVideoListener.onSeekThumbs(false);
                }
            }
        });
    }

    private void setUpMargins() {
        // Insets the photo strip on both sides by the first thumb's bitmap width. The strip's
        // parent must use RelativeLayout params or this cast throws.
        int marge = mRangeSeekbarView.getThumbs().get(0).getWidthBitmap();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPhotoFramesView.getLayoutParams();
        lp.setMargins(marge, lp.topMargin, marge, 0);
        mPhotoFramesView.setLayoutParams(lp);
    }

    /**
     * Set seek bar initial position
     */
    private void setSeekBarPosition() {
        // Runs 200 ms later and reads mDuration and mMaxDuration at run time, not when posted. If
        // mDuration is 0, the float divisions below yield NaN or Infinity instead of throwing.
        seekPositionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // positon thumbs to the initial points to not overlap
                if (mDuration >= mMaxDuration) {
                    // position thumbs to the interval at mid of trim video bar
                    mStartPosition = mDuration / 2 - mMaxDuration / 2;
                    mEndPosition = mDuration / 2 + mMaxDuration / 2;
                } else {
                    // position thumbs to the earliest start up to maxDuration
                    mStartPosition = 0;
                    mEndPosition = mDuration;
                }

                // Thumb values are percentages (0–100) of mDuration.
                mRangeSeekbarView.setThumbValue(0, (mStartPosition * 100) / mDuration); // set start thumb
                mRangeSeekbarView.setThumbValue(1, (mEndPosition * 100) / mDuration); // set end thumb
                mRangeSeekbarView.initMaxWidth();
            }
        }, 200);
    }

    /**
     * On any change on underling QCRangeSeekView component this callback is invoked.
     * Caches the updated start and end positions and notifies the listener.
     */
    private void onSeekThumbs(int index, float value) {
        switch (index) {
            case 0: {
                // Converts a percentage back to milliseconds: 25 on a 60000 ms video gives 15000.
                // Any index other than 0 or 1 changes nothing but still notifies.
                mStartPosition = (mDuration * value) / 100L;
                break;
            }
            case 1: {
                mEndPosition = (mDuration * value) / 100L;
                break;
            }
        }

        if (mOnTrimVideoListener != null) {
            // The first argument is true only when the start thumb moved.
            mOnTrimVideoListener.onUpdatedTrimValues(index == 0, mStartPosition, mEndPosition);
        }
    }

    public void destroy() {
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
    }

    /**
     * Set maximum duration for video trimming
     */
    public void setMaxDuration(int maxDuration) {
        // Zero or negative values are ignored and the previous maximum is kept.
        if (maxDuration > 0)
            mMaxDuration = maxDuration;
    }

    /**
     * Set the source for positioning the trim bar absolute zero will be relevant
     * to this passed source.
     */
    public void setVideoURI(final Uri videoURI) {
        mPhotoFramesView.setVideo(videoURI);
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(getContext(), videoURI);
        // Integer.parseInt throws NumberFormatException if the duration metadata is missing or not
        // numeric.
        String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        QCUtilities.releaseRetriever(metadataRetriever);
        int videoLengthInMs = Integer.parseInt(duration);

        mDuration = videoLengthInMs;
        mStartPosition = 0;
        mEndPosition = mDuration;
        mMaxDuration = mEndPosition - mStartPosition;
        mRangeSeekbarView.setDuration(mDuration);
        setSeekBarPosition();
    }

    public void setTrimTimes(final float startTime, final float endTime) {
        // Uses the same 200 ms delay on the same handler. A call made after setVideoURI therefore
        // runs after the default positioning and overrides it. Times are in milliseconds.
        seekPositionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mStartPosition = startTime;
                mEndPosition = endTime;
                mRangeSeekbarView.setThumbValue(0, (mStartPosition * 100) / mDuration); // set start thumb
                mRangeSeekbarView.setThumbValue(1, (mEndPosition * 100) / mDuration); // set end thumb
            }
        }, 200);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void updateProgress(int progress) {
        // Progress is capped at the end position, with no lower bound at the start position.
        float progressFloat = progress >= mEndPosition ? mEndPosition : progress;
        mRangeSeekbarView.updateProgress(true, progressFloat);
    }

    public void removeProgress() {
        mRangeSeekbarView.updateProgress(false, 0f);
    }
}
