/*
 * Turns a sorted list of country codes into a flat list of rows, where each new initial letter is
 * preceded by a label row. It records the position of each label so the activity can scroll to it.
 * setCountries rebuilds both the rows and the letter map. Each row's view type comes from its
 * index value: 0 for labels and 1 for countries. Tapping a country row finishes the host activity
 * with the chosen code as its result.
 */
package com.veltetro.profilemail.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.data.CountryCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * items holds label and country rows in display order. letterPositions maps each letter to the
     * position of its label row in items.
     */
    private List<CountrySelection> items = new ArrayList<>();
    private Map<String, Integer> letterPositions = new HashMap<>();

    public CountryCodeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is a country row, anything else is a letter label
        if (viewType != 1) {
            View view = inflater.inflate(R.layout.list_item_base_string, parent, false);
            return new LabelViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_item_countrycode, parent, false);
            return new CountryCodeViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        CountrySelection item = items.get(position);
        return item.getIndex();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setCountries(List<CountryCode> countryCodes) {
        // A null or empty list still clears both collections and refreshes, so the screen shows no
        // rows rather than stale ones.
        if (countryCodes == null || countryCodes.isEmpty()) {
            letterPositions.clear();
            items.clear();
            notifyDataSetChanged();
            return;
        }

        letterPositions.clear();
        items.clear();

        for (CountryCode countryCode : countryCodes) {
            String letter = String.valueOf(countryCode.getEnglishFirst());

            // A label is added only the first time a letter appears, so the input must be grouped
            // by letter. For example, A1, A2, B1 give rows [A, A1, A2, B, B1], with A at 0 and B
            // at 3.
            if (letterPositions.get(letter) == null) {
                letterPositions.put(letter, items.size());
                CountrySelection selection = new CountrySelection();
                selection.setIndex(0);
                selection.setName(letter);
                items.add(selection);
            }

            CountrySelection selection = new CountrySelection();
            selection.setIndex(1);
            selection.setCountryCode(countryCode);
            items.add(selection);
        }

        notifyDataSetChanged();
    }

    public int getLetterPosition(String letter) {
        // Only letters present in the most recent setCountries list have an entry.
        return letterPositions.get(letter);
    }

    class LabelViewHolder extends BaseViewHolder {

        @BindView(android.support.v4.R.id.text) TextView text;

        public LabelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int adapterPosition) {
            CountrySelection item = items.get(adapterPosition);
            text.setText(item.getName());
        }
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.country_name) TextView countryName;
        @BindView(R.id.number) TextView number;

        CountrySelection item;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int adapterPosition) {
            item = items.get(adapterPosition);
            countryName.setText(item.getCountryCode().getName());
            number.setText(context.getString(R.string.format_country_code, item.getCountryCode().getNumber()));
            // The holder registers itself as the click listener, so onClick reads the item bound
            // here; rebinding a recycled holder replaces that item.
            setViewClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only an Activity context can deliver a result, so the tap does nothing otherwise.
            // The chosen CountryCode goes under the key "countryCode", which the caller must use
            // to read it back.
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                Intent intent = new Intent();
                intent.putExtra("countryCode", item.getCountryCode());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
