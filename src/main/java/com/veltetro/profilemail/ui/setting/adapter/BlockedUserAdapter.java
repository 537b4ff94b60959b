/*
 * Feeds a RecyclerView list of blocked users and section headers, with an edit mode in which user
 * rows can be checked. setUsers or updateUsers fill the single users list. Each row's header_type
 * becomes its view type, which picks the layout in onCreateViewHolder, and onBindViewHolder hands
 * the position to the holder's getColorCompat to fill the views. In edit mode, clicks toggle the
 * row's adapter position in selectedPositions and redraw every row. getSelectedUsers and
 * getSelectedUserIds then map those positions back to users.
 */
package com.veltetro.profilemail.ui.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.profile.ChatScope;

import java.util.ArrayList;
import java.util.List;

public class BlockedUserAdapter extends FunRecylerAdapter{

    private List<User> users = new ArrayList<>();
    private boolean editMode = false;
    /**
     * Holds adapter positions, not users, so any insert shifts them out of step with the
     * list until edit mode is re-entered; removeItem shifts them to match.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public BlockedUserAdapter(Context context) {
        super(context);
    }

    /**
     * The view type is the row's own header_type; onCreateViewHolder treats 1 as a header and
     * every other value as a user row.
     */
    @Override
    public int getItemViewType(int position) {
        return users.get(position).getHeader_type();
    }

