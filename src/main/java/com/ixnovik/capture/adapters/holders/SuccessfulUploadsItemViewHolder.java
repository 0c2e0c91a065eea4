/*
 * Caches every view of one successful-upload row: the thumbnail, the state, name, date and
 * duration labels, and a "more" image, each looked up once from the row layout.
 */
package com.ixnovik.capture.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.capture.R;

public class SuccessfulUploadsItemViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final ImageView draftImage;
    public final TextView draftState;
    public final TextView draftName;
    public final TextView draftDate;
    public final ImageView draftMoreBtn;
    public final TextView draftDuration;

    public SuccessfulUploadsItemViewHolder(View itemView) {
        super(itemView);

        // rootView is the row itself rather than a child found by id, so it is never null, even if
        // the layout has no matching id.
        this.rootView = itemView;
        draftImage = itemView.findViewById(R.id.draftImage);
        draftState = itemView.findViewById(R.id.draftState);
        draftName = itemView.findViewById(R.id.draftName);
        draftDate = itemView.findViewById(R.id.draftDate);
        draftMoreBtn = itemView.findViewById(R.id.draftMore);
        draftDuration = itemView.findViewById(R.id.draftDuration);
    }
}
