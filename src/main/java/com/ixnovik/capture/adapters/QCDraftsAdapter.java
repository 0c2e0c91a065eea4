/*
 * Binds saved presentation drafts into list rows through BaseQuickAdapter, which inflates
 * draft_item and calls convert once per row with that row's QUPresentation. Each row gets a title,
 * a state line, a relative modified time, a duration and a thumbnail. Thumbnail loading is a
 * static method, so it can be reused with any context and ImageView.
 */
package com.ixnovik.capture.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;
import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCUtilities;

import java.io.File;
import java.util.List;

public class QCDraftsAdapter extends BaseQuickAdapter<QUPresentation> {
    private Context context;

    public QCDraftsAdapter(Context context, List<QUPresentation> dataList) {
        super(context, R.layout.draft_item, dataList);
        this.context = context;
    }

    /**
     * The title falls back to the untitled-draft string when QUUtils rejects it. The state line
     * tests the title with TextUtils.isEmpty instead: an empty title shows the local state string,
     * and any other title shows the last-modified label.
     */
    @Override
    protected void convert(BaseViewHolder holder, QUPresentation item) {

        holder.setText(R.id.draftName,
                QUUtils.isValidString(item.getTitle()) ? item.getTitle() : context.getString(R.string.createPresentation_untitledDraft))
                .setText(R.id.draftState,
                        TextUtils.isEmpty(item.getTitle()) ? item.getLocalState().getStateString() : context.getString(R.string.last_modified))
                .setText(R.id.draftDate, QCUtilities.getRelativeTimeSpanString(item.getModified()))
                .setText(R.id.draftDuration, QCUtilities.getDuration(item.getDuration()));
        loadThumbnail(context, item, (ImageView) holder.getView(R.id.draftImage));
    }

    /** Shows the presentation's thumbnail file in the view, as each list of presentations does. */
    public static void loadThumbnail(Context context, QUPresentation item, ImageView view) {
        // Glide runs only when a thumbnail record exists. Its URL is read as a local file path,
        // cropped to fill the view, and the default image shows while it loads.
        if (item.getThumbnail() != null)
            Glide.with(context).load(Uri.fromFile(new File(item.getThumbnail().getUrl())))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.drawable.defaultimage)
                    .into(view);
    }


}
