/*
 * Shows a list of ReportReason entries in a single row layout. setReasons copies the caller's
 * entries and refreshes every row. Each bind writes the reason's description and its reporter
 * text. Tapping a row stores it as the base adapter's selected position and reports the position
 * and reason through the long-click listener.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.data.ReportReason;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;

    /**
     * The adapter's own list; setReasons copies entries into it instead of keeping the caller's
     * list.
     */
    private List<ReportReason> reasons = new ArrayList<>();

    public ReportReasonAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    public void setReasons(List<ReportReason> reasons) {
        // A null or empty argument clears the rows and still triggers a refresh.
        if (reasons == null || reasons.isEmpty()) {
            this.reasons.clear();
            notifyDataSetChanged();
            return;
        }
        this.reasons.clear();
        this.reasons.addAll(reasons);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_report_reason, parent, false);
        return new CountryCodeViewHolder(view);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        ReportReason reason;

        /**
         * This id comes from the support library's R class, matching the lookup in the binding
         * class.
         */
        @BindView(android.support.v4.R.id.icon)
        ImageView icon;

        @BindView(R.id.reason_text)
        TextView reasonText;

        @BindView(R.id.report_users)
        TextView reportUsers;

        public CountryCodeViewHolder(View view) {
            super(view);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bind(int position) {
            reason = reasons.get(position);
            // The click handler is set again on every bind.
            setViewClickListener(this);
            // A null type_desc is passed through nullToEmpty before it reaches the TextView.
            reasonText.setText(CommonUtils.nullToEmpty(reason.type_desc));
            reportUsers.setText(reason.getReportUserStr());
        }

        @Override
        public void onClick(View v) {
            // Stores the selection first, then reports through longClickListener rather than
            // clickListener, even for a plain tap.
            ReportReasonAdapter.this.setSelectedPosition(getAdapterPosition());
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), reason);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base adapter's handling runs first, then the holder binds the reason at this
        // position.
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }
}
