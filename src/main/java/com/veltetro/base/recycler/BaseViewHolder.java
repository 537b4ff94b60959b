/*
 * Wraps a row view and binds its annotated fields with ButterKnife at construction. It stores the
 * click and long-click listeners that the adapter passes in on each bind, and subclasses fill the
 * row in bind(position).
 */
package com.veltetro.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected View view;
    protected OnItemClickListener2 clickListener;
    protected OnItemLongClickListener longClickListener;



    public BaseViewHolder(View view) {
        super(view);

        this.view = view;
        ButterKnife.bind(this, view);

    }


    /**
     * Sets a listener directly on the row view, apart from the stored item listeners, which this
     * class never invokes itself.
     */
    public void setViewClickListener(View.OnClickListener listener) {
        this.view.setOnClickListener(listener);
    }

    public void setViewLongClickListener(View.OnLongClickListener listener) {
        this.view.setOnLongClickListener(listener);
    }

    public View getView() {
        return view;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public abstract void bind(int position);

    /**
     * The type parameter carries the row's data item to the listener together with its position.
     */
    public interface OnItemClickListener2<T>{
        void onItemClick(int position, T thisData);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(int position, T thisData);
    }
}
