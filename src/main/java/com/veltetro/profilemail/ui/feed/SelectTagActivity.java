/*
 * Lets the user pick a subject tag and returns it to the caller, either from the recent or hot
 * tags loaded on start or from a search. onCreate wires the search box, builds the tag flows and
 * the result list, then requests the recent and hot lists. Each text-change event that reaches the
 * observer, and each IME search action with non-blank text, runs performSearch. performSearch
 * switches between the empty view and the paged search list. searchSubjects and the callback it
 * registers on the adapter share searchQuery and page, and a tap on any tag or result row finishes
 * with that Subject as the OK result.
 */
package com.veltetro.profilemail.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;
import com.xw.repo.XEditText;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SelectTagActivity extends CCActivity {

  @BindView(R.id.cancel)
  TextView cancel;
  @BindView(com.veltetro.lightyear.R.id.edit_search)
  XEditText editSearch;
  @BindView(com.veltetro.lightyear.R.id.recent_label)
  TextView recentLabel;
  @BindView(com.veltetro.lightyear.R.id.recent_tag_list)
  AutoNextLineLinearlayout recentTagList;
  @BindView(com.veltetro.lightyear.R.id.hot_label)
  TextView hotLabel;
  @BindView(com.veltetro.lightyear.R.id.hot_tag_list)
  AutoNextLineLinearlayout hotTagList;
  @BindView(com.veltetro.lightyear.R.id.empty_view)
  ConstraintLayout emptyView;
  @BindView(com.veltetro.lightyear.R.id.search_result_list)
  RecyclerView searchResultList;

  /**
   * page is the next page to request for searchQuery; it restarts at 1 whenever the query text
   * changes.
   */
  SearchResultAdapter adapter;
  int page = 1;
  String searchQuery;
  private Disposable searchDisposable;

  /**
   * Filled from the "latest" and "hot" keys of the tag response and rendered by refreshTagLists.
   */
  List<Subject> recentSubjects = new ArrayList<>();
  List<Subject> hotSubjects = new ArrayList<>();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.veltetro.lightyear.R.layout.ac_select_tag);
    // bindSearchInput dereferences editSearch, so it must come after setContentView has produced
    // the layout.
    bindSearchInput();
    setStatusBarLight();
    ActivityUtils.initWindow(this);
    ActivityUtils.fitStatusBar(this, findViewById(com.veltetro.lightyear.R.id.root));

    initViews();
    loadTagLists();

  }

  private void initViews() {
    hotTagList.setItemHorizontalMargin(dpToPx(15));
    hotTagList.setItemVerticalMargin(dpToPx(15));
    recentTagList.setItemHorizontalMargin(dpToPx(15));
    recentTagList.setItemVerticalMargin(dpToPx(15));

    searchResultList.setLayoutManager(new LinearLayoutManager(this));
    adapter = new SearchResultAdapter(this, searchResultList);
    searchResultList.setAdapter(adapter);
  }

  void bindSearchInput() {
    Observable<TextViewAfterTextChangeEvent> observable = RxTextView.afterTextChangeEvents(editSearch)
        .debounce(300L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread());

    // onNext ignores the event itself and lets performSearch re-read the current text of the box.
    DisposableObserver<TextViewAfterTextChangeEvent> observer = new DisposableObserver<TextViewAfterTextChangeEvent>() {
      @Override
      public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
        performSearch();
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable throwable) {

      }
    };

    observable.subscribeWith(observer);
    // Registered through subscribe as a Disposable, the same way loadTagLists and searchSubjects
    // register their callbacks.
    subscribe(observer);

    editSearch.setOnEditorActionListener((v, actionId, event) -> {

      // The IME search action is always consumed and returns true, even when the text is blank, in
      // which case nothing happens; other actions return false and fall through to default
      // handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        String keyword = editSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
          // The keyboard is hidden only on an explicit search; the text-change path never hides
          // it.
          com.veltetro.base.util.CommonUtils.hideKeyboard(SelectTagActivity.this, editSearch);
          performSearch();
        }
        return true;
      }
      return false;
    });
  }

  void loadTagLists() {
    Observable<CommonRsp<Map<String, List<Subject>>>> observable = CCApplication.getApp()
        .getProfileService()
        .fetchHotSubjects()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    HttpCallback<CommonRsp<Map<String, List<Subject>>>> callback = new HttpCallback<CommonRsp<Map<String, List<Subject>>>>() {
      @Override
      public void onSuccess(CommonRsp<Map<String, List<Subject>>> response) {
        // Both lists are replaced only for code 0; on any other code they keep their old contents,
        // which onEnd then reads.
        if (response.getCode() == 0) {
          List<Subject> subjects = response.getData().get("latest");
          recentSubjects.clear();
          // A missing or empty "latest" list leaves recentSubjects empty, which later hides the
          // recent section.
          if (CommonUtils.isNotEmpty(subjects)) {
            recentSubjects.addAll(subjects);
          }

          subjects = response.getData().get("hot");
          hotSubjects.clear();
          if (CommonUtils.isNotEmpty(subjects)) {
            hotSubjects.addAll(subjects);
          }
          refreshTagLists();
        }
      }

      @Override
      public void onEnd() {
        super.onEnd();

        // With no recent tags, the recent label and list are gone and the hot label sits at top
        // margin 0. Otherwise both are shown and the hot label gets a 25dp gap above it.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hotLabel.getLayoutParams();
        if (recentSubjects.isEmpty()) {
          recentLabel.setVisibility(View.GONE);
          recentTagList.setVisibility(View.GONE);
          params.topMargin = 0;
        } else {
          recentLabel.setVisibility(View.VISIBLE);
          recentTagList.setVisibility(View.VISIBLE);
          params.topMargin = dpToPx(25);
        }
        hotLabel.setLayoutParams(params);
      }
    };

    observable.subscribeWith(callback);
    subscribe(callback);
  }

  private void refreshTagLists() {
    // Both flows are emptied before refilling, so repeat loads never duplicate tags; each tag view
    // carries its own tap-to-return listener.
    hotTagList.removeAllViews();
    for (Subject hot : hotSubjects) {
      hotTagList.addView(createTagView(hot));
    }

    recentTagList.removeAllViews();

    for (Subject recent : recentSubjects) {
      recentTagList.addView(createTagView(recent));
    }
  }

  void performSearch() {
    String keyword = editSearch.getText().toString().trim();
    // A blank box shows the empty view and sends no request; earlier results stay in the adapter
    // behind the hidden list.
    if (TextUtils.isEmpty(keyword)) {
      searchResultList.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
      searchResultList.setVisibility(View.VISIBLE);
      searchSubjects(keyword);
    }
  }

  private void searchSubjects(String keyword) {
    // A changed keyword restarts paging at 1 and drops the next-page callback, so a stale query
    // cannot append. With an unchanged keyword, page keeps its stored value: after page 1 reported
    // more, a repeat call requests page 2.
    if (!keyword.equals(searchQuery)) {
      this.searchQuery = keyword;
      page = 1;
      adapter.setOnLoadMoreListener(null);
    }
    Observable<CommonRsp<RspRecordsParams<Subject>>> observable = CCApplication.getApp()
        .getProfileService()
        .listSubjectsByName(searchQuery, page, 20)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    HttpCallback<CommonRsp<RspRecordsParams<Subject>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<Subject>>>() {
      @Override
      public void onSuccess(CommonRsp<RspRecordsParams<Subject>> response) {
        if (isFailed(response)) {
          return;
        }

        // Page 1 replaces the list and later pages append. Example: query "cat" with results
        // "category", "catalog" becomes local "cat", "category", "catalog". If the first result is
        // exactly "cat", nothing is added, and with no results the list holds only the local
        // "cat".
        if (page == 1) {
          // Offer the typed keyword as a new subject unless the first result matches it exactly
          if (CommonUtils.isNotEmpty(response.getData().records)) {
            if (!searchQuery.equals(response.getData().records.get(0).getName())) {
              response.getData().records.add(0, createLocalSubject());
            }
            adapter.setSubjects(response.getData().records);
          } else {
            List<Subject> localSubjects = new ArrayList<>();
            localSubjects.add(0, createLocalSubject());
            adapter.setSubjects(localSubjects);
          }

        } else {
          adapter.appendSubjects(response.getData().records);
        }

        // When more remain, page becomes the server's page plus one (1 becomes 2), and the adapter
        // gets a callback that fetches that page for the current query. Otherwise the callback is
        // removed, so the adapter can trigger no further requests.
        if (response.getData().has_more) {
          page = response.getData().page + 1;
          adapter.setItemClickListener(() -> {
            searchSubjects(searchQuery);
          });
        } else {
          adapter.setOnLoadMoreListener(null);
        }
      }
    };

    if (searchDisposable != null) {
      searchDisposable.dispose();
    }
    searchDisposable = callback;
    observable.subscribeWith(callback);
    subscribe(callback);
  }

  private Subject createLocalSubject() {
    // Builds the not-yet-existing subject from the current query; it is offered at the top of page
    // 1.
    return Subject.obtainLocalCreateSubject(searchQuery);
  }

  @OnClick(R.id.cancel)
  public void onViewClicked() {
    finish();
  }

  private void finishWithSubject(Subject subject) {
    Intent data = new Intent();
    // The chosen subject goes back under the "subject" extra with RESULT_OK; the cancel tap
    // finishes without setting a result.
    data.putExtra("subject", subject);
    setResult(RESULT_OK, data);
    finish();
  }

  private View createTagView(Subject subject) {
    TextView tagLabel = new TextView(this);
    tagLabel.setText(subject.getDisplayName());
    tagLabel.setTextSize(12);
    tagLabel.setMaxLines(1);
    tagLabel.setEllipsize(TextUtils.TruncateAt.END);
    // Long names are cut to one ellipsized line under a fixed maximum width.
    tagLabel.setMaxWidth(me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth() - dpToPx(30) * 2);
    tagLabel.setTextColor(getColorCompat(R.color.b1a));
    tagLabel.setPadding(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(4));
    tagLabel.setBackgroundResource(com.veltetro.lightyear.R.drawable.app_corners6dp_f6f6f6);

    tagLabel.setOnClickListener(v -> finishWithSubject(subject));

    return tagLabel;
  }

  /**
   * Backs the search result list: subjects is replaced on page 1 and extended on later pages, and
   * every row binds from it by position.
   */
  class SearchResultAdapter extends LoadMoreAdapter {

    private List<Subject> subjects = new ArrayList<>();

    public SearchResultAdapter(Context context, RecyclerView recyclerView) {
      super(context, recyclerView);
      LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
      return subjects.size();
    }

    public void setSubjects(List<Subject> items) {
      // Null or empty input clears the list, so old results never linger under a new query.
      if (items == null || items.isEmpty()) {
        subjects.clear();
        notifyDataSetChanged();
        return;
      }
      subjects.clear();
      subjects.addAll(items);
      notifyDataSetChanged();
    }

    public void appendSubjects(List<Subject> items) {
      // A null page is ignored; an empty one only triggers a refresh.
      if (items == null) {
        return;
      }
      subjects.addAll(items);
      notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each row is a single styled TextView; bind casts itemView back to TextView.
      TextView tagLabel = new TextView(SelectTagActivity.this);
      tagLabel.setTextSize(16);
      tagLabel.setTextColor(getColorCompat(R.color.b1a));
      tagLabel.setHeight(dpToPx(42.5f));
      tagLabel.setWidth(me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth());
      tagLabel.setPadding(dpToPx(15), 0, dpToPx(15), 0);
      tagLabel.setMaxLines(1);
      tagLabel.setEllipsize(TextUtils.TruncateAt.END);
      tagLabel.setMaxWidth(me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth() - dpToPx(20) * 2);
      tagLabel.setGravity(Gravity.CENTER_VERTICAL);
      tagLabel.setBackgroundResource(com.veltetro.lightyear.R.drawable.ripple_bg_white);

      return new SubjectViewHolder(tagLabel);
    }

    class SubjectViewHolder extends BaseViewHolder implements View.OnClickListener {

      Subject subject;

      public SubjectViewHolder(View itemView) {
        super(itemView);
        setViewClickListener(this);
      }

      @Override
      public void bind(final int position) {
        subject = subjects.get(position);
        TextView tv = (TextView) itemView;
        // getRichName receives the current query, and its result is rendered as HTML markup.
        tv.setText(Html.fromHtml(subject.getRichName(searchQuery)));
      }

      @Override
      public void onClick(View view) {
        // Any long-click listener set on the adapter is told first, with position and subject,
        // before the activity finishes with the subject.
        if (longClickListener != null) {
          longClickListener.onItemLongClick(getAdapterPosition(), subject);
        }

        finishWithSubject(subject);
      }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      holder.bind(position);
    }

  }


}
