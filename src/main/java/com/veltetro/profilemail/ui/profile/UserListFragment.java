/*
 * Shows a paged list of users, 30 per page: the accounts the current user follows (type 0), their
 * followers (1), their friends (2) or the users who liked a feed (3). initContentView reads the
 * type and feed id from the arguments, sets up the adapter and requests the first page. The
 * adapter's no-argument listener calls loadPage for the next page and is removed once the server
 * reports no more. After every request the empty view is shown or hidden from the adapter's
 * contents.
 */
package com.veltetro.profilemail.ui.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.DisplayNameChange;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.feed.StarDetailActivity;
import com.veltetro.profilemail.ui.profile.adapter.UserListAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListFragment extends BaseEmptyViewFragment implements ScrollableHelper.ViewProvider {


  @BindView(R.id.user_list)
  RecyclerView list;
  UserListAdapter adapter;

  /**
   * Handed to the adapter at setup while still empty; later results reach the adapter through
   * setUsers and appendUsers, not through this list.
   */
  List<User> users = new ArrayList<>();

  // 用户类型 0 关注 1 粉丝 2 好友 3 点赞
  private int type;

  /**
   * Next page to request, starting at 1. A value of -1 means the server reported no more pages,
   * and loadPage then returns at once.
   */
  private int page = 1;

  /**
   * Used only for type 3. newInstance never sets it, so getLong returns 0.
   */
  private long feedId = 0;

  public static UserListFragment newInstance(int type) {
    UserListFragment friendListFragment = new UserListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    friendListFragment.setArguments(bundle);
    return friendListFragment;
  }

  public static UserListFragment newFeedInstance(int type, long feedId) {
    UserListFragment friendListFragment = new UserListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    bundle.putLong("feed_id", feedId);
    friendListFragment.setArguments(bundle);
    return friendListFragment;
  }

  @Override
  public View getScrollableView() {
    return null;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_user_list;
  }

  @Override
  protected void initContentView() {

    Bundle args = getArguments();
    // With no arguments, type and feedId stay 0, which selects the follows list.
    if (args != null) {
      type = args.getInt("type");
      feedId = args.getLong("feed_id");
    }

    list.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new UserListAdapter(getActivity(), list);
    // Whatever the adapter fires through this listener loads the next page. It is set to null in
    // onSuccess once has_more is false.
    adapter.setOnLoadMoreListener(() -> {
      loadPage();
    });
    adapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<User>() {
      @Override
      public void onItemLongClick(int pos, User user) {
        // A long press opens that user's profile.
        Navigator.openUserProfile(getActivity(), user.getUid());
      }
    });
    list.addItemDecoration(new DividerItemDecoration2(getActivity(),
            R.color.color_6e,
            DensityUtil.dpToPx(getActivity(), 0.5f)));
    list.setAdapter(adapter);
    adapter.setUsers(users);

    loadPage();

  }

  @Override
  public void reloadData()
  {
    // Setting page back to 1 makes the next response replace the items instead of appending, even
    // after the list reached its end state of -1.
    if(isAdded())
    {
      page = 1;
      loadPage();
    }
  }

    @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container,savedInstanceState);

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(DisplayNameChange event) {
    if (adapter != null) {
      adapter.onDisplayNameChanged(event);
    }
  }

  private void loadPage(){
    // -1 marks the end of the data, so no further request is sent.
    if(page == -1){
      return;
    }

    Observable<CommonRsp<RspRecordsParams<User>>> observable = null;
    if(type == 1){
      observable = CCApplication.getInstance().getApiService().listFollowers(CCApplication.getInstance().getUid(), page, 30);
    } else if(type == 0){
      observable = CCApplication.getInstance().getApiService().listFollows(CCApplication.getInstance().getUid(), page, 30);
    } else if(type == 2){
      observable = CCApplication.getInstance().getApiService().listMutualFollows(CCApplication.getInstance().getUid(), page, 30);
    } else if(type == 3){
      observable = CCApplication.getInstance().getApiService().listLikers(feedId, page, 30);
    } else{
      return;
    }


    // The requested page is captured before the call so the response knows whether to replace or
    // append, whatever page holds by then.
    final int currentPage = page;

    Observable<CommonRsp<RspRecordsParams<User>>> colObservable =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    HttpCallback<CommonRsp<RspRecordsParams<User>>> callback
            = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
      @Override
      public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
        if (!isError(rsp)) {
          if(currentPage == 1){
            // Inside StarDetailActivity, the likes list also writes the server's total into the
            // title.
            adapter.setUsers(rsp.getData().records);
            if(type == 3 && getActivity() instanceof StarDetailActivity){
              ((StarDetailActivity) getActivity()).updateTitle(getString(R.string.like_count, rsp.getData().getTotal()));
            }
          } else {
            adapter.appendUsers(rsp.getData().records);
          }
          if(rsp.getData().has_more){
            // The next page comes from the page the server reports, plus one. For example, a
            // response for page 1 with has_more sets page to 2, and the next load appends.
            page = rsp.getData().page + 1;
          } else {
            page = -1;
            adapter.setOnLoadMoreListener(null);
          }
        }
      }

      @Override
      public void onEnd() {
        super.onEnd();
        // onEnd runs after each request. The empty view depends on what the adapter holds, so a
        // failed later page never hides rows that are already loaded.
        adapter.resetLoading();
        if(adapter.isEmpty()){
          showEmptyViewWithNetCheck((ViewGroup) findView(R.id.fragment_container),
                  type == 3 ? R.drawable.ic_list_empty_default : R.drawable.ic_empty_no_follower
                  , getEmptyMessage(), "", null, true);
        } else {
          hideEmptyView();
        }
      }
    };
    colObservable.subscribe(callback);
    subscribe(callback);

  }
    /**
     * Type 3 and any unknown type fall through to the generic no-data text.
     */
    String getEmptyMessage(){
      if(type == 1){
        return getString(R.string.empty_followers_mine);
      } else if(type == 0){
        return getString(R.string.empty_follows_mine);
      } else if(type == 2){
        return getString(R.string.empty_friends);
      }
      return getString(R.string.no_data);
    }
}
