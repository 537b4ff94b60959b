/*
 * Backs the left menu list of channels. setChannels() filters a raw channel list and flattens it
 * into category rows, each followed by its child channel rows. The adapter then picks one of two
 * row layouts from each channel's type. Category rows (type 0) show an icon per sub_type and, with
 * permission, add and sort buttons. Other rows show the name, a selection marker and a lock state.
 * Clicks go to the listener inherited from FunRecylerAdapter, or open the create-channel dialog or
 * the sort screen. Both holders read the shared channels list by position.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.profilemail.ui.global.ChannelSortActivity;
import com.veltetro.profilemail.ui.global.GlobalActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeftMenuAdapter extends FunRecylerAdapter {

    /**
     * Holds the flattened display order built by arrangeChannels. The positions handed to the
     * holders index into this list.
     */
    private List<Channel> channels = new ArrayList<>();

    public LeftMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The channel type doubles as the view type. Type 0 gets a category row and any other
        // value gets a channel row (see onCreateViewHolder).
        return channels.get(position).getType();
    }

    /**
     * Works in two stages. Type-0 channels are collected as categories, and other channels are
     * grouped in a LinkedHashMap keyed by parent_id. Then each category is emitted followed by its
     * group. Channels with sub_type 2 or 4 are dropped in both branches. Children whose parent_id
     * matches no kept category's id never appear.
     */
    private void arrangeChannels(List<Channel> channelList) {
        Map<Long, List<Channel>> temp = new LinkedHashMap<>();
        List<Channel> catgoryLists = new ArrayList<>();
        for (Channel channel : channelList) {
            int type = channel.getType();
            int sub_type = channel.getSub_type();
            if (type == 0) {
                if (sub_type != 4 && sub_type != 2) {
                    catgoryLists.add(channel);
                }
            } else {
                if (sub_type != 4 && sub_type != 2) {
                    long parent_id = channel.getParent_id();
                    // subList is allocated on every iteration but stored only when parent_id is
                    // new. For a parent already seen, the channel is appended to the existing list
                    // instead.
                    List<Channel> subList = new ArrayList<>();
                    if (temp.containsKey(parent_id)) {
                        List<Channel> channels = temp.get(parent_id);
                        channels.add(channel);
                    } else {
                        subList.add(channel);
                        temp.put(parent_id, subList);
                    }
                }
            }
        }
        // Sorts ascending by position using subtraction. For example, positions 3 and 1 give 2, so
        // the channel with position 1 comes first. Equal positions keep their input order because
        // Collections.sort is stable.
        Collections.sort(catgoryLists, (channel1, channel2) -> channel1.getPosition() - channel2.getPosition());
        List<Channel> result = new ArrayList<>();
        for (Channel category : catgoryLists) {
            result.add(category);
            List<Channel> subs = temp.get(category.getId());
            // A list of one needs no sorting. The null check covers categories that have no
            // children.
            if (subs != null && subs.size() > 1) {
                Collections.sort(subs, (channel1, channel2) -> channel1.getPosition() - channel2.getPosition());
            }
            if (subs != null) {
                result.addAll(subs);
            }
        }
        this.channels.addAll(result);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType != 0) {
            View view = inflater.inflate(R.layout.list_item_menu_layout, parent, false);
            holder = new LeftMenuViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_item_categorymenu_layout, parent, false);
            holder = new LeftMenuCategoryViewHolder(view);

        }
        return holder;
    }


    public void setChannels(List<Channel> channelList) {
        // Null or empty input returns early and leaves the current rows on screen, rather than
        // clearing the menu.
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        // Clearing first is required because arrangeChannels only appends to channels.
        channels.clear();
        arrangeChannels(channelList);
        notifyDataSetChanged();
    }

    /**
     * 求非分类频道(type == 1)的个数
     */
    private int countCategoryChannels() {

        // Counts rows whose type is exactly 1 in the arranged list, so channels that were filtered
        // out are not counted. bind() uses the count to show the sort button only when there is
        // more than one such row.
        int count = 0;
        if (channels != null && !channels.isEmpty()) {
            for (Channel channel : channels) {
                if (channel.getType() == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Binds a type-0 row. It keeps the bound channel so the add click acts on the category this
     * holder last showed.
     */
    class LeftMenuCategoryViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.item_head)
        ImageView itemHead;
        @BindView(R.id.item_tips)
        TextView itemTips;
        @BindView(R.id.head_name)
        TextView headName;
        @BindView(R.id.head_add)
        ImageView headAdd;
        @BindView(R.id.head_sort)
        ImageView headSort;

        Channel channel;

        public LeftMenuCategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // Visibility is reset first because a recycled holder keeps the state of its previous
            // row. itemHead is hidden here and shown again a few steps later.
            itemTips.setVisibility(View.GONE);
            itemHead.setVisibility(View.INVISIBLE);
            channel = channels.get(position);
            headName.setText(channel.getName());
            rootView.setBackground(null);
            itemHead.setVisibility(View.VISIBLE);
            int subtype = channel.getSub_type();
            // Sub_types outside 1 to 4 set no image, so the ImageView keeps whatever drawable it
            // already had.
            switch (subtype) {
                case 4:
                    itemHead.setImageResource(R.drawable.global_menu_task_icon);
                    break;
                case 3:
                    itemHead.setImageResource(R.drawable.global_menu_feed_icon);
                    break;
                case 2:
                    itemHead.setImageResource(R.drawable.global_menu_live_icon);
                    break;
                case 1:
                    itemHead.setImageResource(R.drawable.global_menu_msg_icon);
                    break;
            }
            headName.setTextSize(14);
            // The create permission is bit 5 of the flags returned for argument 0, tested through
            // FlagUtils.
            boolean isCreateFlag = FlagUtils.isBit5(CCApplication.getInstance().getPermissionFlags(0));
            headAdd.setOnClickListener(this);

            // The add button needs a non-negative sub_type, the create bit, and allow_add_sub
            // above zero. The sort button also needs sub_type 1 and more than one type-1 row. For
            // example, a sub_type 3 category with permission shows add but not sort.
            if (channel.getSub_type() > -1 && isCreateFlag && channel.getAllow_add_sub() > 0) {
                headAdd.setVisibility(View.VISIBLE);
                if (channel.getSub_type() == 1 && countCategoryChannels() > 1) {
                    headSort.setVisibility(View.VISIBLE);
                    headSort.setOnClickListener(this::onClick);
                } else {
                    headSort.setVisibility(View.GONE);
                }
            } else {
                headAdd.setVisibility(View.GONE);
                headSort.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_add:
                    // The dialog opens only when the adapter's context is a GlobalActivity that is
                    // not finishing. With any other context the add click does nothing.
                    if (LeftMenuAdapter.this.context instanceof GlobalActivity) {
                        GlobalActivity activity = (GlobalActivity) LeftMenuAdapter.this.context;
                        if (!activity.isFinishing()) {
                            activity.showCreateChannelDialog(channel.getSpace_id(), channel.getId(), channel.getSub_type());
                        }
                    }
                    break;
                case R.id.head_sort:
                    Intent intent = new Intent(LeftMenuAdapter.this.context, ChannelSortActivity.class);
                    LeftMenuAdapter.this.context.startActivity(intent);
                    break;

            }
        }
    }

    /**
     * Binds a non-category row. It stores the channel and its position for onClick.
     */
    class LeftMenuViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.item_seleted_view)
        View itemSeleted;
        @BindView(R.id.item_tips)
        TextView itemTips;
        @BindView(R.id.head_name)
        TextView headName;
        @BindView(R.id.head_lock)
        ImageView headLock;
        @BindView(R.id.item_pilelayout)
        PileLayout pileLayout;

        Channel channel;
        int position;

        public LeftMenuViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            itemSeleted.setVisibility(View.GONE);
            headLock.setVisibility(View.GONE);
            channel = channels.get(position);
            this.position = position;
            headName.setText(channel.getName());
            // Feed channels replace the channel name with a fixed string resource.
            if(channel.isFeedChannel()) {
                headName.setText(R.string.all_feed);
            }

            // The row is marked selected when its id equals the value AppPrefs returns for the
            // application's default space id.
            long lastChannelId = AppPrefs.getChooseCurrentSpaceId(CCApplication.getInstance().getDefaultSpaceId());
            if (lastChannelId == channel.getId()) {
                itemSeleted.setVisibility(View.VISIBLE);
            }
            rootView.setBackgroundResource(R.drawable.leftmenu_click_background);
            rootView.setClickable(true);
            rootView.setOnClickListener(this::onClick);
            // Private channels (is_private 1) always show the lock view. Bit 19 of that channel's
            // own flags picks the unlocked or locked icon. Locked rows lose the click background
            // but remain clickable.
            if (channel.getIs_private() == 1) {
                headLock.setVisibility(View.VISIBLE);
                boolean isViewFlag = FlagUtils.isBit19(CCApplication.getInstance().getPermissionFlags(channel.getId()));
                if (!isViewFlag) {
                    headLock.setImageResource(R.drawable.lock_icon);
                    rootView.setBackground(null);
                } else {
                    headLock.setImageResource(R.drawable.unlock_icon);
                }
            }
            // Non-feed rows hide and empty the pile layout. Feed rows leave it as it was.
            if(!channel.isFeedChannel()) {
                pileLayout.setVisibility(View.GONE);
                pileLayout.removeAllViews();
            }
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks do nothing. Otherwise every row is rebound afterwards, so
            // each one re-reads the selected id from AppPrefs.
            if (listener != null) {
                listener.onAction(position, channel);
                notifyDataSetChanged();
            }
        }
    }
}
