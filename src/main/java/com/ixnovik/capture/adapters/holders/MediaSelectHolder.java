/*
 * Holds one gallery cell: the thumbnail image, a duration label and the overlay container around
 * that label, all found once from the inflated cell view.
 */
package com.ixnovik.capture.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.capture.R;

public class MediaSelectHolder extends RecyclerView.ViewHolder {

    /**
     * Unlike the other holders here, these fields are not final, so code outside the constructor
     * may reassign them.
     */
    public ImageView imageView;
    public TextView duration;
    public RelativeLayout duration_overlay;
    public MediaSelectHolder(View view) {
        super(view);
        imageView =  view.findViewById(R.id.gallery_image);
        duration = view.findViewById(R.id.media_duration);
        duration_overlay = view.findViewById(R.id.durationOverlay);
    }
}
