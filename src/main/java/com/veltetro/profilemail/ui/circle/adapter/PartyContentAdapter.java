/*
 * Shows parties in a load-more list, one row per Party. Each row carries its cover, name, count, a
 * stack of recent members' avatars and a status icon chosen by party type. setParties replaces the
 * adapter's list and refreshes, and each bind hands the position to FunPartyContentViewHolder,
 * which reads the Party there and fills the row. Row clicks report the position and Party to the
 * base class's listener, and isEmpty2 reports whether there are no rows.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.rsp.Party;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

import java.util.ArrayList;
import java.util.List;

public class PartyContentAdapter extends LoadMoreRecyclerAdapter {
    /**
     * Created empty in the constructor and only cleared and refilled afterwards, so getItemCount
     * reads its size without a null check.
     */
    private List<Party> parties;

    public PartyContentAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        initParties();
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }

    private void initParties() {
        parties = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.getColorCompat(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.party_circle_item, parent, false);
        return new FunPartyContentViewHolder(view);
    }

    @Override
    public boolean isEmpty2() {
        // True exactly when there are zero parties; any row makes it false.
        return getItemCount() > 0 ? false : true;
    }

    public void setParties(List<Party> parties) {
        // Null or empty input is ignored, so the previous parties stay on screen and no refresh
        // happens; an empty result cannot clear the list through this method.
        if (parties == null || parties.isEmpty()) {
            return;
        }
        this.parties.clear();
        this.parties.addAll(parties);
        notifyDataSetChanged();
    }

    public class FunPartyContentViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.party_content_head)
        FCHeadImageView partyContentHead;
        @BindView(R.id.party_content_name)
        TextView partyContentName;
        @BindView(R.id.party_content_pilelayout)
        PileLayout partyContentPilelayout;
        @BindView(R.id.party_content_count)
        TextView partyContentCount;
        @BindView(R.id.party_content_status_img)
        ImageView partyContentStatusImg;
        private Party party;
        private int position;
        public FunPartyContentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void getColorCompat(int position) {
            party = parties.get(position);
            this.position = position;
            // With no cover URL the image is cleared, so a recycled view does not keep the previous
            // party's cover.
            if (!TextUtils.isEmpty(party.getCover_url())){
                PictureService.loadImage(party.getCover_url(),partyContentHead);
            } else {
                partyContentHead.setImageDrawable(null);
            }
            // The count is the number of latest users, not a total: a party with 4 latest users
            // shows 4, and one with none or a null list shows 0.
            partyContentCount.setText(context.getString(R.string.person_count, party.getLatest_users() == null ? 0 : party.getLatest_users().size()));
            partyContentName.setText(party.getName());
            showLatestUsers(partyContentPilelayout,party);
            int status = party.getType();
            // Type 0 hides the icon, and types 1 and 2 show their own icons; any other value
            // leaves the icon's visibility and image as the previous binding of this recycled view
            // left them.
            switch (status){
                case 0:
                    partyContentStatusImg.setVisibility(View.GONE);
                    break;
                case 1:
                    partyContentStatusImg.setVisibility(View.VISIBLE);
                    partyContentStatusImg.setImageResource(R.drawable.party_sound_video_icon);
                    break;
                case 2:
                    partyContentStatusImg.setVisibility(View.VISIBLE);
                    partyContentStatusImg.setImageResource(R.drawable.party_player_icon);
                    break;
            }

        }


        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onAction(position,party);
            }
        }
        private void showLatestUsers(PileLayout layout,Party party){
            // Clearing first keeps a recycled row from stacking the avatars of an earlier party on
            // top of this one's.
            layout.removeAllViews();
            List<User> users = party.getLatest_users();
            if (users == null) {
                return;
            }
            for (int i = 0; i < users.size(); i++) {
                // Inflated without attaching so the layout params come from the PileLayout parent,
                // then added explicitly; the cast requires the item layout's root to be an
                // FCHeadImageView.
                FCHeadImageView view = (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout,
                        layout,false);
                PictureService.loadImage(users.get(i).getAvatar_url(),view);
                layout.addView(view);
            }
        }
    }
}