    /**
     * Null and empty input both just clear the list; selectedPositions is left untouched either
     * way.
     */
    public void setUsers(List<User> list){
        if(list == null || list.isEmpty()){
            this.users.clear();
            notifyDataSetChanged();
        }else {
            this.users.clear();
            this.users.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so changes made through it skip the notify calls.
     */
    public List<User> getUsers() {
        return users;
    }

    /**
     * Outside edit mode this is false even while positions are still stored.
     */
    public boolean isSelected(int position){
        return  editMode && selectedPositions.contains(position);
    }


    /**
     * Out-of-range positions are ignored; selected positions are shifted to follow the removal.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= users.size()) return;
        this.users.remove(position);
        // Boxing makes this remove the value, not the element at that index; with selections [2,
        // 5], removing row 2 gives [5], and the loop then shifts it to [4].
        selectedPositions.remove(Integer.valueOf(position));
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.get(i) > position) selectedPositions.set(i, selectedPositions.get(i) - 1);
        }
        notifyItemRemoved(position);
    }

    /**
     * Returns null outside edit mode. Users come out in the order they were selected, not in list
     * order.
     */
    public List<User> getSelectedUsers(){
        if(!editMode ) return null;
        ArrayList<Integer> list = getSelectedPositions();
        List<User> callUserList = new ArrayList<>();
        if(users != null && !users.isEmpty()) {
            for(int i:list){
                User user = users.get(i);
                if(user!=null) {
                    callUserList .add(user);
                }
            }
        }
        return callUserList;
    }

    public List<Long> getSelectedUserIds() {
        // Unlike getSelectedUsers this skips the editMode check, so it still reports the selection
        // kept after edit mode is left.
        ArrayList<Integer> list = getSelectedPositions();
        List<Long> userIds = new ArrayList<>();
        if (users == null || users.isEmpty()) return userIds;
        for (int i : list) {
            User user = users.get(i);
            if (user != null) {
                userIds.add(user.getUid());
            }
        }
        return userIds;
    }

    public void updateUsers(List<User> buddies,boolean isLoadMore){
        // Null or empty input changes nothing, even when isLoadMore is false, so the old rows
        // stay.
        if(buddies==null|| buddies.isEmpty()){
            return ;
        }

        if(!isLoadMore){
            this.users.clear();
        }
        this.users.addAll(buddies);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty2() {
        return getItemCount() <= 0;
    }

    @Override
    public int getItemCount() {
        return users ==null?0:users.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        View v;
        // view type 1 is a section header row
        if(viewType == 1){
            v = inflater.inflate(R.layout.list_item_blocked_header, parent, false);
            baseViewHolder = new HeaderViewHolder(v);
        }else{
            v = inflater.inflate(R.layout.list_item_blocked_user, parent, false);
            baseViewHolder = new CountryCodeViewHolder(v);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class binds first, then getColorCompat fills this row's views from users at the
        // same position.
        super.onBindViewHolder(holder, position);
        holder.getColorCompat(position);
    }

    /**
     * Holder for user rows. It keeps the last bound user so that onClick can pass it to the
     * listener.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.click_lay)
        View clickLay;
        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.select_icon)
        CheckBox seletctIcon;
        @BindView(R.id.select_lay)
        View selectLay;
        @BindView(R.id.gender)
        TextView gender;

        User user;

        public CountryCodeViewHolder(View v) {
            super(v);
        }

        @Override
        public void getColorCompat(int position) {
            user = users.get(position);
            userName.setText(user.getDisplayNameOrNickName());

            // Avatars are loaded at 50dp converted to pixels, in both width and height.
            int size = DensityUtil.dpToPx(BaseApplication.getApp(), 50.0F);
            PictureService.loadResized(user.getAvatar_url(), userHead, size,size);

            // The second line reads constellation, a middle dot, then age, with a male or female
            // icon before it.
            gender.setText(user.getConstellation()+"·"+user.getAge());
            gender.setCompoundDrawablesWithIntrinsicBounds(user.isMale()?R.drawable.ic_sex_male_grey:R.drawable.ic_sex_female_grey,0,0,0);
            // Rows whose header_type is 2 never show the checkbox. In edit mode, tapping the
            // avatar toggles selection instead of opening the profile.
            if(editMode && user.getHeader_type() != 2) {
                selectLay.setVisibility(View.VISIBLE);
                seletctIcon.setChecked(isSelected(position));

                userHead.setOnClickListener(this);
            }else{
                selectLay.setVisibility(View.GONE);
                userHead.setOnClickListener(v -> {
                        Navigator.openUserProfileWithSource(context, user.getUid(), ChatScope.PRIVATE_CHAT);
                });
            }
            // The whole item and clickLay both route to onClick below, so a tap anywhere on the
            // row toggles it in edit mode.
            setItemClickListener(this);
            clickLay.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // notifyDataSetChanged rebinds every row, so each checkbox is reset from isSelected.
            if (editMode) {
                if (isSelected(getAdapterPosition())) {
                    selectedPositions.remove(Integer.valueOf(getAdapterPosition()));
                } else {
                    selectedPositions.add(getAdapterPosition());
                }

                notifyDataSetChanged();
            }
            // The listener runs in and out of edit mode, with the position and the user from the
            // last bind.
            if (listener != null) {
                listener.onAction(getAdapterPosition(),user);
            }

        }

    }



    /**
     * Holder for header rows (view type 1); the row's display name serves as the section title.
     */
    class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.header_name)
        TextView headerName;
        private User user;
        public HeaderViewHolder(View v) {
            super(v);
        }

        @Override
        public void getColorCompat(int position) {
            user = users.get(position);
            headerName.setText(user.getDisplayNameOrNickName());
        }
    }


    /**
     * Returns the live list, so callers that change it change the selection.
     */
    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }
    public void setEditMode(boolean canEdit) {
        // Repeating the current mode does nothing. Entering edit mode clears old selections, but
        // leaving keeps them, so getSelectedCount can stay above zero afterward.
        if (canEdit == this.editMode) return;
        this.editMode = canEdit;
        if (editMode) selectedPositions.clear();
        notifyDataSetChanged();
    }
    /**
     * Drops header rows (type 1) only; rows of every other type, including 2, are kept.
     */
    public List<User> getNormalUsers(){
        List<User> userList = new ArrayList<>();
        for (User user : users) {
            if (user.getHeader_type() == 1) continue;
            userList.add(user);
        }
        return userList;
    }

    public int getSelectedCount(){
        return selectedPositions.size();
    }
}
