/*
 * Takes imageCount frames from the video on a background executor, scales each one to the item
 * size, and passes the set to the UI thread. It then draws them in a row after a half-screen left
 * padding. Extraction starts on every size change, so the URI and the count must already be set.
 * It also keeps a spinner dialog positioned above the view and hides it on measure and after
 * draws.
 */
package com.ixnovik.capture.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.View;
import android.view.WindowManager;

import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCUtilities;

/**
 * View in charge of drawing the bitmaps obtained from the video
 */

public class QCPhotoFramesImageGrabView extends View {

    private Uri mVideoUri;

    /**
     * Keys 0 to n−1 in frame order. It is replaced as a whole on the UI thread and stays null
     * until the first extraction finishes.
     */
    private LongSparseArray<Bitmap> mBitmapList = null;

    private float screenCenter;

    private float SCROLL_PADDING;

    /**
     * Set by QCImageGrabView during measuring. It must be positive when extraction runs, since the
     * duration is divided by it.
     */
    private int imageCount = 1;

    private ProgressDialog progressDialog;

    /**
     * Height of one frame image, used to place the dialog one frame height above the view.
     */
    private int mHeightView = getContext().getResources().getDimensionPixelOffset(R.dimen.imageGrabItemImageY);

    private Handler mHandler;

    public QCPhotoFramesImageGrabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QCPhotoFramesImageGrabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        progressDialog = new ProgressDialog(context, R.style.SpinnerProgressStyle);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        mHandler = new Handler();


    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int mScreenWidth = metrics.widthPixels;
        SCROLL_PADDING = mScreenWidth / 2;
        screenCenter = SCROLL_PADDING;
        // Starts a new extraction for each size change.
        getBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] coords = new int[2];
        this.getLocationOnScreen(coords);

        WindowManager.LayoutParams x = progressDialog.getWindow().getAttributes();
        // The dialog's y is the view's top on screen minus one frame height.
        x.y = coords[1] - mHeightView;

        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }

        progressDialog.getWindow().setAttributes(x);

    }

    private void getBitmap() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    LongSparseArray<Bitmap> thumbnailList = new LongSparseArray<>();
                    mediaMetadataRetriever.setDataSource(getContext(), mVideoUri);

                    String time = mediaMetadataRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION);
                    int videoLengthInMs = Integer.parseInt(time);

                    float scaleX = getResources().getDimension(R.dimen.imageGrabItemImageX);
                    float scaleY = getResources().getDimension(R.dimen.imageGrabItemImageY);

                    int numThumbs = imageCount;
                    // Example: a 12000 ms video with 6 images takes frames at 0, 2, 4, 6, 8 and 10
                    // s.
                    final long interval = videoLengthInMs / numThumbs;

                    for (int i = 0; i < numThumbs; ++i) {
                        // getFrameAtTime takes microseconds, hence the factor of 1000.
                        // OPTION_CLOSEST_SYNC returns the sync frame nearest that time.
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(i * interval * 1000,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        try {
                            // If scaling throws, for example because no frame was returned, the
                            // unscaled value is stored, and onDraw skips null entries.
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (scaleX), (int) (scaleY), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        thumbnailList.put(i, bitmap);
                    }

                    returnBitmaps(thumbnailList);
                } catch (final Throwable e) {
                    // Any failure during extraction is passed to the default uncaught-exception
                    // handler instead of being drawn.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } finally {
                    // Runs on every path, so the retriever is always released.
                    QCUtilities.releaseRetriever(mediaMetadataRetriever);
                }
            }
        });
    }

    private void returnBitmaps(final LongSparseArray<Bitmap> thumbnailList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The whole map is swapped at once on the UI thread, so onDraw never sees a map
                // that is partly filled.
                mBitmapList = thumbnailList;
                invalidate();
            }
        }, 0L);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmapList != null) {
            canvas.save();

            // Drawing starts after the half-screen padding, and each bitmap advances x by its own
            // width, so null entries leave no gap.
            int left = getLocalPaddingLeft();

            for (int i = 0; i < mBitmapList.size(); i++) {
                Bitmap bitmap = mBitmapList.get(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, left, 0, null);
                    left += bitmap.getWidth();
                }
            }
        }

        // Every draw posts another hide of the dialog five seconds later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.hide();
                }
            }
        }, 5000);
    }

    public void setVideo(Uri data) {
        mVideoUri = data;
    }

    private int getLocalPaddingLeft() {
        return getPaddingLeft() + (int) SCROLL_PADDING;
    }

    private int getLocalPaddingRight() {
        return getPaddingRight() + (int) SCROLL_PADDING;
    }
}
