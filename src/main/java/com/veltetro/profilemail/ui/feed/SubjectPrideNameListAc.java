/*
 * Screen that shows one subject's bonus rank list page by page, with pull to refresh and load more
 * on a SmartRefreshLayout. onCreate reads the subject id from the intent, registers two listeners
 * on the layout, attaches a SubjectNameListAdapter and fetches page 1. loadRankPage requests the
 * current page. Its success callback replaces or appends rows and then either advances page or
 * sets it to -1 when the server reports no more; at -1, further calls return at once. A refresh
 * resets page to 1, so loading starts over.
 */
package com.veltetro.profilemail.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.lightyear.R;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.SubjectBonusRank;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SubjectPrideNameListAc extends CCActivity {

  @BindView(R.id.back) ImageView back;
  @BindView(R.id.titile) TextView titile;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.ta_smart_refresh_layout) SmartRefreshLayout taSmartRefreshLayout;

  SubjectNameListAdapter adapter;
  LinearLayoutManager layoutManager;
  /**
   * Stays -1 until read from the intent, and any negative value finishes the activity.
   */
  private long subjectId = -1;
  /**
   * Next page to request. It starts at 1, becomes -1 after the last page, and refresh sets it back
   * to 1.
   */
  private int page = 1;

  private void readSubjectId() {
    // The subject_id extra is required; without it the default -1 fails the check below.
    subjectId = getIntent().getLongExtra("subject_id", -1);
    if (subjectId < 0) {
      this.finish();
      return;
    }
    this.page = 1;
  }

  private void loadRankPage() {
    // The page is captured so the callbacks can tell a first page load from a later one even if
    // page changes before they run, for example when a refresh resets it to 1 while page 3 is
    // still in flight.
    final int currentPage = page;
    // -1 marks that the last page has already been loaded
    if (currentPage == -1) {
      return;
    }

    Observable<CommonRsp<RspRecordsParams<SubjectBonusRank>>> obs =
            CCApplication.getInstance()
                    .getProfileService()
                    .listSubjectBonus(subjectId, page, 20)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
    HttpCallback<CommonRsp<RspRecordsParams<SubjectBonusRank>>> callback =
            new HttpCallback<CommonRsp<RspRecordsParams<SubjectBonusRank>>>() {

              @Override
              public void onSuccess(CommonRsp<RspRecordsParams<SubjectBonusRank>> rsp) {
                if (isFailed(rsp)) {
                  return;
                }
                // A later page that was requested before a refresh no longer matches the counter.
                if (currentPage != 1 && currentPage != page) {
                  return;
                }

                // Page 1 replaces the list, so a refresh drops the old rows; any later page is
                // appended.
                if (currentPage == 1) {
                  adapter.replaceItems(rsp.getData().records);
                } else {
                  adapter.appendItems(rsp.getData().records);
                }
                // The next page is the page number in the response plus one, not the local counter
                // plus one. If has_more is true and the response says page 2, the next request
                // asks for page 3.
                if (rsp.getData().has_more) {
                  page = rsp.getData().page + 1;
                } else {
                  page = -1;
                  taSmartRefreshLayout.setEnableLoadMore(false);
                }
              }

              @Override
              public void onEnd() {
                super.onEnd();
                // The branch follows how this load began: currentPage 1 comes from the first load
                // or a refresh, and any other value comes from load more, so each kind ends with
                // its own call on the layout.
                if (currentPage == 1) {
                  taSmartRefreshLayout.finishRefresh();
                } else {
                  taSmartRefreshLayout.finishLoadMore();
                }
              }
            };
    obs.subscribeWith(callback);
    subscribe(callback);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pride_name_list);

    readSubjectId();

    // The first listener resets page to 1 before loading. The second one loads whatever page is
    // next.
    this.taSmartRefreshLayout.setOnRefreshListener(
        refreshLayout -> {
          page = 1;
          taSmartRefreshLayout.setEnableLoadMore(true);
          loadRankPage();
        });

    this.taSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadRankPage());

    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new SubjectNameListAdapter(this);
    recyclerView.setAdapter(adapter);

    // The initial load runs after the adapter is attached, because the success callback writes
    // into it.
    loadRankPage();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    CCApplication.getInstance().stopListenLocation();
  }

  @OnClick(R.id.back)
  public void onViewClicked() {
    finish();
  }
}
