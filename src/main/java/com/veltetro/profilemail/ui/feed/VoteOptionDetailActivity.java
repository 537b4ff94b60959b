/*
 * Shows one vote option with its count, percentage and text, and below it a paged list of the
 * members who picked it. The option arrives as JSON in the "vote_item" intent extra, and the
 * screen closes if that extra is empty or the parsed id is 0. Members are fetched 30 at a time
 * through loadMembers(). pageNumber is shared between the two listeners registered on
 * taSmartRefreshLayout and the response callback, and it holds the next page to request.
 */
package com.veltetro.profilemail.ui.feed;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.VoteOption;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.global.adapter.GlobalNewMembersAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VoteOptionDetailActivity extends CCActivity {
  @BindView(R.id.back)
  ImageView back;
  @BindView(com.veltetro.lightyear.R.id.titile)
  TextView titile;
  @BindView(com.veltetro.lightyear.R.id.toolbar)
  Toolbar toolbar;
  @BindView(com.veltetro.lightyear.R.id.option_percentage)
  ProgressBar optionPercentage;
  @BindView(com.veltetro.lightyear.R.id.select_icon)
  CheckBox selectIcon;
  @BindView(com.veltetro.lightyear.R.id.choice_text)
  TextView choiceText;
  @BindView(com.veltetro.lightyear.R.id.choice_percent)
  TextView choicePercent;
  @BindView(com.veltetro.lightyear.R.id.prgress_top_lay)
  ConstraintLayout prgressTopLay;
  @BindView(com.veltetro.lightyear.R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(com.veltetro.lightyear.R.id.ta_smart_refresh_layout)
  SmartRefreshLayout taSmartRefreshLayout;
  /**
   * Parsed from the intent in loadVoteOption(); its space id, vote id and option id are the keys
   * for every member request.
   */
  private VoteOption voteOption;
  LinearLayoutManager layoutManager;
  GlobalNewMembersAdapter membersAdapter;
  // -1 means there are no more pages to load
  private int pageNumber = 1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.veltetro.lightyear.R.layout.activity_vote_option_detail);
    loadVoteOption();
    // This listener resets pageNumber to 1 before loading. Without the reset, a list that reached
    // the end (-1) could never be reloaded.
    taSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
      pageNumber = 1;
      loadMembers();
    });
    // This listener asks for the stored next page, so after the last page it does nothing.
    taSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMembers());
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    membersAdapter = new GlobalNewMembersAdapter(this, GlobalNewMembersAdapter.BackgroundStyle.WHITE);
    recyclerView.setAdapter(membersAdapter);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private void loadVoteOption() {
    // The JSON extra must describe a VoteOption; an empty or missing string closes the screen at
    // once.
    String jason = getIntent().getStringExtra("vote_item");
    if (TextUtils.isEmpty(jason)) {
      finish();
      return;
    }
    voteOption = GsonUtils.fromJson2(jason, VoteOption.class);
    // An id of 0 is treated as no valid option, and the screen closes before any request is sent.
    if (voteOption.getId() == 0) {
      finish();
      return;
    }
    titile.setText(getString(com.veltetro.lightyear.R.string.option_count, voteOption.getVote_count()));
    // The same percent drives both the bar and the label; for example, 42 gives progress 42 and
    // the text "42%".
    optionPercentage.setProgress(voteOption.getPercent());
    choicePercent.setText(voteOption.getPercent() + "%");
    choiceText.setText(voteOption.getOption_desc());
    pageNumber = 1;
    loadMembers();
  }


  private void loadMembers() {
    // -1 is set once the server reports no more pages, so no request is sent after that.
    if (pageNumber == -1) {
      return;
    }
    // Copies the page for this request, so the callback decides between replace and append by the
    // page that was asked for, even if pageNumber changes while the request is in flight.
    int page = pageNumber;
    // Requests page pageNumber, 30 members per page, for this option of this vote in its space.
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable = CCApplication.getInstance()
        .getProfileService()
        .listVoteUsers(voteOption.getSpaceId(), voteOption.getVote_id(), voteOption.getId(), pageNumber, 30)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> callback =
        new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
          @Override
          public void onSuccess(CommonRsp<RspRecordsParams<SpaceMember>> rsp) {
            // When hasError reports a failure, the list and pageNumber stay as they were, so the
            // same page is requested again next time.
            if (hasError(rsp)) {
              return;
            }
            // Page 1 replaces the adapter contents, and any later page is appended to them.
            if (page == 1) {
              membersAdapter.setMembers(rsp.getData().records);
            } else {
              membersAdapter.addMembers(rsp.getData().records);
            }

            // The next page comes from the page number in the response. For example, a response
            // for page 2 with has_more set makes pageNumber 3, and has_more false sets it to -1.
            if (rsp.getData().has_more) {
              pageNumber = rsp.getData().page + 1;
              taSmartRefreshLayout.setEnableLoadMore(true);
            } else {
              pageNumber = -1;
              taSmartRefreshLayout.setEnableLoadMore(false);
            }
          }

          @Override
          public void onEnd() {
            super.onEnd();
            // Runs after both success and failure; the layout call made depends on whether this
            // request was for the first page.
            if (page == 1) {
              taSmartRefreshLayout.finishRefresh();
            } else {
              taSmartRefreshLayout.finishLoadMore();
            }
          }
        };
    // The same callback both receives the results and is handed to subscribe(callback), which the
    // base activity provides.
    observable.subscribeWith(callback);
    subscribe(callback);
  }

  @OnClick(R.id.back)
  public void onViewClicked() {
    finish();
  }
}
