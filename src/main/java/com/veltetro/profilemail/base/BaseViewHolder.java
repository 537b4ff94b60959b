/*
 * Base RecyclerView holder. The constructor stores the item view, binds the subclass's annotated
 * fields with ButterKnife, then calls initView, so bound views are ready there. Subclasses fill a
 * row in bind and report actions through listener.
 */
package com.veltetro.profilemail.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected OnItemActionListener listener;
    protected View rootView;

    public BaseViewHolder(View view) {
        super(view);
        rootView = view;
        ButterKnife.bind(this, view);
        initView();
    }

    private boolean binding;

    /**
     * Shows the row at this position. A holder implements it under one of its two names, bind or
     * getColorCompat, and either name reaches it.
     */
    public void bind(int position) {
        if (binding) return;
        binding = true;
        try {
            getColorCompat(position);
        } finally {
            binding = false;
        }
    }

    public void getColorCompat(int position) {
        if (binding) return;
        binding = true;
        try {
            bind(position);
        } finally {
            binding = false;
        }
    }

    public View getContentView() {
        return rootView;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void initView() {
    }

    public static interface OnItemActionListener {
        void onAction(int action, Object data);
    }
}
