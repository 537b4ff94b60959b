/*
 * Turns a list of users into rows showing avatar, name, a constellation and age line and a follow
 * button, and sends follow or unfollow requests from those rows. When a search keyword is set,
 * bind marks it in the name through the escaped HTML from highlightKeyword. The follow button
 * leads to followUser, which either sends a follow request or, for a user already followed, opens
 * the shared ConfirmDialog whose OK button calls unfollow. On a zero response code, both requests
 * store the returned follow value on the User and redraw every row.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.HttpSubscriber;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.dlg.ConfirmDialog;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.DisplayNameChange;
import com.veltetro.profilemail.data.event.FollowedUserChange;
import com.veltetro.profilemail.ui.feed.FeedPubGuideDlg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserListAdapter extends LoadMoreAdapter {

    /**
     * Owned by the adapter: setUsers and appendUsers copy elements in, so later changes to a
     * caller's list do not reach the rows.
     */
    private List<User> users = new ArrayList<>();
     /**
      * Created on the first unfollow confirmation and reused after that; dismissed when the
      * adapter leaves its RecyclerView and when an unfollow request ends.
      */
     private ConfirmDialog confirmDialog;
    /**
     * Empty means no highlighting; bind only calls highlightKeyword when this is non-empty.
     */
    private String keyword = "";
    LayoutInflater inflater;
    Context context;
    private boolean hideFollowBtn;
    private boolean shareMode;

    public UserListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Closes a confirmation still on screen so it does not outlive the list it belongs to.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_user, parent, false);
        return new CountryCodeViewHolder(view);
    }

    /**
     * Only reached from the confirm dialog's OK button, so confirmDialog is non-null when onEnd
     * dismisses it.
     */
    private void unfollow(User user) {
        showLoadingDialog(context);
        HttpSubscriber http = new HttpSubscriber<CommonRsp<Map<String, Integer>>>() {

            @Override
            public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                // Only a zero response code applies the change; any other code leaves the user and
                // the rows untouched.
                if (rsp.getCode() == 0) {
                    int follow = rsp.getData().get("follow");
                    user.setFollow(follow);
                    notifyDataSetChanged();
                    CCApplication.getEventBus().post(new FollowedUserChange());
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissProgress(context);
                confirmDialog.dismiss();
            }
        };
        // subscribeOn runs the request on an IO thread while observeOn delivers onSuccess and
        // onEnd on the main thread, where views and dialogs may be touched.
        CCApplication.getApp().getProfileService().unfollowUser(user.getUid()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(http);
        addDisposable(context, (Disposable) http);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns text HTML-escaped, with every occurrence of keyword wrapped in a red font tag, for
     * Html.fromHtml; the keyword must be non-empty. Example with keyword "n" and text "anna": idx
     * 1 appends "a" and the mark, start becomes 2; idx 2 appends "" and the mark, start becomes 3;
     * there is no further match, so "a" is appended.
     */
    private String highlightKeyword(String text) {
        StringBuilder sb = new StringBuilder();
        String mark = "<font color=\"" + "#FF4E4E" + "\">" + TextUtils.htmlEncode(keyword) + "</font>";
        int start = 0;
        int idx;
        while ((idx = text.indexOf(keyword, start)) >= 0) {
            sb.append(TextUtils.htmlEncode(text.substring(start, idx))).append(mark);
            // Searching resumes after the match, so matches never overlap: keyword "aa" in "aaa"
            // is marked once.
            start = idx + keyword.length();
        }
        sb.append(TextUtils.htmlEncode(text.substring(start)));
        return sb.toString();
    }

    public void setUsers(List<User> userList) {
        if(userList == null || userList.isEmpty()){
            users.clear();
            notifyDataSetChanged();
            return;
        }
        users.clear();
        users.addAll(userList);
        notifyDataSetChanged();
    }

    public void appendUsers(List<User> userList) {
        users.addAll(userList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * Read only in bind, so it takes effect when rows are next bound; unlike setShareMode it does
     * not refresh the list itself.
     */
    public void setHideFollowBtn(boolean hideFollowBtn) {
        this.hideFollowBtn = hideFollowBtn;
    }

    /**
     * In share mode a tap picks the row's user through the item click listener, and no row shows a
     * follow button.
     */
    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
        notifyDataSetChanged();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.signature_text)
        TextView signatureText;
        @BindView(R.id.follow_btn)
        IconTextBtn followBtn;
        @BindView(R.id.display_name)
        TextView displayName;

        User user;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // Stored on the holder so onClick and the follow button reach the user currently shown
            // after the holder is recycled.
            user = users.get(position);
            PictureService.loadImage(user.getAvatar_url(), userHead);
            // Holders are recycled, so these defaults are restored each time before the keyword
            // branch may swap them.
            displayName.setVisibility(View.GONE);
            signatureText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(keyword)) {
                name.setText(CommonUtils.nullToEmpty(user.getDisplayNameOrNickName()));
            } else {
                // highlight the search keyword, in the real nick name when the display name lacks it
                if (CommonUtils.nullToEmpty(user.getDisplayNameOrNickName()).contains(keyword)) {
                    // Every occurrence of the keyword is highlighted, not just the first. The
                    // name and keyword are HTML-escaped, so markup characters show as typed.
                    name.setText(Html.fromHtml(highlightKeyword(CommonUtils.nullToEmpty(user.getDisplayNameOrNickName()))));
                } else {
                    // The shown name lacks the keyword, so the second line shows the real nick
                    // name with the keyword marked, in place of the signature line; if the real
                    // nick name lacks it too, it appears unmarked.
                    name.setText(CommonUtils.nullToEmpty(user.getDisplayNameOrNickName()));
                    displayName.setText(Html.fromHtml(context.getString(R.string.nick_name_is, highlightKeyword(CommonUtils.nullToEmpty(user.getRealNick_name())))));
                    displayName.setVisibility(View.VISIBLE);
                    signatureText.setVisibility(View.GONE);
                }
            }
            // The signature line shows constellation and age section, not a signature text. A null
            // value appears as an empty string.
            signatureText.setText(CommonUtils.nullToEmpty(user.getConstellation()) + " " + CommonUtils.nullToEmpty(user.getAge_section()));
            signatureText.setCompoundDrawablesWithIntrinsicBounds(user.isMale() ? R.drawable.ic_user_male_small : R.drawable.ic_user_female_small, 0, 0, 0);
          if (user.getUid() == CCApplication.getApp().getUid() || hideFollowBtn || shareMode) {
                followBtn.setVisibility(View.GONE);
          } else {
                followBtn.setVisibility(View.VISIBLE);
              // Matched is checked before followed, so a user who is both gets the matched look;
              // those two states use grey text on a rounded f6f6f6 background, while the follow
              // state uses a stroked rounded outline.
              if (user.isMatched()) {
                  followBtn.setIconRes(R.drawable.ic_profile_tool_matched);
                  followBtn.setBtnText(BaseApplication.getInstance().getString(R.string.matched_eatch_other));
                  followBtn.setBtnTextColor(getColorRes(R.color.c7c7c7));
                  followBtn.setBackground(app.util.CommonUtils.createRoundedDrawable(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, dpToPx(20)));
              } else if(user.isBuddyOfMe()){
                  followBtn.setIconRes(R.drawable.ic_profile_tool_followed);
                  followBtn.setBtnText(BaseApplication.getInstance().getString(R.string.followed));
                  followBtn.setBtnTextColor(getColorRes(R.color.c7c7c7));
                  followBtn.setBackground(app.util.CommonUtils.createRoundedDrawable(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, dpToPx(20)));
              }else {
                  followBtn.setIconRes(R.drawable.ic_user_follow);
                  followBtn.setBtnText(BaseApplication.getInstance().getString(R.string.follow));
                  followBtn.setBtnTextColor(getColorRes(com.ralnovo.fun.emojilibs.R.color.b1a));
                  followBtn.setBackground(app.util.CommonUtils.createStrokedRoundedDrawable(R.color.c7c7c7, dpToPx(0.5f),dpToPx(20)));
              }
                // The click goes through followUser, which asks before unfollowing a user already
                // followed and otherwise sends a follow request.
                followBtn.setOnClickListener(v -> {
                    followUser(user);
                });
            }
            setViewClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Outside share mode a tap is passed to onItemLongClick of the long-click listener; an
            // unset listener makes the tap do nothing.
            if (shareMode) {
                if (clickListener != null) {
                    clickListener.onItemClick(getAdapterPosition(), user);
                }
            } else if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), user);
            }
        }
    }

    /**
     * The context must be an Activity for the cast; the OK listener is set again on each call so
     * it unfollows the user of the latest request, not one from an earlier opening.
     */
    private void confirmUnfollow(User user) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog((Activity) context);
        }
        confirmDialog.setDescText(context.getString(R.string.confim_unfollow));
        confirmDialog.setOkText(context.getString(com.ralnovo.fun.emojilibs.R.string.ok));
        confirmDialog.setOkClickListener(v -> {
            unfollow(user);
        });
        confirmDialog.show();
    }

    /**
     * Decides by isBuddyOfMe: a followed user gets a confirmation first and is unfollowed only on
     * OK, and any other user is followed at once.
     */
    public void followUser(User user) {
        if (user.isBuddyOfMe()) {
            confirmUnfollow(user);
        } else {
            showLoadingDialog(context);
            HttpSubscriber http = new HttpSubscriber<CommonRsp<Map<String, Integer>>>() {

                @Override
                public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                    // On a zero code the returned follow value is stored and the follow guide is
                    // shown over the Activity that the context must be.
                    if (rsp.getCode() == 0) {
                        int follow = rsp.getData().get("follow");
                        user.setFollow(follow);
                        notifyDataSetChanged();
                        FeedPubGuideDlg.showFollowGuide(((Activity)context));
                    }
                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    dismissProgress(context);
                }
            };
            CCApplication.getApp().getProfileService().followUser(user.getUid()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(http);
            addDisposable(context, (Disposable) http);
        }
    }

    /**
     * Every user is checked, not just the first match, and the list is redrawn once, only when at
     * least one user reported a change.
     */
    public void onDisplayNameChanged(DisplayNameChange displayNameChange) {
        boolean update = false;
        for (User user : users) {
            if (user.updateDisplayNameChange(displayNameChange.uid, displayNameChange.newDisplayName)){
                update = true;
            }
        }
        if (update){
            notifyDataSetChanged();
        }
    }
}
