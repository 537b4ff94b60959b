/*
 * Shows the user's wallet. The balance is fetched on every resume, and transaction records are
 * appended page by page, 20 at a time, as the user pulls to load more. pageIndex is shared between
 * the load-more listener and the response callback: a positive value is the next page to request,
 * and -1 means no pages are left. The withdraw button opens the withdraw screen for a result. When
 * it returns OK, the list is rebuilt from page 1, and onResume, which follows, refetches the
 * balance.
 */
package com.veltetro.profilemail.ui.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.WalletTransData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.ui.profile.adapter.WalletRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MyWalletActivity extends VideoPlayActivity {

    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.money_count)
    TextView moneyCount;
    @BindView(R.id.redraw_money)
    TextView redrawMoney;
    @BindView(R.id.wallet_record_list)
    RecyclerView walletRecordList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private WalletRecordAdapter walletAdapter;

    /**
     * The next page to request, counting from 1. It becomes -1 once a page comes back empty.
     */
    private int pageIndex = 1;
    /**
     * The last balance read from the server. It is shown in moneyCount and passed to the withdraw
     * screen, and stays 0 until the first successful response.
     */
    private float balance = 0;

    private void loadBalance() {
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callback can update views directly.
        Observable<CommonRsp<Map<String, Float>>> observable = CCApplication.getApp().getApiService().getBalance()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<Map<String, Float>>> callback = new HttpCallback<CommonRsp<Map<String, Float>>>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(CommonRsp<Map<String, Float>> rsp) {
                // Only code 0 updates the display; any other code leaves the previous balance in
                // place.
                if (rsp.getCode() == 0) {
                    Map<String, Float> map = rsp.getData();
                    if (CommonUtils.isNotEmptyMap(map)) {
                        balance = map.get("available_balance");
                        // Formats with two decimals in the device's default locale: 12.5 shows as
                        // "12.50", or "12,50" where a comma is the decimal separator.
                        moneyCount.setText(String.format("%.2f", balance));
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribe(callback);
        subscribe(callback);
    }

    private void reloadRecords() {
        loadRecords();
    }

    private void loadRecords() {
        // Requests the current pageIndex with a page size of 20.
        Observable<CommonRsp<WalletTransData>> observable =
                CCApplication.getApp().getApiService().getWalletTransactions(pageIndex, 20, -1)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<WalletTransData>> callback = new HttpCallback<CommonRsp<WalletTransData>>() {
            @Override
            public void onSuccess(CommonRsp<WalletTransData> rsp) {
                if (rsp.getCode() == 0) {
                    WalletTransData data = rsp.getData();
                    // A non-empty page is appended and advances the index. An empty page sets the
                    // sentinel. Example: pages 1 and 2 have rows and page 3 is empty, so pageIndex
                    // goes 1, 2, 3, then -1. A non-zero code leaves pageIndex as it is, so the
                    // next pull asks for the same page again.
                    if (CommonUtils.isNotEmptyCollection(data.records)) {
                        walletAdapter.addRecords(data.records);
                        pageIndex += 1;//下一页
                    } else {
                        pageIndex = -1;//没数据了，别加了
                    }

                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Stops the load-more indicator once the request ends, whatever its result.
                refreshLayout.finishLoadMore();
            }
        };
        observable.subscribe(callback);
        subscribe(callback);
    }

    private void initViews() {
        walletAdapter = new WalletRecordAdapter(this);
        // Draws white dividers, with 25dp converted to pixels for the decoration.
        walletRecordList.addItemDecoration(new DividerItemDecoration2(this, com.ralnovo.fun.emojilibs.R.color.white,
                dpToPx(25.0F)));
        walletRecordList.setLayoutManager(new LinearLayoutManager(this));
        walletRecordList.setAdapter(walletAdapter);

        rightBtn.setVisibility(View.GONE);
        pageTitle.setText(R.string.my_wallet);

        // Pull-to-refresh is off, so the list grows only through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Once pages are exhausted, the indicator is finished at once, so it does not spin
            // with no request behind it.
            if (pageIndex < 0) {
                refreshlayout.finishLoadMore();
            } else {
                loadRecords();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in onViewClicked. A fresh adapter discards the old
        // rows, so page 1 is not appended after records that are already shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pageIndex = 1;
            walletRecordList.setAdapter(walletAdapter = new WalletRecordAdapter(this));
            loadRecords();
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ac_my_wallet);
        // These calls come after setContentView, so the views they touch are in the layout.
        toolbar.setNavigationOnClickListener(v -> finish());
        initViews();
        // Loads page 1 once, on creation. The balance is left to onResume, which runs after
        // onCreate and again on each return to this screen.
        reloadRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    @OnClick(R.id.redraw_money)
    public void onViewClicked() {
        Intent intent = new Intent(MyWalletActivity.this, WithDrawActivity.class);
        // The key is spelled as it stands, and the withdraw screen must read the same key. The
        // value is passed as a float.
        intent.putExtra("aviliableBalance", balance);
        startActivityForResult(intent, 1);
    }
}
