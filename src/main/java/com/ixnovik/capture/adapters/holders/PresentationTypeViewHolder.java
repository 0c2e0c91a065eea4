/*
 * Caches the root layout, title and description views of one presentation type row, found once
 * when RecyclerView creates the holder.
 */
package com.ixnovik.capture.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.capture.R;

public class PresentationTypeViewHolder extends RecyclerView.ViewHolder {

    public final View rootLayout;
    public final TextView presentationTypeTitle;
    public final TextView presentationTypeDesc;

    public PresentationTypeViewHolder(View itemView) {
        super(itemView);

        // The root is a child found by id, not itemView itself, so it is null if the inflated
        // layout lacks that id.
        this.rootLayout = itemView.findViewById(R.id.presentationtype_relativelayout);
        presentationTypeTitle = itemView.findViewById(R.id.presentationTypeName);
        presentationTypeDesc = itemView.findViewById(R.id.presentationTypeDesc);
    }
}
