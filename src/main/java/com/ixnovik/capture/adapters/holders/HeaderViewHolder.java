/*
 * Caches a header row's layout and title views once, when RecyclerView creates the holder, so
 * later binding reuses these references instead of searching the view tree again.
 */
package com.ixnovik.capture.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.capture.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final View headerLayout;
    public final TextView headerTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        headerLayout = itemView.findViewById(R.id.headerLayout);
        headerTitle = itemView.findViewById(R.id.headerTitle);
    }
}
