/*
 * Shows a list of Float amounts in one row layout, with the base adapter's selected position
 * highlighted. setAmounts replaces the list, and setRedEnvMode switches how each value is written;
 * both refresh every row. Tapping a row stores it as selected and then reports the position and
 * value to the click listener.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;

import java.util.ArrayList;
import java.util.List;

public class RedEnvAmountAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;

    private List<Float> amounts = new ArrayList<>();
    /**
     * When false, values are shown as "¥%.1f"; when true, they go into the ren_number string with
     * no decimals. Example: 6.66 shows as "¥6.7", or with "7" in the ren_number string.
     */
    private boolean redEnvMode = false;

    public RedEnvAmountAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return amounts == null ? 0 : amounts.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_money_amount_item, parent, false);
        return new CountryCodeViewHolder(view);

    }

    public void setRedEnvMode(boolean mode) {
        redEnvMode = mode;
        notifyDataSetChanged();
    }

    public void setAmounts(List<Float> amounts) {
        // A null or empty argument clears the rows instead of keeping the previous amounts.
        if (amounts == null || amounts.isEmpty()) {
            this.amounts.clear();
            notifyDataSetChanged();
            return;
        }
        this.amounts.clear();
        this.amounts.addAll(amounts);
        notifyDataSetChanged();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        Float value;

        @BindView(R.id.amount)
        TextView amount;


        public CountryCodeViewHolder(View view) {
            super(view);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bind(int position) {
            value = amounts.get(position);
            // The click handler is set again on every bind, for each holder.
            setViewClickListener(this);
            if (redEnvMode) {
                // The selected row gets white text and all other rows get FF6868. setSelected lets
                // a state-dependent background mark the same row.
                amount.setTextColor(getColorRes(position != selectedPosition ? R.color.FF6868 : com.ralnovo.fun.emojilibs.R.color.white));
                // String.format without a locale uses the device default, so the decimal separator
                // can be a comma on some devices.
                amount.setText(context.getString(R.string.ren_number,String.format("%.0f",value)));
                amount.setSelected(position == selectedPosition);
            } else {
                amount.setTextColor(getColorRes(position != selectedPosition ? R.color.FF6868 : com.ralnovo.fun.emojilibs.R.color.white));
                amount.setText(String.format("¥%.1f", value));
                amount.setSelected(position == selectedPosition);
            }
        }

        @Override
        public void onClick(View v) {
            // The selection is stored before the listener runs, so the listener sees the new
            // selected position.
            RedEnvAmountAdapter.this.setSelectedPosition(getAdapterPosition());
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition(), value);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }
}
