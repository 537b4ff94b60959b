/*
 * Shows a row of user avatars in a RecyclerView. setUsers fills two parallel lists, one of avatar
 * URLs and one of users, and setAvatarUrls can also replace the URL list alone. The item count
 * comes from the URL list only. On each bind, the holder reads the entry at its position: it shows
 * a default avatar for an empty URL and loads the image otherwise. A tap reports the matching
 * user, or null when the user list is shorter.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.User;

import java.util.ArrayList;
import java.util.List;

public class CircleBuddyHeadAdapter extends FunRecylerAdapter {


    /**
     * Drives getItemCount; it may hold more entries than users when setAvatarUrls is called
     * directly.
     */
    private List<String> avatarUrls = new ArrayList<>();
    /**
     * Index i here belongs to avatarUrls index i when both are filled through setUsers.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Zero means holders keep the size and margin from the item layout; any other value is applied
     * once, in the holder constructor.
     */
    private int iconSize = 0;
    private int iconRightMargin = 0;


    public CircleBuddyHeadAdapter(Context context) {
        super(context);

    }


    @Override
    public int getItemCount() {
        return avatarUrls == null ? 0 : avatarUrls.size();
    }

    /**
     * Clears and refills users in the same loop that collects URLs, so the two lists stay aligned
     * index by index; null clears both and still notifies the adapter.
     */
    public void setUsers(List<User> users) {
        if(users == null) {
            this.setAvatarUrls(null);
            this.users.clear();
            return;
        }
        this.users.clear();
        List<String> avatarUrls = new ArrayList<>();
        for(User user: users) {
            avatarUrls.add(user.getAvatar_url());
            this.users.add(user);
        }
        this.setAvatarUrls(avatarUrls);
    }

    public void setAvatarUrls(List<String> avatarUrls) {
        // Null and empty are handled alike: the list is cleared and the view refreshed. Otherwise
        // the list is replaced by a copy of the caller's entries.
        if (avatarUrls == null || avatarUrls.isEmpty()) {
            this.avatarUrls.clear();
            notifyDataSetChanged();
            return;
        }
        this.avatarUrls.clear();
        this.avatarUrls.addAll(avatarUrls);
        notifyDataSetChanged();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View actView = inflater.inflate(R.layout.buddy_head_item, viewGroup, false);
        return new CountryCodeViewHolder(actView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // getColorCompat here is the holder's bind step; it fills the row for this position.
        holder.getColorCompat(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;


        String avatarUrl;
        User user;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // Because sizing happens only at creation, a change to iconSize after holders exist
            // would not resize rows that are already built.
            if(iconSize != 0) {
                // The cast assumes the icon's parent in buddy_head_item is a FrameLayout; another
                // parent type would throw ClassCastException.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) userIcon.getLayoutParams();
                lp.width = iconSize;
                lp.height = iconSize;
                lp.rightMargin = iconRightMargin;
                userIcon.setLayoutParams(lp);
            }

        }

        @Override
        public void getColorCompat(int position) {
            avatarUrl = avatarUrls.get(position);
            // Guards against a URL list longer than users: with 3 URLs and 2 users, position 2
            // binds user = null.
            if(position < users.size()) {
                user = users.get(position);
            } else {
                user = null;
            }
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the bundled default
            // avatar.
            if(TextUtils.isEmpty(avatarUrl)) {
                userIcon.setImageResource(R.drawable.app_default_avatar);
            } else {
                PictureService.loadImage(avatarUrl, userIcon);
            }
            setItemClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes -1 instead of the adapter position, so receivers get only the user object,
            // which may be null.
            if (listener != null) listener.onAction(-1, user);
        }
    }
}
