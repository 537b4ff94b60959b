/*
 * Base RecyclerView adapter for BaseViewHolder items. On every bind it passes one shared click
 * listener to the holder. It also has helpers that forward loading and subscription calls to the
 * hosting CCActivity, and color and dp conversions that use the application context.
 */
package com.veltetro.profilemail.base;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;

import io.reactivex.disposables.Disposable;

public abstract class FunRecylerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected BaseViewHolder.OnItemActionListener clickListener;
    protected LayoutInflater inflater;
    // The same context and inflater under the names the Kotlin adapters use.
    protected Context mContext;
    protected LayoutInflater mInflater;

    public FunRecylerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mInflater = inflater;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The listener is set before bind so the bind code can use it. A new listener reaches a
        // row only when that row is next bound.
        holder.setClickListener(clickListener);
        holder.bind(position);
    }

    protected void showLoading(Context context) {
        // These helpers do nothing when the context is not a CCActivity.
        if (context instanceof CCActivity) {
            ((CCActivity) context).showNetLoading();
        }
    }

    protected void dismissLoading(Context context) {
        if (context instanceof CCActivity) {
            ((CCActivity) context).hideLoading();
        }
    }

    protected void setActivityCallback(Context context, Disposable subscription) {
        if (context instanceof CCActivity) {
            ((CCActivity) context).subscribe(subscription);
        }
    }

    public void setClickListener(BaseViewHolder.OnItemActionListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemActionListener listener) {
        setClickListener(listener);
    }

    protected int getColorCompat(int id) {
        // Context.getColor exists from API 23 (M); earlier versions use the deprecated Resources
        // lookup.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                BaseApplication.getInstance().getColor(id) : BaseApplication.getInstance().getResources().getColor(id);
    }

    protected int dpToPx(float dp) {
        return DensityUtil.dpToPx(BaseApplication.getApp(), dp);
    }

    public boolean isEmpty2() {
        return getItemCount() <= 0;
    }
}
