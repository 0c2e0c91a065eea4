/*
 * Abstract section of a recycler list that reports how many rows it occupies and binds those rows
 * according to its state. In DONE state, the subclass's item count and item binder supply the
 * content rows. INIT and ERROR replace those rows with a single status row. Optional header and
 * footer rows are counted only when their layout ids have been set. The default view holder
 * factories wrap each non-item view in QCCategoryRecyclerViewAdapter.EmptyViewHolder.
 */
package com.ixnovik.capture.customcontrols.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

abstract public class QCCategory {
    /**
     * New categories start in DONE, so their content rows come from getContentItemsTotal until the
     * state is changed.
     */
    private CategoryState categoryState = CategoryState.DONE;
    /**
     * -1 marks no header or footer; any other value adds one row in getCategoryItemsTotal.
     */
    private int categoryHeaderLayoutId = -1;
    private int categoryFooterLayoutId = -1;
    private int categoryItemResourceId;
    private int categoryInitResourceId;
    private int categoryErrorResourceId;

    public enum CategoryState{
        INIT,
        DONE,
        ERROR,
    }

    /**
     * The package-private no-argument constructor leaves the item, init and error resource ids at
     * 0.
     */
    QCCategory(){}

    public QCCategory(int categoryItemResourceId, int statusInitResourceId, int statusErrorResourceId) {
        this.categoryItemResourceId = categoryItemResourceId;
        this.categoryInitResourceId = statusInitResourceId;
        this.categoryErrorResourceId = statusErrorResourceId;
    }

    /**
     * Visible by default; this class stores the flag but does not read it when counting rows.
     */
    boolean isVisible = true;

    final public void setCategoryState(CategoryState state){
        categoryState = state;
    }

    final public CategoryState getCategoryState(){ return categoryState; }

    final public boolean isCategoryVisible(){ return isVisible; }

    final public void setCategoryVisible(boolean isVisible){
        this.isVisible = isVisible;
    }

    public void setCategoryHeaderLayoutId(int headerLayoutId){
        categoryHeaderLayoutId = headerLayoutId;
    }

    public int getCategoryHeaderLayoutId(){
        return categoryHeaderLayoutId;
    }

    public void setCategoryFooterLayoutId(int footerLayoutId){
        categoryFooterLayoutId = footerLayoutId;
    }

    final public Integer getCategoryFooterLayoutId(){
        return categoryFooterLayoutId;
    }

    final public int getCategoryItemResourceId(){
        return categoryItemResourceId;
    }

    final public Integer getCategoryInitResourceId(){
        return categoryInitResourceId;
    }

    final public Integer getCategoryErrorResourceId(){
        return categoryErrorResourceId;
    }

    /**
     * offsetPos reaches onBindCategoryItemViewHolder as innerPosition only in DONE. INIT and ERROR
     * bind their single status row without a position.
     */
    final public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int offsetPos){
        switch (getCategoryState()){
            case INIT: onBindCategoryInitViewHolder(holder); break;
            case DONE: onBindCategoryItemViewHolder(holder, offsetPos); break;
            case ERROR: onBindCategoryErrorViewHolder(holder);break;
            default: throw new IllegalStateException("Invalid state");
        }
    }

    final public int getCategoryItemsTotal(){
        int contentItemsTotal;
        switch (getCategoryState()){
            case INIT:
            case ERROR: contentItemsTotal = 1; break;
            case DONE: contentItemsTotal = getContentItemsTotal(); break;
            default: throw new IllegalStateException("Invalid state");
        }
        // For example, DONE with 5 items and only a header set gives 6, and INIT with both header
        // and footer set gives 3.
        return contentItemsTotal
                + (categoryHeaderLayoutId != -1 ? 1 : 0)
                + (categoryFooterLayoutId != -1 ? 1 : 0);
    }

    abstract public int getContentItemsTotal();

    public void onBindCategoryHeaderViewHolder(final RecyclerView.ViewHolder holder){}

    public void onBindCategoryFooterViewHolder(final RecyclerView.ViewHolder holder){}

    public void onBindCategoryInitViewHolder(final RecyclerView.ViewHolder holder){}

    public void onBindCategoryErrorViewHolder(final RecyclerView.ViewHolder holder){}

    abstract public void onBindCategoryItemViewHolder(final RecyclerView.ViewHolder holder, final int innerPosition);

    public RecyclerView.ViewHolder getCategoryHeaderViewHolder(View headerView) {
        return new QCCategoryRecyclerViewAdapter.EmptyViewHolder(headerView);
    }

    public RecyclerView.ViewHolder getCategoryFooterViewHolder(View footerView) {
        return new QCCategoryRecyclerViewAdapter.EmptyViewHolder(footerView);
    }

    public RecyclerView.ViewHolder getCategoryInitViewHolder(View initView) {
        return new QCCategoryRecyclerViewAdapter.EmptyViewHolder(initView);
    }

    public RecyclerView.ViewHolder getCategoryErrorViewHolder(View errorView) {
        return new QCCategoryRecyclerViewAdapter.EmptyViewHolder(errorView);
    }

    abstract public RecyclerView.ViewHolder getCategoryItemViewHolder(View view);
}
