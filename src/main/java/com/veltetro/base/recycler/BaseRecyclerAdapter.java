/*
 * Provides a RecyclerView adapter base that keeps one click listener and one long-click listener
 * and copies them onto each holder as it is bound. It also keeps a selected position whose setter
 * rebinds the whole list. Its context helpers act only when the context is a BaseActivity: they
 * show or hide loading, register a Disposable or return the activity, and otherwise do nothing or
 * return null.
 */
package com.veltetro.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.DensityUtil;

import io.reactivex.disposables.Disposable;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected BaseViewHolder.OnItemClickListener2 itemClickListener;
    protected BaseViewHolder.OnItemLongClickListener itemLongClickListener;

    /**
     * -1 means nothing is selected; any int is stored as given, with no range check.
     */
    protected int selectedPosition = -1;

    /**
     * Holders receive the adapter's listeners here on every bind, so a subclass override that
     * skips super leaves them unset.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.setItemLongClickListener(itemLongClickListener);
        holder.setItemClickListener(itemClickListener);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // notifyDataSetChanged rebinds every row, so both the previously selected row and the
        // newly selected row redraw.
        notifyDataSetChanged();
    }

    /**
     * Shows the activity's network loading dialog.
     */
    protected void showLoadingDialog(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showNetLoading();
        }
    }

    public void setItemLongClickListener(BaseViewHolder.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Also true for a negative count that a subclass might return.
     */
    public boolean isEmpty() {
        return getItemCount() <= 0;
    }
    public void setItemClickListener(BaseViewHolder.OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener2 itemClickListener) {
        setItemClickListener(itemClickListener);
    }

    protected BaseActivity getBaseActivity(Context context){
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        } else {
            return null;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected int dpToPx(float dpValue) {
        return DensityUtil.dpToPx(BaseApplication.getApp(), dpValue);
    }

    protected int getColorRes(int resID){
        return BaseApplication.getInstance().getResources().getColor(resID);
    }

    /**
     * When the context is not a BaseActivity, the Disposable is dropped rather than registered.
     */
    protected void addDisposable(Context context, Disposable disposable){
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).subscribe(disposable);
        }
    }
    protected void dismissProgress(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }


}
