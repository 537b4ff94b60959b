/*
 * Shows a paged list of subjects, either all of them or only the user's own, chosen by the
 * my_subject_list intent extra. Date header rows are mixed into the list, and the user can drag
 * rows into a new order and save it. onCreate reads the extra, builds the list and refresh layout,
 * then loads page 1. Both listeners on the refresh layout go through loadSubjects, which tracks
 * the next page in pageNumber and the last emitted header in lastDateLabel. The toolbar's right
 * text toggles edit mode, and leaving edit mode after a drag sends the new order through
 * saveSortOrder.
 */
package com.veltetro.profilemail.ui.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.adapter.SubjectAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SubJectsCircleActivity extends CCActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_left)
    ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;
    @BindView(R.id.common_toolbar_left_text)
    TextView commonToolbarLeftText;
    @BindView(R.id.common_toolbar_right_text)
    TextView commonToolbarRightText;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.subjects_circle_reclerview)
    SwipeMenuRecyclerView subjectsCircleReclerview;
    @BindView(R.id.subjects_circle_refreshlayout)
    SmartRefreshLayout subjectsCircleRefreshlayout;

    /**
     * Created in initViews. refreshEditState and the load callbacks use it, so they must not run
     * before initViews.
     */
    private SubjectAdapter subjectAdapter;
    private boolean editMode = false;
    /**
     * Next page to request, starting at 1. A negative value means no more pages, and loadSubjects
     * then returns at once.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Set by a successful drag and cleared only after the order is sent, so Cancel leaves it set.
     */
    private boolean sortChanged = false;
    private boolean mySubjectsOnly = false;
    /**
     * Text of the most recent header added. It is carried across pages, so a page that continues
     * the previous page's label adds no duplicate header. Empty means no header has been added
     * yet.
     */
    private String lastDateLabel = "";
    /**
     * Formats only the year and a dash. insertDateHeaders uses it to remove this year's prefix
     * from older labels. Being static, one instance is shared by every instance of this activity.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-");

    /**
     * Sends the adapter's current order, as the JSON from getSortedSubjectsJson, for the default
     * space and user. It does nothing when the list is empty. The loading indicator shows in
     * onStart and hides in onEnd, and checkResult handles the response.
     */
    private void saveSortOrder() {
        if (subjectAdapter.getItemCount() <= 0) return;
        String sortIdsJson = subjectAdapter.getSortedSubjectsJson();

        Observable<CommonRsp> ob = CCApplication.getInstance().getProfileService().modifySubjectPositions(
                CCApplication.getInstance().getDefaultSpaceId(),
                CCApplication.getInstance().getDefaultUid(),
                sortIdsJson)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                isError(rsp);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }
        };
        // The callback is attached to the request and also passed to the base activity's
        // subscribe, as in loadSubjects.
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    private void initData() {
        CCApplication.getInstance().getDefaultSpaceId();
        loadSubjects();
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        subjectsCircleReclerview.setLayoutManager(layoutManager);

        subjectAdapter = new SubjectAdapter(this, subjectsCircleReclerview);

        // Each clicked row is cast to Subject and opened through openSubject.
        subjectAdapter.setClickListener((position, item) -> {
            openSubject((Subject) item);
        });

        subjectsCircleReclerview.setAdapter(subjectAdapter);
        subjectsCircleReclerview.addItemDecoration(
                new DividerItemDecoration2(this, com.ralnovo.fun.emojilibs.R.color.white, DensityUtil.dpToPx(this, 15.0F)));

        // A refresh starts over at page 1 with an empty lastDateLabel. Without clearing the label,
        // today's rows would get no header, because the today header is only added while the label
        // is empty.
        subjectsCircleRefreshlayout.setOnRefreshListener(refreshLayout -> {
            pageNumber = 1;
            lastDateLabel = "";
            loadSubjects();
        });
        subjectsCircleRefreshlayout.setEnableAutoLoadMore(true);
        // This listener only calls loadSubjects, which continues from the current pageNumber.
        subjectsCircleRefreshlayout.setOnLoadMoreListener(refreshLayout -> loadSubjects());

        //设置成自己的标题
        if (mySubjectsOnly) {
            commonToolbarTitle.setText(R.string.participating_activities);
        } else {
            commonToolbarTitle.setText(R.string.all_subject);
        }

        subjectsCircleReclerview.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Rows of different view types never swap, so a row cannot be dragged past a row
                // of another type.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }
                // Adapter positions include the recycler view's header items, so the header count
                // is subtracted to get list indexes. For example, with one header, adapter
                // positions 3 and 4 swap list entries 2 and 3.
                int srcPosition = srcHolder.getAdapterPosition() - subjectsCircleReclerview.getHeaderItemCount();
                int targetPosition = targetHolder.getAdapterPosition() - subjectsCircleReclerview
                        .getHeaderItemCount();
                // The backing list is swapped before the adapter is told of the move. This keeps
                // the list and the screen in the same order, and that order is what saveSortOrder
                // later sends.
                Collections.swap(subjectAdapter.getSubjects(), srcPosition, targetPosition);
                subjectAdapter.notifyItemMoved(srcPosition, targetPosition);
                sortChanged = true;
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        subjectsCircleReclerview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // 拖拽的时候背景就透明了，颜色设置成透明背景
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // A dragged row drops to half opacity and returns to full when the row goes
                    // idle. The swipe state changes nothing.
                    viewHolder.itemView.setAlpha(0.5f);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(1.0f);
                }
            }
        });
    }

    private void loadSubjects() {
        // Captured now because onSuccess may change pageNumber, and onEnd must still know whether
        // this request was for page 1.
        int page = pageNumber;

        // When pageNumber is -1 after the last page, finishLoadMore() is called on the refresh layout and no
        // request is made.
        if (page < 0) {
            subjectsCircleRefreshlayout.finishLoadMore();
            return;
        }

        Observable<CommonRsp<RspRecordsParams<Subject>>> ob;
        // The own-subjects query takes only page and size. The general query also gets a leading
        // 0.
        if (mySubjectsOnly) { //查询自己参与的活动
            ob = CCApplication.getInstance().getProfileService().listMySubjects(
                    pageNumber,
                    pageSize);
        } else {
            ob = CCApplication.getInstance().getProfileService().listSubjectsByType(
                    0,
                    pageNumber,
                    pageSize);
        }

        ob = ob.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspRecordsParams<Subject>>> callback = new HttpCallback<CommonRsp<RspRecordsParams<Subject>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Subject>> rsp) {
                // On a failed response the server message is shown as a toast and pageNumber is
                // left unchanged.
                if (!isFailure(rsp)) {
                    List<Subject> data = rsp.getData().records;
                    if (CommonUtils.isNotEmptyCollection(data)) {
                        if (page == 1) {
                            subjectAdapter.replaceSubjects(insertDateHeaders(data));
                        } else {
                            subjectAdapter.addSubjects(insertDateHeaders(data));
                        }
                        pageNumber ++;
                    } else {
                        pageNumber = -1;
                    }
                } else {
                    AppUtils.showToast(rsp.getMsg());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                if (subjectAdapter.isEmpty2()) {
                    // errorCode 0 shows the plain no-data view. Any other value shows the network
                    // view, whose action calls autoRefresh() on the refresh layout.
                    if (errorCode == 0) {
                        showEmptyView((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_empty_common, getString(R.string.no_data));
                    } else {
                        showEmptyViewWithAction(
                                (ViewGroup) findViewById(R.id.empty_container),
                                R.drawable.ic_empty_network,
                                getString(R.string.no_netWork),
                                getString(R.string.click_refresh),
                                view -> subjectsCircleRefreshlayout.autoRefresh());
                    }

                } else {
                    hideEmptyView();
                }
                // The captured page decides how the refresh state ends: page 1, including the
                // first load from onCreate, calls finishRefresh(), and any other page calls finishLoadMore().
                if (page == 1) {
                    subjectsCircleRefreshlayout.finishRefresh();
                } else {
                    subjectsCircleRefreshlayout.finishLoadMore();
                }

            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Cancel leaves edit mode without saving. The dragged order stays on screen and sortChanged
     * stays set, so the next Done still sends it.
     */
    @OnClick(R.id.common_toolbar_left_text)
    public void onCommonToolbarLeftTextClicked() {
        editMode = false;
        refreshEditState();
    }

    /**
     * Acts as Edit outside edit mode and as Done inside it. On Done, a pending reorder is sent
     * before the mode flips.
     */
    @OnClick(R.id.common_toolbar_right_text)
    public void onCommonToolbarRightTextClicked() {
        if (editMode) {
            if (sortChanged) {
                saveSortOrder();
                sortChanged = false;
            }
        }
        editMode = !editMode;
        refreshEditState();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, which picks the toolbar title from it, and before initData, whose
        // first load picks the endpoint from it.
        mySubjectsOnly = getIntent().getBooleanExtra("my_subject_list", false);
        setContentView(R.layout.activity_subjects_circle);
        initViews();

        initData();
        commonToolbarLeft.setVisibility(View.VISIBLE);
        commonToolbarLeft.setImageResource(com.ralnovo.fun.emojilibs.R.drawable.ic_page_back);
        commonToolbarLeft.setOnClickListener(
                view -> {
                    finish();
                });
        commonToolbarDivLine.setVisibility(View.GONE);
        // The right text (Edit) shows only on one's own subjects, whose order saveSortOrder saves;
        // refreshEditState only changes its text and look, never its visibility.
        commonToolbarRightText.setVisibility(mySubjectsOnly ? View.VISIBLE : View.GONE);
        // Called last because it needs subjectAdapter from initViews and the toolbar views bound
        // by setContentView.
        refreshEditState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Edit mode disables the refresh layout, swaps the back icon for Cancel text, and styles the
     * right text as a Done button with 15dp by 5dp padding. Normal mode reverses all of that. Both
     * paths end by passing the mode to the adapter.
     */
    void refreshEditState() {
        if (editMode) {
            subjectsCircleRefreshlayout.setEnabled(false);
            commonToolbarLeftText.setVisibility(View.VISIBLE);
            commonToolbarLeft.setVisibility(View.GONE);
            commonToolbarLeftText.setText(com.ralnovo.fun.emojilibs.R.string.cancel);
            commonToolbarRightText.setText(R.string.done);
            commonToolbarRightText.setBackgroundResource(com.ralnovo.fun.emojilibs.R.drawable.common_btn);
            commonToolbarRightText.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.common_btn_text));
            commonToolbarRightText.setPadding(dpToPx(15.0F), dpToPx(5.0F), dpToPx(15.0F), dpToPx(5.0F));
        } else {
            subjectsCircleRefreshlayout.setEnabled(true);
            commonToolbarLeftText.setVisibility(View.GONE);
            commonToolbarLeft.setVisibility(View.VISIBLE);
            commonToolbarRightText.setText(R.string.edit);
            // 0 removes the button background set in edit mode.
            commonToolbarRightText.setBackgroundResource(0);
            commonToolbarRightText.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.b3));
            commonToolbarRightText.setPadding(0, 0, 0, 0);
        }
        subjectAdapter.setEditMode(editMode);
    }


    private String formatUpdateTime(long createTime) {
        return AppUtils.formatDate(createTime);
    }

    private void openSubject(Subject subject) {
        Navigator.openTagDetail(this, subject.getSpace_id(), subject.getId(), subject.getChannel_id(), false, "");
    }

    /**
     * Returns a new list with a header row from Subject.obtainLocalDataSubject before each run of
     * subjects that share a label. Times from local midnight on get the today label, and the 24
     * hours before that get the yesterday label. Anything older gets the formatted date with this
     * year's prefix removed. A header is added whenever the label differs from lastDateLabel,
     * which this method updates, so subjects with equal labels must be adjacent in the input.
     */
    private List<Subject> insertDateHeaders(List<Subject> data) {
        List<Subject> list = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        // Clearing the time fields gives local midnight today, the start of the today bucket.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so yesterday is the previous midnight. The int
        // product fits in an int before it is widened to long.
        long yesterday = today - 24 * 60 * 60 * 1000;

        LogUtil.logDebug("dev", "today:" + today + ",yesterday：" + yesterday);
        // This year as yyyy- text, removed from older labels below.
        String thisYearDateString = dateFormat.format(today);
        for (Subject subject : data) {
            if (subject.getUpdate_time() >= today) {
                // The today header is added only while lastDateLabel is empty, so today's rows
                // must come before any other label since the last reset.
                if (TextUtils.isEmpty(lastDateLabel)) {
                    lastDateLabel = getString(R.string.today);
                    list.add(Subject.obtainLocalDataSubject(lastDateLabel));
                }
            } else if (subject.getUpdate_time() >= yesterday) {
                String yesterdayLabel = getString(com.ralnovo.fun.emojilibs.R.string.yesterday);
                if (!yesterdayLabel.equals(lastDateLabel)) {
                    lastDateLabel = yesterdayLabel;
                    list.add(Subject.obtainLocalDataSubject(lastDateLabel));
                }
            } else {
                String dateLabel = formatUpdateTime(subject.getUpdate_time());
                // replaceFirst treats its pattern as a regex, but digits and a dash match
                // themselves, so only the first literal occurrence of this year's prefix is
                // removed. Labels from other years keep their year.
                dateLabel = dateLabel.replaceFirst(thisYearDateString, "");
                if (!dateLabel.equals(lastDateLabel)) {
                    lastDateLabel = dateLabel;
                    list.add(Subject.obtainLocalDataSubject(lastDateLabel));
                }
            }
            // Every input subject is kept, in its original order, after any header it caused.
            list.add(subject);
        }
        return list;
    }

}
