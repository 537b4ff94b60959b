/*
 * Holds two lists. members holds the rows shown; setMembers replaces it and addMembers appends
 * further pages. selected holds the ticked members; it is seeded from the channel's managers and
 * matched only by uid. A row's tick is recomputed from selected on every bind, so ticks do not
 * depend on which member objects are currently shown. A tap toggles the member in selected,
 * rebinds that row and asks the hosting activity to refresh.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.ui.global.ChannelMembersActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a channel, each with a tick, to choose the channel's managers; the current
 * managers start ticked. Mode 0 lists all members, mode 1 search results, with the query marked
 * in the names. Ticks are kept by uid across pages and modes, and every change is reported to
 * ChannelMembersActivity.updateSelection.
 */
public class ChannelMembersAdapter extends FunRecylerAdapter {
    /**
     * The rows on screen; only replaced or appended, never filtered here.
     */
    private final List<SpaceMember> members = new ArrayList<>();
    /**
     * A tap adds a member only when its uid is absent, so taps never add a second copy.
     */
    private final List<SpaceMember> selected = new ArrayList<>();
    private int mode;
    /**
     * Never null, so bind can call contains on it.
     */
    private String query = "";

    public ChannelMembersAdapter(Context context, Channel channel) {
        super(context);
        if (channel != null && channel.getManagers() != null) {
            selected.addAll(channel.getManagers());
        }
    }

    public void setMembers(List<SpaceMember> list) {
        members.clear();
        // Clears and then reuses addMembers, which does the single notify.
        addMembers(list);
    }

    public void addMembers(List<SpaceMember> list) {
        // A null page adds nothing but still refreshes the list.
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setQuery(String query) {
        // Null becomes empty, which turns highlighting off.
        this.query = query == null ? "" : query;
        notifyDataSetChanged();
    }

    /** Members can always be ticked here: the screen exists to pick managers. */
    public boolean isSelectMode() {
        return true;
    }

    public List<SpaceMember> getSelectedMembers() {
        // A copy, so changing the returned list does not change the ticks.
        return new ArrayList<>(selected);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Linear search by uid, so a member object from a new page or from search results matches one
     * ticked earlier when the uid is the same.
     */
    private int indexOfSelected(long uid) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(inflater.inflate(R.layout.adapter_global_memebers, parent, false));
    }

    class MemberHolder extends BaseViewHolder implements View.OnClickListener {
        private SpaceMember member;

        MemberHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            member = members.get(position);
            // Avatar loaded at 45 x 45 dp.
            PictureService.loadResized(member.getAvatar_url(), (FCHeadImageView) rootView.findViewById(R.id.member_head), dpToPx(45f), dpToPx(45f));
            TextView name = rootView.findViewById(R.id.member_name);
            // A null nick shows as empty and is never highlighted.
            String nick = member.getNick_name() == null ? "" : member.getNick_name();
            // Highlights only in mode 1, with a non-empty query that is found in the nick.
            if (mode == 1 && !TextUtils.isEmpty(query) && nick.contains(query)) {
                // Nick and query are both HTML-escaped before the font tag is spliced in, so
                // markup in a name shows as text. Every occurrence is coloured; e.g. nick "Anna"
                // with query "n" colours both n's.
                name.setText(Html.fromHtml(TextUtils.htmlEncode(nick).replace(TextUtils.htmlEncode(query),
                        "<font color='#FF4E4E'>" + TextUtils.htmlEncode(query) + "</font>")));
            } else {
                name.setText(nick);
            }
            CheckBox checkbox = rootView.findViewById(R.id.member_checkbox);
            // The box only shows the state; the whole row takes the click.
            checkbox.setClickable(false);
            // The tick comes from selected on each bind, so a recycled row shows the right state.
            checkbox.setChecked(indexOfSelected(member.getUid()) >= 0);
        }

        @Override
        public void onClick(View v) {
            // Toggle: an existing uid is removed by its index, otherwise this member is added.
            int index = indexOfSelected(member.getUid());
            if (index >= 0) {
                selected.remove(index);
            } else {
                selected.add(member);
            }
            // Only this row is rebound.
            notifyItemChanged(getAdapterPosition());
            // The activity is told only while it is not finishing; with any other context only the
            // row is redrawn.
            if (context instanceof ChannelMembersActivity && !((ChannelMembersActivity) context).isFinishing()) {
                ((ChannelMembersActivity) context).updateSelection();
            }
        }
    }
}
