/*
 * Draws a horizontal strip of thumbnails sampled from the video set through setVideo. When the
 * width changes, onSizeChanged takes off the padding and starts a background task. That task reads
 * the duration, splits it into as many equal time slots as frame-sized cells fit the width, and
 * grabs and scales one frame per slot. After each frame it passes a copy of the partial list to
 * returnBitmaps, which swaps mBitmapList and requests a redraw; onDraw then lays the bitmaps left
 * to right. mVideoUri must be set before the task runs, because it is read there.
 */
package com.ixnovik.capture.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.view.WindowManager;

import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCUtilities;

public class QCPhotoFramesView extends View {

    /**
     * Extra horizontal inset in pixels, the sum of two dimension resources, added on each side by
     * getLocalPaddingLeft and getLocalPaddingRight and truncated to int there.
     */
    private float THUMB_PADDING = getResources().getDimension(R.dimen.thumb_width) + getResources().getDimension(R.dimen.thumb_padding);
    private Uri mVideoUri;
    /**
     * Thumbnails keyed by slot index 0..n-1; it stays null until the first frame is published, and
     * onDraw draws nothing until then.
     */
    private LongSparseArray<Bitmap> mBitmapList = null;
    //屏幕显示的item项的高度
    private int mHeightView = getContext().getResources().getDimensionPixelOffset(R.dimen.photoFrameItemImageY);
    private ProgressDialog progressDialog;
    private Handler mHandler;
    public QCPhotoFramesView(final Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressDialog = new ProgressDialog(context,R.style.SpinnerProgressStyle);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // The no-argument Handler binds to the constructing thread's looper, so the delayed
        // dialog-hiding runnable posted in onDraw runs on that thread.
        mHandler = new Handler();
    }
    public QCPhotoFramesView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Minimum width is both paddings plus the thumbnail inset on each side; the height asks
        // for one thumbnail row plus vertical padding.
        int minw = getLocalPaddingLeft()+getLocalPaddingRight()+ getSuggestedMinimumWidth();

