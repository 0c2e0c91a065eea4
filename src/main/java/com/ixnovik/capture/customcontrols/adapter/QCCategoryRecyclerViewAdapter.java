/*
 * Flattens the categories into one row list. getItemViewType walks the visible categories,
 * subtracting each total until it finds the one that owns a position, and encodes that category's
 * list index together with the row kind. onCreateViewHolder can then find the category from the
 * view type alone, and onBindViewHolder repeats the walk to get the position inside the category.
 * Each category supplies its own layouts, holders and binding.
 */
package com.ixnovik.capture.customcontrols.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of categories, each shown as its header, its rows (or its init or error row, by its state)
 * and its footer. Hidden categories are left out.
 */
public class QCCategoryRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_FOOTER = 1;
    private static final int VIEW_ITEM = 2;
    private static final int VIEW_INIT = 3;
    private static final int VIEW_ERROR = 4;
    /**
     * View type = category index × 5 + kind. For example, an item row of category 2 is 2×5+2 = 12,
     * which decodes as 12/5 = 2 and 12%5 = 2. This keeps holders from being reused across
     * categories with different layouts.
     */
    private static final int VIEW_KINDS = 5;

    private final List<QCCategory> categories = new ArrayList<>();

    public void addCategory(QCCategory category) {
        categories.add(category);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (QCCategory category : categories) {
            // A category's total includes its header and footer rows, since kind reads position 0
            // and total−1 as those.
            count += category.isCategoryVisible() ? category.getCategoryItemsTotal() : 0;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int index = 0; index < categories.size(); index++) {
            QCCategory category = categories.get(index);
            if (!category.isCategoryVisible()) {
                continue;
            }
            int total = category.getCategoryItemsTotal();
            if (position < total) {
                // Example: visible totals of 3 and 4 with position 5. The first category does not
                // hold it, so the position drops to 2 and becomes row 2 of the second category.
                return index * VIEW_KINDS + kind(category, position);
            }
            position -= total;
        }
        // Reached only for positions at or past getItemCount.
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    private static int kind(QCCategory category, int position) {
        // A layout id of -1 means the category has no header; the footer check uses the same rule.
        boolean header = category.getCategoryHeaderLayoutId() != -1;
        if (header && position == 0) {
            return VIEW_HEADER;
        }
        if (category.getCategoryFooterLayoutId() != -1 && position == category.getCategoryItemsTotal() - 1) {
            return VIEW_FOOTER;
        }
        // In the INIT or ERROR state, every row between the header and the footer becomes that
        // single kind.
        switch (category.getCategoryState()) {
            case INIT: return VIEW_INIT;
            case ERROR: return VIEW_ERROR;
            default: return VIEW_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The index counts hidden categories too, matching the index encoded by getItemViewType.
        QCCategory category = categories.get(viewType / VIEW_KINDS);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % VIEW_KINDS) {
            case VIEW_HEADER:
                return category.getCategoryHeaderViewHolder(inflater.inflate(category.getCategoryHeaderLayoutId(), parent, false));
            case VIEW_FOOTER:
                return category.getCategoryFooterViewHolder(inflater.inflate(category.getCategoryFooterLayoutId(), parent, false));
            case VIEW_INIT:
                return category.getCategoryInitViewHolder(inflater.inflate(category.getCategoryInitResourceId(), parent, false));
            case VIEW_ERROR:
                return category.getCategoryErrorViewHolder(inflater.inflate(category.getCategoryErrorResourceId(), parent, false));
            default:
                return category.getCategoryItemViewHolder(inflater.inflate(category.getCategoryItemResourceId(), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QCCategory category = categories.get(getItemViewType(position) / VIEW_KINDS);
        // Subtracts the totals of the visible categories before this one, compared by identity, to
        // give the position inside the category.
        for (QCCategory before : categories) {
            if (before == category) {
                break;
            }
            position -= before.isCategoryVisible() ? before.getCategoryItemsTotal() : 0;
        }
        int kind = kind(category, position);
        if (kind == VIEW_HEADER) {
            category.onBindCategoryHeaderViewHolder(holder);
        } else if (kind == VIEW_FOOTER) {
            category.onBindCategoryFooterViewHolder(holder);
        } else {
            // Content rows are numbered from 0 after the header. With a header, row 1 binds
            // content 0.
            category.onBindContentViewHolder(holder, position - (category.getCategoryHeaderLayoutId() != -1 ? 1 : 0));
        }
    }
}
