/*
 * Edits the list of options for a new vote, with 2 to 15 options. Under the cap, a trailing row
 * acts as the "add option" button. setOptions builds that layout. Taps on the add row or on a
 * delete icon change options and optionCount together and then refresh everything. Each row's text
 * watcher writes edits back into options, which getFilledOptions and areFirstTwoFilled read. After
 * an add, the next bind of the new row opens the keyboard on it.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.lightyear.R;
import com.veltetro.base.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NewVoteOptionsAdapter extends BaseRecyclerAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Holds one entry per row. While optionCount is below 15 this is optionCount + 1 entries, and
     * the last entry belongs to the add row; at 15 there are exactly 15 entries and no add row.
     */
    private List<String> options = new ArrayList<>();
    private VoteTextListener listener;
    /**
     * Number of real options, not counting the add row. Compared with getItemCount() to tell
     * whether the last row is the add row.
     */
    private int optionCount = 2;
    /**
     * Set by an add tap and cleared by focusNewOptionIfNeeded when the new row binds, so the
     * keyboard opens once per add.
     */
    private boolean focusNewOption = false;

    public NewVoteOptionsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }
    
    /**
     * Drops empty strings, which removes the add row's entry and any blank option; for example,
     * ["a", "", "b", ""] gives ["a", "b"].
     */
    public List<String> getFilledOptions() {
        List<String> filledOptions = new ArrayList<>();
        for (String opt : options) {
            if (!TextUtils.isEmpty(opt)) {
                filledOptions.add(opt);
            }
        }
        return filledOptions;
    }

    /**
     * Needs at least two entries. setOptions always provides them, and deletes never remove rows 0
     * or 1, but calling this before setOptions on the empty list throws.
     */
    public boolean areFirstTwoFilled() {
        return !TextUtils.isEmpty(options.get(0)) && !TextUtils.isEmpty(options.get(1));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.new_vote_option_item, parent, false);
        return new CountryCodeViewHolder(view);
    }

    public void setItemLongClickListener(VoteTextListener listener) {
        this.listener = listener;
    }

    /**
     * Traces: 3 inputs give 3 options plus the add row, so 4 rows. 1 input is padded to 2 options,
     * giving 3 rows. 20 inputs are cut to 15 options with no add row. Null or empty input gives 2
     * blank options plus the add row.
     */
    public void setOptions(List<String> options) {
        this.options.clear();
        if (com.veltetro.profilemail.base.CommonUtils.isNotEmpty(options)) {

            for (int i = 0; i < options.size() && i < 15; i++) {
                this.options.add(options.get(i));
            }

            for (int i = options.size(); i < 2; i++) {
                this.options.add("");
            }
            optionCount = this.options.size();

            // trailing "add option" row
            if (15 > this.options.size()) {
                this.options.add("");
            }

        } else {
            for (int i = 0; i < 2; i++) {
                this.options.add("");
            }
            this.options.add("");
            optionCount = 2;
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders are kept out of the shared pool. bind adds a new TextWatcher and click handlers
        // that capture position on every call.
        holder.setIsRecyclable(false);
        holder.bind(position);
    }

    /**
     * After an add, the new option sits just before the add row at getItemCount() - 2. At the cap
     * it is row 14, because the former add row became the option itself. The check position > 1
     * keeps rows 0 and 1 from taking the focus.
     */
    private void focusNewOptionIfNeeded(EditText voteText, int position){
        if (focusNewOption) {
            if (optionCount == 15) {
                if (position == 14) {
                    focusNewOption = false;
                    CommonUtils.showKeyboard(context, voteText);
                }
            } else if (position > 1 && position == getItemCount() - 2) {
                focusNewOption = false;
                CommonUtils.showKeyboard(context, voteText);
            }
        }

    }

    public interface VoteTextListener {
        void onOptionTextChanged(int index, String voteText);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.vote_seq)
        ImageView voteSeq;

        @BindView(R.id.vote_text)
        EditText voteText;

        @BindView(R.id.vote_text_add_desc)
        TextView voteTextAddDesc;

        String optionText;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            optionText = options.get(position);
            this.setViewClickListener(this);
            voteTextAddDesc.setVisibility(View.GONE);
            voteText.setVisibility(View.VISIBLE);
            voteText.setText(CommonUtils.nullToEmpty(optionText));
            if (position == 0) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_seq1);
            }
            if (position == 1) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_seq2);
            }

            // Under the cap, the last row is the add row: it shows the add icon and its
            // description in place of the text field.
            if (optionCount < 15 && position == getItemCount() - 1) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_add);
                voteTextAddDesc.setVisibility(View.VISIBLE);
                voteText.setVisibility(View.GONE);

            } else if (position > 1 && position < getItemCount() - 1
                    || optionCount == 15 && position == 14) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_del);
            }

            voteSeq.setOnClickListener(view -> {
                if (optionCount < 15) {
                    // Tapping the add row inserts a blank entry in front of it unless that would
                    // make 15 rows. For example, with optionCount 14 and 15 rows, nothing is
                    // inserted, optionCount becomes 15, and the old add row becomes the fifteenth
                    // option.
                    if (position == getItemCount() - 1) {
                        if (getItemCount() < 15) {
                            options.add(position, "");
                        }
                        optionCount++;
                        focusNewOption = true;
                        notifyDataSetChanged();
                    } else if (position > 1 && position < getItemCount() - 1) {
                        options.remove(position);
                        optionCount--;
                        notifyDataSetChanged();
                    }
                } else {
                    // At the cap the only tappable delete is row 14; its text is cleared and
                    // decrementing turns it back into the add row.
                    options.set(getItemCount() - 1, "");
                    optionCount--;
                    notifyDataSetChanged();
                }
            });

            voteTextAddDesc.setOnClickListener(view -> {
                // Does the same as tapping the add icon on the last row, so both targets add an
                // option in the same way.
                if (getItemCount() < 15) {
                    options.add(position, "");
                }
                optionCount++;
                focusNewOption = true;
                notifyDataSetChanged();
            });

            voteText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each edit into options at the position captured in this bind, and
                    // passes the same text to the listener.
                    options.set(position, voteText.getText().toString());
                    if (listener != null) {
                        listener.onOptionTextChanged(position, voteText.getText().toString());
                    }
                }
            });

            focusNewOptionIfNeeded(voteText, position);
        }

        @Override
        public void onClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), optionText);
            }
        }
    }
}
