/*
 * Lists the options of a vote. Each row shows the option text, a check box, a progress bar with
 * the option's share of totalVotes, and the avatars of voters. Callers feed it through setOptions,
 * setTotalVotes and setSpaceId, and switch modes with setExpired and setSelectable. Shares and
 * voters appear only when the vote is expired or selectable. The selection state lives on the
 * VoteOption objects, which getSelectedIds and getSelectedOption read.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.data.VoteOption;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

import java.util.ArrayList;
import java.util.List;

public class VoteChoiceAdapter extends BaseRecyclerAdapter {
    private List<VoteOption> options = new ArrayList<>();
    /**
     * setTotalVotes does not notify the adapter, so rows already bound keep the old value until
     * they are rebound.
     */
    private long totalVotes;

    LayoutInflater inflater;
    Context context;
    private boolean expired = false;
    private boolean selectable = false;
    /**
     * Assigned only by the two-argument constructor, so every row of one adapter uses the same
     * mode.
     */
    private boolean showProgress = true;
    /**
     * Read when a row's voter list is tapped, so a later setSpaceId also applies to rows already
     * bound.
     */
    private long spaceId;

    public VoteChoiceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * Joins the ids of selected options with commas and drops the trailing comma. Ids 3 and 7
     * selected give "3,7"; none selected gives an empty string.
     */
    public String getSelectedIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for (VoteOption option : options) {
            if (option.isSelected()) {
                stringBuilder.append(option.getId()).append(",");
            }
        }
        if (stringBuilder.length() > 0) {
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return "";
    }

    public VoteOption getSelectedOption() {
        // Returns the first selected option in list order, or null when none is selected.
        for (VoteOption option : options) {
            if (option.isSelected()) {
                return option;
            }
        }
        return null;
    }




    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemView = inflater.inflate(R.layout.feed_choice_item_detail, viewGroup, false);
        return new CountryCodeViewHolder(itemView);
    }

    public void setOptions(List<VoteOption> options) {
        if (options == null || options.isEmpty()) {
            this.options.clear();
            notifyDataSetChanged();
            return;
        }
        this.options.clear();
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    public void setTotalVotes(long totalVotes) {
        this.totalVotes = totalVotes;
    }

    public VoteChoiceAdapter(Context context, boolean showProgress) {
        this(context);
        this.showProgress = showProgress;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }


    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.option_percentage)
        ProgressBar optionPercentage;
        @BindView(R.id.choice_percent)
        TextView choicePercent;
        @BindView(R.id.voted_member_list)
        PileLayout votedMemberList;
        @BindView(R.id.voted_member_desc)
        TextView votedMemberDesc;
        @BindView(R.id.voted_member_lay)
        LinearLayout votedMemberLay;
        @BindView(R.id.progress_lay)
        ConstraintLayout progressLay;
        @BindView(R.id.select_icon)
        CheckBox selectIcon;
        @BindView(R.id.select_icon_mask)
        View selectIconMask;
        @BindView(R.id.choice_text)
        TextView choiceText;
        @BindView(R.id.prgress_top_lay)
        ConstraintLayout prgressTopLay;

        VoteOption option;

        public CountryCodeViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int i) {
            option = options.get(i);

            // Listeners are set on every bind, and both the row and the check box mask route to
            // onClick.
            setViewClickListener(this);
            selectIconMask.setOnClickListener(this);
            choiceText.setText(option.getOption_desc());
            if (showProgress) {
                // Hidden first so that a recycled holder shows the voter row only when this option
                // has votes.
                votedMemberLay.setVisibility(View.GONE);
                choiceText.setSelected(option.isSelected());
                selectIcon.setChecked(option.isSelected());

                optionPercentage.setVisibility(View.VISIBLE);
                optionPercentage.setProgressDrawable(context.getResources().getDrawable(
                        expired ? R.drawable.option_percentage_seekbar_expired : R.drawable.option_percentage_seekbar));

                // Outside the expired and selectable modes, the box uses the normal drawable and
                // the bar stays empty.
                if (expired || selectable) {
                    // The disabled selected icon is used only for a selected option of an expired
                    // vote.
                    selectIcon.setButtonDrawable(option.isSelected() && expired ? R.drawable.ic_choice_selected_disable : R.drawable.vote_check_box);
                    if (option.getVote_count() > 0) {
                        votedMemberLay.setVisibility(View.VISIBLE);
                        votedMemberList.setAvatarUrls(option.getAvatar_urls(), false);
                        votedMemberDesc.setText(option.getVoteMemberDesc());
                        votedMemberLay.setOnClickListener(view -> Navigator.openVoteOption(context, option, spaceId));
                    }
                    if (option.getVote_count() > 0 && totalVotes > 0) {
                        choicePercent.setVisibility(View.VISIBLE);
                        // Rounded to the nearest whole percent: 1 of 3 votes gives 33 and 2 of 3
                        // gives 67. The check totalVotes > 0 avoids dividing by zero, and the
                        // result is also stored on the option.
                        int percent = Math.round((option.getVote_count() * 100 * 1.f) / totalVotes);
                        choicePercent.setText(percent + "%");
                        optionPercentage.setProgress(percent);
                        option.setPercent(percent);
                    } else {
                        // INVISIBLE rather than GONE keeps the label's space in the layout.
                        choicePercent.setVisibility(View.INVISIBLE);
                        optionPercentage.setProgress(0);
                    }
                } else {
                    selectIcon.setButtonDrawable(R.drawable.vote_check_box);
                    choicePercent.setVisibility(View.INVISIBLE);
                    optionPercentage.setProgress(0);
                }
            } else {
                progressLay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only reports the tap with the position and bound option; the selection is not
            // toggled here.
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), option);
            }
        }
    }


    public void setExpired(boolean expired) {
        // Refreshes all rows so the progress drawable and check icons switch style.
        this.expired = expired;
        notifyDataSetChanged();
    }
}
