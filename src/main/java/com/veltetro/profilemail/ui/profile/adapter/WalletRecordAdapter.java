/*
 * Shows a growing list of account transactions in a RecyclerView, one row per record, each with a
 * type icon, a description, an apply time and a signed amount. Callers append pages through
 * addRecords, which redraws the whole list. Each row holder reads its record from the shared list
 * by position when it is bound. A tap on a row goes to the base adapter's long-click listener
 * along with that row's record.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.model.AccountTrans;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordAdapter extends BaseRecyclerAdapter{

    /**
     * Only grows: addRecords appends, and nothing here removes entries.
     */
    private List<AccountTrans> records = new ArrayList<AccountTrans>();
    LayoutInflater inflater;
    Context context;

    public WalletRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_wallet_record, parent, false);
        return new CountryCodeViewHolder(view);
    }

    /**
     * Appends without removing duplicates and redraws every row; a null list would throw in
     * addAll.
     */
    public void addRecords(List<AccountTrans> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.icon)
        FCImageView icon;

        @BindView(R.id.info)
        TextView info;

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.change)
        TextView change;

        @BindView(R.id.item_root)
        ConstraintLayout itemRoot;

        AccountTrans trans;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            trans = records.get(position);
            // The icon is requested at 35 by 20 dp, converted to pixels.
            PictureService.loadResized(trans.getType_icon(), icon, dpToPx(35), dpToPx(20));
            info.setText(CommonUtils.nullToEmpty(trans.getType_desc()));
            String applyTime = com.veltetro.profilemail.base.CommonUtils.formatFullDate(trans.getApply_time());
            time.setText(applyTime);
            float amount = trans.getAmount();
            // The sign picks the string resource and the absolute value fills it, so -12.5 and
            // 12.5 both format 12.5, with yuan_minus and yuan_plus respectively; zero counts as
            // positive.
            String amountStr = context.getString(amount>=0?R.string.yuan_plus:R.string.yuan_minus, Math.abs(amount));
            change.setText(amountStr);
            // Non-negative amounts are shown in orange, negative ones in near-black.
            change.setTextColor(Color.parseColor(amount >= 0? "#EB9D00" : "#1A1A1A"));

            // Set again on every bind because holders are reused for different records.
            setViewClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are reported through the long-click listener and dropped when none is set.
            // getAdapterPosition gives the row's current position, which may differ from the one
            // used at bind time.
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), trans);
            }
        }
    }
}
