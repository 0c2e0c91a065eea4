/*
 * Shows device images or videos for picking, backed by a list of QCMediaData whose file paths feed
 * Glide. One constructor takes a ready list. The other fills the list from MediaStore: images
 * through getAllImagesPath and videos through FileUtils. The media type fixed at construction
 * decides, on every bind, whether the duration overlay shows. Taps arrive through
 * RecyclerTouchListener, which reports the touched child's adapter position to a ClickListener.
 */
package com.ixnovik.capture.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixnovik.capture.R;
import com.ixnovik.capture.adapters.holders.MediaSelectHolder;
import com.ixnovik.capture.camera2.QCMediaData;
import com.ixnovik.capture.camera2.QCMediaType;
import com.ixnovik.capture.commons.QCUtilities;
import com.ixnovik.capture.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class QCMediaSelectAdapter extends RecyclerView.Adapter<MediaSelectHolder> {
    private Context context;
    private ArrayList<QCMediaData> itemList;
    private QCMediaType mediaType;
    private int screenWidth;

    /**
     * Keeps the caller's list as given, so the caller and the adapter share it. A null list is
     * tolerated by getItemCount.
     */
    public QCMediaSelectAdapter(Context con, QCMediaType type, ArrayList<QCMediaData> itemList) {
        this.itemList = itemList;
        this.context = con;
        this.mediaType = type;

    }

    public QCMediaSelectAdapter(Context con, QCMediaType type) {
        this.itemList = new ArrayList<>();
        this.context = con;
        this.mediaType = type;
        // Any type other than IMAGE is loaded as video.
        if (mediaType == QCMediaType.IMAGE) {
            itemList = getAllImagesPath();
        } else {
            itemList = FileUtils.getMediaDataListFromUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, con);
        }

    }

    @Override
    public MediaSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_media_select, null);

        MediaSelectHolder holder = new MediaSelectHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MediaSelectHolder holder, int position) {
        QCMediaData item = itemList.get(position);
        // Both branches set the overlay visibility because holders are recycled. Without this, an
        // image bound into a holder that last showed a video would keep the old duration visible.
        if (mediaType == QCMediaType.IMAGE) {
            holder.duration_overlay.setVisibility(View.GONE);
        } else {
                holder.duration_overlay.setVisibility(View.VISIBLE);
                holder.duration.setText(QCUtilities.getDuration(item.getDuration()));
        }

        Glide.with(context).load(Uri.fromFile(new File(item.getFilePath()))).diskCacheStrategy(DiskCacheStrategy.RESULT).centerCrop().crossFade().placeholder(R.drawable.defaultimage).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }

    /**
     * Returns paths newest first, ordered by date taken descending, with each row's file path
     * becoming one QCMediaData. A null cursor gives an empty list. If reading fails partway, the
     * rows read so far are kept.
     */
    private ArrayList<QCMediaData> getAllImagesPath() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ArrayList<QCMediaData> listOfAllImages = new ArrayList<QCMediaData>();
        String absolutePathOfImage = null;
        String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

        final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, orderBy + " DESC");
        if(cursor!=null){
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Throws IllegalArgumentException when the bucket-name column is missing from the result.
        // This call sits outside the try, so the exception reaches the caller before any row is
        // read.
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        try {
            while (cursor.moveToNext()) {
                absolutePathOfImage = cursor.getString(column_index_data);

                listOfAllImages.add(new QCMediaData(absolutePathOfImage));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(cursor!=null&&!cursor.isClosed())
                    cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        }
        return listOfAllImages;
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see the same objects being
     * bound.
     */
    public ArrayList<QCMediaData> getItemList() {
        return itemList;
    }

    /**
     * Detects taps and long presses on RecyclerView children without consuming touches. Each
     * gesture becomes a ClickListener call carrying the child's adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true makes gestureDetector.onTouchEvent report true for the tap-up
                // event, and that result is what triggers onClick below.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        /**
         * Every event goes to the detector, but onClick fires only when the detector reports a
         * single tap over a child. Returning false lets the RecyclerView keep handling scrolls and
         * flings itself.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, recyclerView.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

}
