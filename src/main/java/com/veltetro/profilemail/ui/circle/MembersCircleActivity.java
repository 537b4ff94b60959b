/*
 * Shows and edits the member list of a circle or a party, choosing the data source by the mode
 * read from the launching Intent. onCreate wires the adapters and the search box first.
 * parseIntent then reads the space, the mode and the party id and calls loadData, which fetches
 * circle members or online members through the API, or reads party members from the local chat
 * database. The rows mix real users with label rows built by buildDisplayList, told apart by
 * header type. The more button enters edit mode, where row taps drive the selection strip and the
 * delete label, and delete sends the selection through the API in mode 1 or a socket request in
 * mode 2.
 */
package com.veltetro.profilemail.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.PartyUpdateEvent;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.profilemail.ui.circle.adapter.CircleBuddyHeadAdapter;
import com.veltetro.profilemail.ui.profile.UserProfileActivity;
import com.veltetro.profilemail.ui.setting.adapter.BlockedUserAdapter;
import com.veltetro.profilemail.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MembersCircleActivity extends CCActivity {

    @BindView(R.id.members_circle_toolbar_cancel)
    TextView membersCircleToolbarCancel;
    @BindView(R.id.members_circle_toolbar_back)
    ImageView membersCircleToolbarBack;
    @BindView(R.id.members_circle_toolbar_title)
    TextView membersCircleToolbarTitle;
    @BindView(R.id.members_circle_toolbar_delete)
    TextView membersCircleToolbarDelete;
    @BindView(R.id.members_circle_toolbar_more)
    ImageView membersCircleToolbarMore;
    @BindView(R.id.members_circle_toolbar)
    Toolbar membersCircleToolbar;
    @BindView(R.id.members_circle_toolbar_div_line)
    View membersCircleToolbarDivLine;
    @BindView(R.id.members_circle_selected_buddy_recyclerview)
    RecyclerView membersCircleSelectedBuddyRecyclerview;
    @BindView(R.id.members_circle_selected_buddy_edittext)
    XEditText mEditText;
    @BindView(R.id.members_circle_selected_buddy_layout)
    BuddySelectLinearlayout membersCircleSelectedBuddyLayout;
    @BindView(R.id.members_circle_list)
    SwipeMenuRecyclerView membersCircleList;
    @BindView(R.id.members_circle_refresh_layout)
    SmartRefreshLayout membersCircleRefreshLayout;
    @BindView(R.id.members_circle_selected_buddy_edittext_cancel)
    TextView membersCircleSelectedBuddyEdittextCancel;
    @BindView(R.id.search_lay)
    ConstraintLayout searchLay;

    /**
     * Holds the rows on screen, label rows included; filterMembers and both delete paths read
     * their working list back from it.
     */
    private BlockedUserAdapter memberAdapter;
    private CircleBuddyHeadAdapter selectedBuddyAdapter;

    // next page to load, -1 when there are no more pages
    private int pageIndex = 0;
    /**
     * Decides whether a row tap updates the selection or opens a profile; only setEditMode changes
     * it.
     */
    private boolean editMode;
    /**
     * Taken from the Intent and null if the extra is missing; modes 0 and 1 dereference it without
     * a check.
     */
    private Space space;

    // 0: circle members, 1: online circle members, 2: party members
    private int mode;
    /**
     * Read only in mode 2, and stays 0 otherwise.
     */
    private long partyId;
    /**
     * Set by loadChatBoxMembers; in mode 2 buildDisplayList takes the owner row from it.
     */
    private ChatBox chatBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_circle);
        // setupViews has to run before parseIntent, because parseIntent ends in loadData, which
        // writes into memberAdapter.
        setupViews();
        parseIntent();
    }

    /**
     * Mode 0 loader: asks for page pageIndex with a page size of 10000, so one page normally holds
     * everyone; the first page replaces the rows and later pages are appended without label rows.
     */
    private void loadMembers() {
        Observable<CommonRsp<RspRecordsParams<User>>> observable = CCApplication.getApp().getProfileService()
                .listCircleMembers(space.getId(), pageIndex, 10000)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<User>>> subscriber = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> result) {
                // Only a successful response touches the list, so on error the rows already shown
                // stay.
                if (!isError(result)) {
                    RspRecordsParams<User> params = result.getData();

                    // loadData resets pageIndex to 1, so a reload replaces the rows (built with
                    // host and member labels) instead of appending.
                    if (pageIndex == 1) {
                        if (params.records != null) {
                            List<User> userList = buildDisplayList(params.records);
                            memberAdapter.setUsers(userList);
                        }
                    } else {
                        memberAdapter.updateUsers(params.records, true);
                    }

                    // With has_more the next call fetches the following page; otherwise pageIndex
                    // becomes -1.
                    if (params.has_more) {
                        pageIndex++;
                    } else {
                        pageIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                membersCircleRefreshLayout.finishRefresh();
                membersCircleRefreshLayout.finishLoadMore();
            }
        };
        observable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    private void loadData() {
        // Resetting to 1 makes the next response replace the list rather than append to it.
        pageIndex = 1;
        if (mode == 1) {
            membersCircleToolbarMore.setVisibility(View.GONE);
            loadOnlineMembers();
            // Overrides the GONE set two lines up, so in the end only the space creator sees the
            // more button; mode 0 ends the same way.
            membersCircleToolbarMore.setVisibility(space.isCreator()? View.VISIBLE:View.GONE);
        } else if (mode == 2) {
            // In mode 2 the more button is decided inside loadChatBoxMembers, by party ownership.
            loadChatBoxMembers(partyId);
        } else {
            // The count comes from the space passed in the Intent, not from the list that is about
            // to be fetched.
            membersCircleToolbarTitle.setText(getString(R.string.circle_members_title,space.getMember_count()));
            membersCircleToolbarMore.setVisibility(View.VISIBLE);
            membersCircleToolbarMore.setVisibility(space.isCreator()? View.VISIBLE:View.GONE);
            loadMembers();
        }
    }

    private void setupViews() {
        memberAdapter = new BlockedUserAdapter(this);
        membersCircleList.setLayoutManager(new LinearLayoutManager(this));
        membersCircleList.setAdapter(memberAdapter);
        // In edit mode the tap only refreshes the delete label and the selected-heads strip; the
        // selection itself is read back from memberAdapter.getSelectedUsers.
        memberAdapter.setClickListener((dataIndex, item) -> {
            if (editMode) {
                updateDeleteButton();
                refreshSelectedHeads();
            } else {
                openUserProfile((User) item);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersCircleSelectedBuddyRecyclerview.setLayoutManager(layoutManager);
        selectedBuddyAdapter = new CircleBuddyHeadAdapter(this);
        membersCircleSelectedBuddyRecyclerview.setAdapter(selectedBuddyAdapter);
        // Taps on a head go to onBuddySelected, which has an empty body, so tapping a selected
        // head changes nothing.
        selectedBuddyAdapter.setClickListener((dataIndex, item) -> {
            if (item != null && item instanceof User) {
                onBuddySelected((User) item);
            }
        });

        setupSearch();
    }

    /**
     * Two paths: a 500 ms debounced text watcher that only shows the clear button, and the
     * keyboard search action that runs filterMembers.
     */
    void setupSearch() {
        Observable<TextViewAfterTextChangeEvent> observable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(mEditText)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent> observer = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
                // The watcher only ever shows the clear button; hiding it happens in cancelEdit.
                if (!TextUtils.isEmpty(textChangeEvent.editable().toString().trim())) {
                    membersCircleSelectedBuddyEdittextCancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);

        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            // True is returned for every search action, even with blank text, so a blank search is
            // used up here and does nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWords = mEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyWords)) {
                    CommonUtils.hideKeyboard(MembersCircleActivity.this, mEditText);
                    filterMembers(keyWords);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Reads the party from the local database by id with no network call; if it is not found, the
     * rows and title stay as they are and the more button is hidden.
     */
    private void loadChatBoxMembers(long partyId) {
        this.chatBox = (ChatBox) ChatDbManager.getInstance().getDaoSession().getChatBoxDao().load(partyId);
        if (chatBox != null) {
            // The count is the raw user list, owner included: an owner plus 3 others shows 4.
            membersCircleToolbarTitle.setText(getString(R.string.party_members_count, chatBox.getUsers().size()));

            List<User> userList = buildDisplayList(chatBox.getUsers());
            memberAdapter.setUsers(userList);
        }
        // True only when the party, its owner and the owner's uid all match the current uid; any
        // null yields false.
        boolean isOwner = (chatBox != null && chatBox.getChatBoxOwnUser() != null && chatBox.getChatBoxOwnUser().getUid() == CCApplication.getApp().getUid());
        membersCircleToolbarMore.setVisibility(isOwner ? View.VISIBLE: View.GONE);
    }

    /**
     * Mode 1 loader: same paging as loadMembers, but the first page is set raw with no label rows,
     * and the title shows the server's total rather than the list size.
     */
    private void loadOnlineMembers() {
        Observable<CommonRsp<RspRecordsParams<User>>> observable = CCApplication.getApp().getProfileService()
                .listOnlineMembers(space.getId(), pageIndex, 10000)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<User>>> subscriber = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> result) {
                if (!isError(result)) {
                    RspRecordsParams<User> params = result.getData();

                    if (pageIndex == 1) {
                        if (params.records != null) {
                            memberAdapter.setUsers(params.records);
                        }
                    } else {
                        memberAdapter.updateUsers(params.records, true);
                    }

                    if (params.has_more) {
                        pageIndex++;
                    } else {
                        pageIndex = -1;
                    }

                    membersCircleToolbarTitle.setText(getString(R.string.circle_online_members_title, params.getTotal()));
                } else {
                    // Unlike loadMembers, an error response shows a toast; onEnd here neither
                    // hides loading nor ends the refresh layout.
                    CommonUtils.showToastRes(R.string.toast_fetch_error);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    // builds the list shown: owner title row, owner, members title row, other members
    private List<User> buildDisplayList(List<User> userList) {
        List<User> displayList = new ArrayList<>();

        String ownerLabel;
        String memberLabel;
        User ownerUser = null;

        // Modes 1 and 2 use the owner and member labels, anything else the circle host and members
        // labels; the owner comes from space in modes 0 and 1 and from chatBox in mode 2.
        if (mode == 1) {
            ownerLabel = getString(R.string.owner);
            memberLabel = getString(R.string.member);
            ownerUser = space.getCreator();
        } else if (mode == 2) {
            ownerLabel = getString(R.string.owner);
            memberLabel = getString(R.string.member);
            if (chatBox != null) {
               ownerUser = chatBox.getChatBoxOwnUser();
            }
        }else {
            ownerUser = space.getCreator();
            ownerLabel = getString(R.string.circle_host);
            memberLabel = getString(R.string.circle_members);
        }
        // Label rows are User objects made with type 1. The owner label row is always added, even
        // when no owner is known. Example: users [O, B, C] with owner O give [owner label, O,
        // member label, B, C].
        User header = new User(1, ownerLabel);
        displayList.add(header);
        if (ownerUser != null) {
            // This changes the owner object itself, the one held by space or chatBox, so it keeps
            // header type 2 after this call; filterMembers then skips it.
            ownerUser.setHeader_type(2);
            displayList.add(ownerUser);
        }
        // The input is copied so that the remove below leaves the caller's list untouched.
        List<User> memberList = new ArrayList<>();
        memberList.addAll(userList);
        // remove uses User.equals and drops only the first match; if the owner is not equal to any
        // entry, nothing is dropped.
        boolean removed = ownerUser != null && memberList.remove(ownerUser);
        LogUtil.logError("jdoe at sign >>> addHeaderDatas()"+ removed);
        // The member label row is only added when someone besides the owner is left: users [O]
        // with owner O give [owner label, O].
        if (!memberList.isEmpty()) {
            User memberHeader = new User(1, memberLabel);
            displayList.add(memberHeader);
            displayList.addAll(memberList);
        }
        return displayList;
    }

    private void onBuddySelected(User item) {

    }

    /**
     * Mirrors the adapter's current selection into the horizontal heads strip.
     */
    private void refreshSelectedHeads() {
        List<User> users = memberAdapter.getSelectedUsers();
        selectedBuddyAdapter.setUsers(users);
    }

    /**
     * Leaving edit mode shows the more button unconditionally, without the creator or owner check
     * that loadData applies.
     */
    void setEditMode(boolean edit) {
        this.editMode = edit;
        memberAdapter.setEditMode(editMode);
        membersCircleToolbarDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        membersCircleToolbarMore.setVisibility(editMode ? View.GONE : View.VISIBLE);
        membersCircleToolbarBack.setVisibility(editMode ? View.GONE : View.VISIBLE);
        membersCircleToolbarCancel.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: 3 selected gives the delete_count text with 3; none gives the plain delete text.
     */
    private void updateDeleteButton() {
        membersCircleToolbarMore.setVisibility(View.GONE);
        membersCircleToolbarDelete.setText(memberAdapter.getSelectedCount() > 0
                ? getString(R.string.delete_count, memberAdapter.getSelectedCount())
                : getString(com.ralnovo.fun.emojilibs.R.string.delete));
    }

    @OnClick(R.id.members_circle_toolbar_more)
    void showMenuDialog() {
        // The more button goes straight into edit mode.
        setEditMode(true);
    }

    @OnClick(R.id.members_circle_toolbar_back)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.members_circle_toolbar_cancel)
    void cancleEvent() {
        setEditMode(false);
    }

    @OnClick(R.id.members_circle_toolbar_delete)
    void deleteUsersEvent() {
        deleteSelected();
    }

    /**
     * Returns when nothing is selected. Circle members (modes 0 and 1) are deleted from the space,
     * party members (mode 2) from the party.
     */
    private void deleteSelected() {
        List<User> selected = memberAdapter.getSelectedUsers();
        if (selected == null || selected.isEmpty()) {
            return;
        }
        if (mode == 0 || mode == 1) {
            deleteUsers(selected);
        } else if (mode == 2) {
            deletePartyMembers(selected);
        }
    }

    /**
     * Joins the uids with commas and drops the last one: uids 12 and 34 give "12,34".
     * deleteSelected only calls this with at least one user, so there is always a trailing comma
     * to cut.
     */
    private void deleteUsers(List<User> selected) {
        StringBuilder ids = new StringBuilder();
        for (User user: selected) {
            ids.append(user.getUid() + ",");
        }
        String subString = ids.substring(0, ids.length()-1);
        LogUtil.logError("jdoe at sign >>> deleteUsersRequest() subString" + subString);

        Observable<CommonRsp> observable = CCApplication.getApp().getApiService()
                .batchDeleteMembers(space.getId(), subString)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> subscriber = new HttpCallback<CommonRsp>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CommonRsp result) {
                if (!isError(result)) {
                    // On success: leave edit mode, take the removed users out of the adapter rows,
                    // retitle with the members left (the rows less the label rows) and empty the
                    // heads strip.
                    setEditMode(false);
                    // A copy: setUsers clears the adapter's own list before adding the given one.
                    List<User> users = new ArrayList<>(memberAdapter.getUsers());
                    users.removeAll(selected);
                    memberAdapter.setUsers(users);
                    int count = 0;
                    for (User user : users) {
                        if (user.getHeader_type() != 1) count++;
                    }
                    membersCircleToolbarTitle.setText(getString(R.string.circle_members_title, count));
                    selectedBuddyAdapter.setUsers(null);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                membersCircleRefreshLayout.finishRefresh();
                membersCircleRefreshLayout.finishLoadMore();
            }
        };
        observable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    private void deletePartyMembers(List<User> selected) {
        ArrayList<Long> ids = new ArrayList<>();
        for (User user: selected) {
            ids.add(user.getUid());
        }
        Observable<SocketRsp> observable = SocketRequests
                .removeChatboxMembers(partyId,ids)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver subscriber = new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onSuccess(SocketRsp result) {
                // Only a non-null result with code 0 counts as success; anything else leaves the
                // list and edit mode as they are.
                if (result != null && result.getCommonRsp().getCode() == 0) {
                    setEditMode(false);
                    // The remaining members (the party's users, without label rows) are rebuilt
                    // through buildDisplayList so the label rows come back; the title counts them.
                    chatBox.getUsers().removeAll(selected);
                    List<User> users = new ArrayList<>(chatBox.getUsers());
                    users.removeAll(selected);
                    List<User> userList = buildDisplayList(users);
                    memberAdapter.setUsers(userList);
                    membersCircleToolbarTitle.setText(getString(R.string.party_members_count, users.size()));
                    selectedBuddyAdapter.setUsers(null);

                    // Other screens learn the party's remaining users through this event on the
                    // application event bus.
                    PartyUpdateEvent event = new PartyUpdateEvent();
                    event.setUsers(users);
                    CCApplication.getEventBus().post(event);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(subscriber);
        subscribe(subscriber);
    }

    /**
     * Clears the search and reloads from the source, because filterMembers overwrote the adapter
     * rows and they cannot be restored otherwise.
     */
    @OnClick(R.id.members_circle_selected_buddy_edittext_cancel)
    void cancelEdit() {
        membersCircleSelectedBuddyEdittextCancel.setVisibility(View.GONE);
        mEditText.setText("");
        if (memberAdapter != null) {
            memberAdapter.setUsers(null);
        }
        loadData();
    }

    /**
     * Filters the rows already shown, not the full source, keeping only header type 0 rows whose
     * name contains the keyword (case-sensitive). Example: rows [label, O, label, Anna, Ben] with
     * "An" give [Anna]; a second search narrows that result further.
     */
    private void filterMembers(String keyWords) {

        if (TextUtils.isEmpty(keyWords.trim())) {
            return;
        }

        List<User> users = memberAdapter.getUsers();
        List<User> filteredUsers = new ArrayList<>();

        for (User user: users) {
            if (user.getHeader_type() == 0) {
                if (user.getDisplayNameOrNickName().contains(keyWords)) {
                    filteredUsers.add(user);
                }
            }
        }
        memberAdapter.setUsers(filteredUsers);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, space stays null and modes 0 and 1 fail when they
            // dereference it.
            space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
        }
        // With no mode extra the default is 0, the circle members list.
        mode = intent.getIntExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 0);
        pageIndex = 1;
        if (mode == 2) {
            partyId = intent.getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0L);
        }
        // loadData runs once all the Intent values are in place; it uses mode, partyId and space.
        loadData();
    }

    public void openUserProfile(User user) {
        if ( user == null || (user.getUid() == CCApplication.getApp().getUid())){// no profile page for null or the current user
            return;
        }
        Intent intent = new Intent(this, UserProfileActivity.class);
        // The profile screen receives only the uid, under the "user_id" key.
        intent.putExtra("user_id", user.getUid());
        startActivity(intent);
    }
}
