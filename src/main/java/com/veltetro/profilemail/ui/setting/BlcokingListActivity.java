/*
 * Shows the user's block list as a paged, swipeable list, loaded 30 records at a time from the
 * profile service. Users can be unblocked one at a time from a swipe menu, or several at once in
 * manage mode. The adapter, nextPage and manageMode are shared state. Loads advance nextPage,
 * manageMode decides whether the right button enters manage mode or removes the selected users,
 * and swipe menus are built only outside manage mode. After every load or removal, onEnd refreshes
 * the title count, the right button and the empty view from the adapter's contents.
 */
package com.veltetro.profilemail.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.setting.adapter.BlockedUserAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

public class BlcokingListActivity extends CCActivity {


    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.blocking_list)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;

    /**
     * The only adapter; it is set on the list again whenever the mode changes.
     */
    BlockedUserAdapter adapter;

    /**
     * False means browsing with swipe menus; true means selecting rows for batch removal.
     */
    boolean manageMode = false;
    /**
     * The page to request next: 1 restarts from the first page, and -1 stops further loads.
     */
    private int nextPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_block_list);
        // The adapter has to exist before the first load, because the load callbacks write into
        // it.
        initRecyclerView();
        refreshLayout.setEnableRefresh(false);
        // The registered lambda calls loadBlockedUsers, so each trigger fetches nextPage.
        refreshLayout.setOnLoadMoreListener(layout -> loadBlockedUsers());
        loadBlockedUsers();
        initSwipeBack();
    }


    @OnClick(R.id.cancle)
    public void onCancleClicked() {
        // Leaves manage mode: the right button returns to a plain manage label with its default
        // colour, size and padding, back replaces cancel, and selection is turned off.
        manageMode = false;
        rightBtn.setText(R.string.manage);
        rightBtn.setBackgroundResource(0);
        cancle.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        rightBtn.setTextColor(getColorCompat(R.color.app_primary_color));
        rightBtn.setEnabled(true);
        rightBtn.setTextSize(16);
        rightBtn.setPadding(0, 0, 0, 0);
        // Setting the adapter again rebinds every row for the new mode.
        mRecyclerView.setAdapter(adapter);
        adapter.setEditMode(false);
        refreshLayout.setEnableLoadMore(nextPage != -1);

        // An empty list gets the plain title. Otherwise the count is formatted in, so three users
        // give black_list2 filled with 3.
        if (adapter.isEmpty2()) {
            this.title.setText(R.string.black_list);
        } else {
            this.title.setText(getString(R.string.black_list2, adapter.getItemCount()));
        }

    }

    private void loadBlockedUsers() {
        // -1 marks that there are no more pages to load
        if (nextPage == -1) return;
        // Copied before the request, so the callbacks know which page answered even if nextPage
        // changes meanwhile.
        final int page = nextPage;
        Observable<CommonRsp<RspRecordsParams<User>>> observable = CCApplication.getInstance().getProfileService().listBlackList(nextPage, 30)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<User>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> rspRecordsParamsCommonRsp) {
                if (!isError(rspRecordsParamsCommonRsp)) {
                    // Page 1 replaces the adapter's users; later pages are appended.
                    if (page == 1) {
                        adapter.setUsers(rspRecordsParamsCommonRsp.getData().records);
                    } else {
                        adapter.updateUsers(rspRecordsParamsCommonRsp.getData().records, true);
                    }
                    // If more pages exist, nextPage becomes the returned page plus one (page 2
                    // leads to 3). Otherwise nextPage becomes -1, which ends paging.
                    if (rspRecordsParamsCommonRsp.getData().has_more) {
                        nextPage = rspRecordsParamsCommonRsp.getData().page + 1;
                    } else {
                        nextPage = -1;
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Branches on the requested page, matching onSuccess, so the first page and later
                // pages each end with their own refreshLayout call.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                // An empty list hides the right button and shows the empty view. Otherwise the
                // button is shown and the title carries the count.
                if (adapter.isEmpty2()) {
                    rightBtn.setVisibility(View.GONE);
                    showEmptyViewById(R.id.empty_container, R.drawable.ic_empty_no_follower,
                            getString(R.string.black_list_empty));
                    BlcokingListActivity.this.title.setText(R.string.black_list);
                } else {
                    rightBtn.setVisibility(View.VISIBLE);
                    hideEmptyView();
                    BlcokingListActivity.this.title.setText(getString(R.string.black_list2, adapter.getItemCount()));
                }
            }
        };
        // The same callback object is the observer here and is also handed to subscribe.
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    @OnClick(R.id.right_btn)
    public void onRightBtnClicked() {
        // In manage mode the button removes the selected users; with nothing selected, the click
        // does nothing.
        if (manageMode) {
            if (adapter.getSelectedCount() > 0) {
                unblockUsers(adapter.getSelectedUserIds());
            }
        } else {
            // Entering manage mode: the button reads remove and stays disabled until
            // updateRightButton sees a selection, cancel replaces back, and the adapter enters
            // edit mode.
            manageMode = true;
            mRecyclerView.setAdapter(adapter);
            rightBtn.setText(R.string.remove);
            cancle.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            rightBtn.setEnabled(false);
            rightBtn.setBackgroundResource(R.drawable.common_btn);
            rightBtn.setTextColor(getColorCompat(R.color.common_btn_text));
            rightBtn.setTextSize(12);
            rightBtn.setPadding(dpToPx(14.0F), 0, dpToPx(14.0F), 0);
            adapter.setEditMode(true);
            refreshLayout.setEnableLoadMore(false);
            this.title.setText(R.string.manage_black_list);
        }
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }


    void initRecyclerView() {

        adapter = new BlockedUserAdapter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mRecyclerView.setAdapter(adapter);

        // Every callback recomputes the right button's label and enabled state from the current
        // selection.
        adapter.setClickListener((pos, u) -> {
            updateRightButton();
        });
    }

    private void updateRightButton() {
        if (manageMode) {
            // Two selected rows give remove2 formatted with 2 and an enabled button. Zero gives
            // the plain remove label and a disabled button.
            rightBtn.setText(adapter.getSelectedCount() > 0 ?
                    getString(R.string.remove2, adapter.getSelectedCount()) : getString(R.string.remove));
            rightBtn.setEnabled(adapter.getSelectedCount() > 0);
        } else {
            rightBtn.setEnabled(true);
        }
    }

    /**
     * Returns without adding anything in manage mode, so rows built then have no swipe menu.
     * Otherwise it adds one 66 dp wide item on the right, as tall as the row.
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> {
        if (manageMode) return;
        int width = dpToPx(66.0F);
        SwipeMenuItem reportItem = new SwipeMenuItem(this)
                .setBackground(R.color.FF5757)
                .setTextColor(getColorCompat(R.color.white))
                .setText(getString(R.string.remove_out))
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(reportItem);
    };

    private void removeBlockedUser(int pos) {
        // pos is the swiped row's adapter position; the user is read now so its uid goes into the
        // request.
        User user = adapter.getUsers().get(pos);
        showNetLoading();
        Observable<CommonRsp<Map<String, Integer>>> observable = CCApplication.getInstance()
                .getProfileService().removeFromBlackList(user.getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());

        HttpCallback<CommonRsp<Map<String, Integer>>> callback = new HttpCallback<CommonRsp<Map<String, Integer>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Integer>> rsp) {
                if (!isError(rsp)) {
                    // The row is removed only when the response has no error, at the position
                    // captured when the swipe was made.
                    adapter.removeItem(pos);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();

                if (adapter.isEmpty2()) {
                    rightBtn.setVisibility(View.GONE);
                    showEmptyViewById(R.id.empty_container, R.drawable.ic_list_empty_default,
                            getString(R.string.black_list_empty));
                    BlcokingListActivity.this.title.setText(R.string.black_list);
                } else {
                    rightBtn.setVisibility(View.VISIBLE);
                    hideEmptyView();
                    BlcokingListActivity.this.title.setText(getString(R.string.black_list2, adapter.getItemCount()));
                }
            }

            @Override
            public void onFailure(String errorString) {
                Toast.makeText(BlcokingListActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    void unblockUsers(List<Long> uids) {
        showNetLoading();
        // Comma-separated list of user ids
        StringBuilder sb = new StringBuilder();
        for (Long uid : uids) {
            sb.append(uid).append(",");
        }
        // uids must not be empty, which onRightBtnClicked ensures by checking the selected count.
        // The last character is dropped to remove the trailing comma, so for ids 5 and 9 the
        // builder holds "5,9," and "5,9" is sent.
        Observable<CommonRsp> observable = CCApplication.getInstance()
                .getProfileService().batchRemoveFromBlackList(sb.subSequence(0, sb.length() - 1).toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonRsp) {
                if (!isError(commonRsp)) {
                    // After a batch removal the list reloads from page 1, so the adapter's users
                    // are replaced. Manage mode is then left unless the activity is finishing.
                    nextPage = 1;
                    loadBlockedUsers();
                    if (!isFinishing()) {
                        onCancleClicked();
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                if (adapter.isEmpty2()) {
                    rightBtn.setVisibility(View.GONE);
                    showEmptyViewById(R.id.empty_container, R.drawable.ic_list_empty_default,
                            getString(R.string.black_list_empty));
                    BlcokingListActivity.this.title.setText(R.string.black_list);
                } else {
                    rightBtn.setVisibility(View.VISIBLE);
                    hideEmptyView();
                    BlcokingListActivity.this.title.setText(getString(R.string.black_list2, adapter.getItemCount()));
                }
            }

            @Override
            public void onFailure(String errorString) {
                Toast.makeText(BlcokingListActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before acting on the click.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int position = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();

            // Only direction -1 removes the user in the swiped row.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                removeBlockedUser(position);
            }
        }
    };
}
