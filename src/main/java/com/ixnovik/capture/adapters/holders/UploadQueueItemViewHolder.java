/*
 * Caches the views of one upload queue row: the thumbnail, the name, duration and state labels, a
 * "more" image and a MasterLayout state control, all found once from the inflated row.
 */
package com.ixnovik.capture.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.capture.R;
import com.ixnovik.capture.customcontrols.circularprogress.MasterLayout;

public class UploadQueueItemViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final ImageView uploadMore;
    public final ImageView uploadImage;
    public final TextView uploadDuration;
    public final TextView uploadName;
    public final TextView uploadState;
    public final MasterLayout uploadStateBtn;

    public UploadQueueItemViewHolder(View itemView) {
        super(itemView);

        // The row itself serves as rootView, so unlike the children found by id it is never null.
        this.rootView = itemView;
        uploadMore = itemView.findViewById(R.id.uploadMore);
        uploadImage = itemView.findViewById(R.id.uploadImage);
        uploadDuration = itemView.findViewById(R.id.uploadDuration);
        uploadName = itemView.findViewById(R.id.uploadName);
        uploadState = itemView.findViewById(R.id.uploadState);
        // The view with this id must be a MasterLayout or a subclass, or the assignment throws
        // ClassCastException.
        uploadStateBtn = itemView.findViewById(R.id.uploadStateBtn);
    }
}