        int w = resolveSizeAndState(minw, widthMeasureSpec, 1);
        int h = resolveSizeAndState(mHeightView + getPaddingBottom() + getPaddingTop(), heightMeasureSpec, 1);
        setMeasuredDimension(w, h);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Places the dialog window one row height above the view's top on screen, e.g. top 800 px
        // and row 120 px give y = 680; a showing dialog is hidden before the new attributes are
        // applied.
        WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
        layoutParams.y = location[1]-mHeightView;
        if(progressDialog.isShowing()){
            progressDialog.hide();
        }
        progressDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Frames are regenerated only when the width changes; a height-only change keeps the
        // current thumbnails.
        if (w != oldw) {
            //可以绘制的整个view宽度
            int drawWidth=w-getLocalPaddingLeft()-getLocalPaddingRight();
            getBitmap(drawWidth);
        }
    }

    private void getBitmap(final int view_Width) {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    final LongSparseArray<Bitmap> thumbnailList = new LongSparseArray<>();

                    retriever.setDataSource(getContext(), mVideoUri);
                    // 取得视频的长度(单位为毫秒)
                    String seconds = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Duration is in milliseconds; a missing value makes parseInt throw, and the
                    // catch below hands that to the default uncaught-exception handler.
                    int videoSeconds = Integer.parseInt(seconds);
                    float displayPerFrame=getResources().getDimension(R.dimen.photoFrameItemImageX);
                    // Rounds up so a partial cell at the right edge still gets a frame: 1000 px
                    // over 120 px cells gives ceil(8.33) = 9 slots, and a 9000 ms video then gives
                    // interval = 1000 ms.
                    int itemNumber= (int)Math.ceil(view_Width/displayPerFrame);

                    final long interval = videoSeconds/itemNumber;
                    int size= itemNumber;
                    int imagesPerFrame=view_Width;
                    // Both operands are int, so the division truncates before widening: 1000/9
                    // gives 111.0, and nine frames span 999 px.
                    final float frameWidth=imagesPerFrame/size;
                    final float frameHeight=getResources().getDimension(R.dimen.photoFrameItemImageY);
                    for (int i = 0; i < size; ++i) {
                        Bitmap bitmap = null;
                        // getFrameAtTime takes microseconds, hence the factor 1000; i * interval
                        // is computed as long.
                        bitmap = retriever.getFrameAtTime(i * interval * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        try {
                            Matrix matrix = new Matrix();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            float scaleWidth=frameWidth/width;
                            float scaleHeight=frameHeight/height;
                            // x and y are scaled independently to fill exactly one cell, so the
                            // source aspect ratio is not kept.
                            matrix.postScale(scaleWidth,scaleHeight);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If scaling throws, e.g. getFrameAtTime returned null, the unscaled or
                        // null bitmap is still stored; onDraw skips nulls, so the later thumbnails
                        // shift left.
                        thumbnailList.put(i, bitmap);
                        // Publishes after every frame so the strip fills in progressively. A copy
                        // is handed over each time, so onDraw never reads the array being filled.
                        returnBitmaps(thumbnailList.clone());
                    }
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } finally {
                    // In finally so the retriever is released after success or failure.
                    QCUtilities.releaseRetriever(retriever);
                }
            }
        });
    }
    /**
     * Returns the smaller of the equal-slot interval and a duration-based step: 7000 ms over 9
     * slots gives 777 against 1000, so 777; 90000 ms gives 10000 against 90000/15 = 6000, so 6000.
     */
    private int getImageGenerationTimeInterval(final int videoSeconds,int view_width){
        //按照屏幕宽度的图片数进行平均
        float display_Width=getResources().getDimension(R.dimen.photoFrameItemImageX);
        //按视频时间长短划分间隔
        int interval=videoSeconds/((int)Math.ceil(view_width/display_Width));
        int timeInterval;
        // Under 5 s the table adds no cap, and the equal-slot interval is returned as is.
        if(videoSeconds<5000){
            timeInterval=interval;
        }
        else if(videoSeconds<10000){
            timeInterval=1000;
        }
        else if(videoSeconds<20000){
            timeInterval=2000;
        }
        else if(videoSeconds<30000){
            timeInterval=3000;
        }
        else if(videoSeconds<40000){
            timeInterval=4000;
        }
        else if(videoSeconds<60000){
            timeInterval=5000;
        }
        else if(videoSeconds<120000){
            timeInterval=videoSeconds/15;
        }
        else if(videoSeconds<300000){
            timeInterval=videoSeconds/16;
        }
        else if(videoSeconds<360000){
            timeInterval=videoSeconds/18;
        }
        else if(videoSeconds<480000){
            timeInterval=videoSeconds/19;
        }
        else if(videoSeconds<600000){
            timeInterval=videoSeconds/20;
        }
        else if(videoSeconds<900000){
            timeInterval=videoSeconds/21;
        }
        else if(videoSeconds<1200000){
            timeInterval=videoSeconds/22;
        }
        else if(videoSeconds<1500000){
            timeInterval=videoSeconds/23;
        }
        else if(videoSeconds<1800000){
            timeInterval=videoSeconds/24;
        }
        else {
            timeInterval=videoSeconds/25;
        }
        return Math.min(interval,timeInterval);
    }
    /**
     * Hands the copy to UiThreadExecutor with no delay; the task replaces the whole mBitmapList
     * reference and then invalidates, rather than changing the array already being drawn.
     */
    private void returnBitmaps(final LongSparseArray<Bitmap> thumbnailList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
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

            // Drawing starts after the left inset at y 0, and each bitmap advances x by its own
            // width. get(i) looks up by key, which equals the index because keys are put as
            // 0..n-1.
            int offsetX = getLocalPaddingLeft();
            for (int i = 0; i < mBitmapList.size(); i++) {
                Bitmap bitmap = mBitmapList.get(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, offsetX, 0, null);
                    offsetX += bitmap.getWidth();
                }
            }
        }
        //消除加载动画
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every onDraw queues another of these checks 10 s later; each one hides the
                // dialog only if it is still showing.
                if(progressDialog.isShowing()){
                    progressDialog.hide();
                }
            }
        },10000);
    }

    /**
     * Only stores the URI; thumbnails are built on the next width change, not here.
     */
    public void setVideo(Uri uri) {
        mVideoUri = uri;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Utility

    private int getLocalPaddingLeft() {
        // The same sum, mirrored on the right, sets both the measured minimum width and the
        // drawable width passed to getBitmap.
        return getPaddingLeft() + (int) THUMB_PADDING;
    }

    private int getLocalPaddingRight() {
        return getPaddingRight() + (int) THUMB_PADDING;
    }

}
