/*
 * Wraps one error row's inflated view for RecyclerView, finding its rootView child once at
 * construction.
 */
package com.ixnovik.capture.adapters.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.capture.R;

public class ErrorViewHolder extends RecyclerView.ViewHolder{
    public final View rootView;

    public ErrorViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.rootView);
    }
}
