/*
 * Lets the user compose a new subject with a cropped cover image, a title, a description and an
 * optional cash bonus that carries a deadline and a rank limit, then publishes it. Every input
 * change funnels into refreshRightButton, which enables the submit button only while canSubmit
 * holds. Without a bonus, submitting crops and saves the cover and hands the shared Subject to
 * FeedPaperPublisher; with a bonus, a charge dialog offers paying from the account balance or
 * creating a payment order first. An order's id is parked in the static pendingOrderId, and a
 * later OrdSuccess event queries that order and, on success, continues into the same
 * crop-and-submit path. The single Subject field gathers the banner path, deadline and rank limit
 * as the user acts and is the only state the submit steps read besides the bound views.
 */
package com.veltetro.profilemail.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.AppUtils;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pickertime.view.DateTimePickerDialog;
import com.veltetro.platform.model.pay.PayInfo;
import com.veltetro.platform.model.pay.WxPayManager;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.ApiUrls;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;
import com.veltetro.profilemail.base.view.LavaCroperVIew;
import com.veltetro.profilemail.base.view.PullRefreshNestedScrollView;
import com.veltetro.profilemail.base.view.SettingItemView;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.event.OrdSuccess;
import com.veltetro.profilemail.ui.feed.adapter.RedEnvAmountAdapter;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the PayCallback of wxPayManager in onCreate; the visible completion path
 * runs through the OrdSuccess subscriber at the end of the class.
 */
public class NewSubjectActivity extends CCActivity implements WxPayManager.PayCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.subject_img)
    LavaCroperVIew subjectImg;
    @BindView(R.id.select_subject_img)
    View selectSubjectImg;
    @BindView(R.id.change_cover)
    View changeCover;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.titile_zishu)
    TextView titileZishu;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.content_zishu)
    TextView contentZishu;
    @BindView(R.id.setting_switch)
    IosSwitchView settingSwitch;
    @BindView(R.id.dead_line)
    SettingItemView deadLine;
    @BindView(R.id.hongbao_jine_list)
    RecyclerView hongbaoJineList;
    @BindView(R.id.hongbao_an_list)
    RecyclerView hongbaoAnList;
    @BindView(R.id.hongbao_setting)
    LinearLayout hongbaoSetting;
    @BindView(com.ralnovo.fun.emojilibs.R.id.scroll_view)
    PullRefreshNestedScrollView scrollView;
    @BindView(R.id.time_picker_container)
    FrameLayout timePickerLay;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.hongbao_jine_lay)
    ConstraintLayout hongbaoJineLay;
    @BindView(R.id.hongbao_jine)
    EditText hongbaoJine;
    @BindView(R.id.hongbao_an_lay)
    ConstraintLayout hongbaoAnLay;
    @BindView(R.id.hongbao_an)
    TextView hongbaoAn;
    @BindView(R.id.hongbao_titile)
    ConstraintLayout hongbaoTitile;

    private ActionSheetDialog actionSheet;
    private FcRCDlg rcDlg;
    private Uri photoUri;
    /**
     * Written by requestWxOrder just before the pay request is sent and read by queryOrderStatus
     * when OrdSuccess arrives; being static, it is shared by every instance of this activity. An
     * empty or non-numeric value makes the query a no-op.
     */
    public static String pendingOrderId = "";

    /**
     * Draft that the UI fills in step by step: banner_url starts as the picked image path and is
     * replaced by the saved cropped file, expire_time stays 0 until a deadline is chosen, and
     * bonus_rank_limit is set from the rank chips.
     */
    private Subject subject = new Subject();

    RedEnvAmountAdapter jineAdapter;
    RedEnvAmountAdapter rankAdapter;

    /**
     * Renders the month and day without padding and a 12-hour clock with an AM/PM marker; minutes
     * always print as 00 because onDateSelected zeroes them before formatting.
     */
    private static final SimpleDateFormat dateFormat
            = new SimpleDateFormat("yyyy-M-d a h:mm", Locale.getDefault());

    DateTimePickerDialog timePicker;
    FcCommonDlg commonDlg;

    private WxPayManager wxPayManager;

    /**
     * Available balance from fetchBalance; it stays 0 until the first response arrives, so the
     * pay-from-balance option starts out disabled.
     */
    float balance = 0;

    /**
     * Taken from the default space id in onCreate; -1 ends the activity at once.
     */
    private long userId = -1;

    /**
     * Smallest bonus amount onRightBtnClick accepts; onCreate lowers it to 0 on the test server,
     * so test amounts such as 0.1 pass the check.
     */
    private int minAmount = 5;

    /**
     * Called once from onCreate after the layout is set, because it configures the bound views. It
     * ties title, content and amount text changes, and the bonus switch, to refreshRightButton so
     * the button's enabled state always follows canSubmit, and it sets up both chip lists and the
     * cover cropper.
     */
    private void bindInputWatchers() {
        // Sets the initial disabled state before any text event arrives, since all fields start
        // empty.
        refreshRightButton();

        Observable<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> titileObservable
                = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(titleEdit).debounce(200, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver titleObserver = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent textChangeEvent) {
                refreshRightButton();
                // Shows remaining characters as 20 minus the current length, so a 7-character
                // title shows 13.
                titileZishu.setText("" + (20 - titleEdit.getText().toString().length()));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        titileObservable.subscribeWith(titleObserver);
        subscribe(titleObserver);

        Observable<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> contentTitileObservable =
                com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(contentEdit).debounce(200, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver contentObserver = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent title) {
                refreshRightButton();
                // Same counter scheme with a 500-character budget for the description.
                contentZishu.setText("" + (500 - contentEdit.getText().toString().length()));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        contentTitileObservable.subscribeWith(contentObserver);
        subscribe(contentObserver);

        Observable<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> jineTitileObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(hongbaoJine).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver jineObserver = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {

            @Override
            public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent textChangeEvent) {
                refreshRightButton();
                // A non-empty amount clears the hint and shows the money icon in front of the
                // number; emptying the field restores the hint and removes the icon.
                if (!TextUtils.isEmpty(hongbaoJine.getText())) {
                    hongbaoJine.setHint("");
                    hongbaoJine.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_money_text_priamry_color, 0, 0, 0);
                } else {
                    hongbaoJine.setHint(R.string.input_jine);
                    hongbaoJine.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        jineTitileObservable.subscribeWith(jineObserver);
        subscribe(jineObserver);

        settingSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                // The switch state is set explicitly, then the bonus section is hidden and the
                // button rechecked, because canSubmit skips the bonus fields while the switch is
                // off.
                iosSwitchView.setOpened(false);
                hongbaoSetting.setVisibility(View.GONE);
                refreshRightButton();
            }

            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                // Turning on reveals the bonus section, and the recheck usually disables the
                // button until amount, deadline and rank limit are all set.
                iosSwitchView.setOpened(true);
                hongbaoSetting.setVisibility(View.VISIBLE);
                refreshRightButton();
                // Shown on every turn-on unless the user has chosen never to be reminded.
                showDeleteWarning();
            }
        });

        // Deadline row starts with the "not set" text; onDateSelected and the delete action in
        // onDeadLineClicked later overwrite it.
        deadLine.setTitle(getString(R.string.dead_line)).setTitleColor(com.ralnovo.fun.emojilibs.R.color.b1)
                .setTitleSize(dpToPx(16)).setValueText(getString(R.string.not_setting)).setValueColor(R.color.b7)
                .setValueSize(dpToPx(16)).setArrowVisible(false).setIconRes(0);
        jineAdapter = new RedEnvAmountAdapter(this);
        hongbaoJineList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        hongbaoJineList.setAdapter(jineAdapter);
        // A chip fills the amount field with one decimal, e.g. 5.0f becomes "5.0"; that text
        // change reaches the amount watcher, which refreshes the button and icon.
        jineAdapter.setItemClickListener((position, obj) -> {
            Float amount = (Float) (obj);
            hongbaoJine.setText(String.format("%.1f", amount));
        });

        rankAdapter = new RedEnvAmountAdapter(this);
        hongbaoAnList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        hongbaoAnList.setAdapter(rankAdapter);
        // The rank list is put in its own display mode, while both lists receive their values from
        // the config loaders.
        rankAdapter.setRedEnvMode(true);

        rankAdapter.setItemClickListener((position, obj) -> {
            Float amount = (Float) (obj);
            // The chip value is stored as a whole number, e.g. 10.0f becomes a rank limit of 10.
            subject.setBonus_rank_limit(amount.longValue());
            refreshRightButton();
        });

        // Hidden until a cover is picked; onImagePicked makes it visible again.
        subjectImg.post(() -> subjectImg.setVisibility(View.GONE));
        subjectImg.setGestureEnabled(true);
        subjectImg.setMinZoom(1);
        scrollView.setNeedScroll(false);
        subjectImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the cropper's own gesture handling, so zoom
                // and pan keep working.
                return false;
            }
        });
    }

    /**
     * Title, description and cover are always required; the bonus fields only count while the
     * switch is on, so a filled form with the switch off is submittable even with an empty amount.
     */
    private boolean canSubmit() {
        if (!isBasicInfoFilled()) {
            return false;
        }

        return !settingSwitch.isOpened() || isHongbaoValid();
    }

    /**
     * Checks presence only: any non-empty amount, a deadline other than 0 and a positive rank
     * limit. The amount range and whether the deadline has passed are checked later in
     * onRightBtnClick.
     */
    private boolean isHongbaoValid() {
        return !TextUtils.isEmpty(hongbaoJine.getText()) && subject.getExpire_time() > 0
                && subject.getBonus_rank_limit() > 0;
    }

    private boolean isBasicInfoFilled() {
        // A non-empty banner_url means a cover has been picked through onImagePicked.
        return !TextUtils.isEmpty(titleEdit.getText()) && !TextUtils.isEmpty(contentEdit.getText())
                && !TextUtils.isEmpty(subject.getBanner_url());
    }

    /**
     * Requests the account balance and stores available_balance in the balance field. If the
     * charge dialog is already open when the response arrives, showing it again makes onShow
     * recompute the balance text and whether the balance option is enabled.
     */
    private void fetchBalance() {
        Observable<CommonRsp<Map<String, Float>>> observable =
                CCApplication.getInstance().getApiService().getBalance().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback callback = new HttpCallback<CommonRsp<Map<String, Float>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Float>> commonRsp) {
                if (commonRsp.getCode() == 0) {
                    Map<String, Float> info = commonRsp.getData();
                    if (CommonUtils.isNotEmptyMap(info)) {
                        balance = info.get("available_balance");

                        // Show again so the dialog refreshes the balance text
                        if (commonDlg != null && commonDlg.isShowing()) {
                            commonDlg.show();
                        }
                    }

                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Loads the amount chips from the SUBJECT_BONUS_AMOUNT config, a comma-separated value such as
     * "5,10,x", which yields [5.0, 10.0] because entries that fail to parse are skipped. On the
     * test server 0.1 is put first in the list.
     */
    private void loadJineOptions() {
        Observable<CommonRsp<Map<String, String>>> observable =
                CCApplication.getInstance().getApiService().getConfig("SUBJECT_BONUS_AMOUNT").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, String>>> callback = new HttpCallback<CommonRsp<Map<String, String>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, String>> commonRsp) {
                if (commonRsp.getCode() == 0) {
                    Map<String, String> info = commonRsp.getData();
                    if (CommonUtils.isNotEmptyMap(info)) {
                        String value = info.get("value");

                        if (!TextUtils.isEmpty(value)) {
                            String[] values = value.split(",");

                            if (values != null) {
                                List<Float> jines = new ArrayList<>();
                                if (ApiUrls.isTestServer()) {
                                    jines.add(0.1f);
                                }
                                for (String v : values) {
                                    try {
                                        float f = Float.parseFloat(v);
                                        jines.add(f);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                jineAdapter.setAmounts(jines);
                            }
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Same parsing as loadJineOptions for SUBJECT_BONUS_RANK_LIMIT, without the extra test entry;
     * the parsed values feed the rank chips.
     */
    private void loadRankLimitOptions() {
        Observable<CommonRsp<Map<String, String>>> observable
                = CCApplication.getInstance().getApiService().getConfig("SUBJECT_BONUS_RANK_LIMIT")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, String>>> callback = new HttpCallback<CommonRsp<Map<String, String>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, String>> commonRsp) {
                if (commonRsp.getCode() == 0) {
                    Map<String, String> info = commonRsp.getData();
                    if (CommonUtils.isNotEmptyMap(info)) {
                        String value = info.get("value");

                        if (!TextUtils.isEmpty(value)) {
                            String[] values = value.split(",");

                            if (values != null) {
                                List<Float> rank = new ArrayList<>();
                                for (String v : values) {
                                    try {
                                        float f = Float.parseFloat(v);
                                        rank.add(f);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                rankAdapter.setAmounts(rank);
                            }
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Final step of both submit paths: it copies the text fields into the subject, sets type 1
     * with the parsed bonus when the switch is on and type 0 otherwise, and publishes into the
     * default space. The charge dialog is dismissed and the activity finished only when publish
     * returns true; otherwise the user stays on the form.
     */
    private void submitSubject() {
        subject.setName(titleEdit.getText().toString());
        subject.setDescription(contentEdit.getText().toString());

        if (settingSwitch.isOpened()) {
            // The amount text is only known to be non-empty at this point; the range checks
            // happened earlier in onRightBtnClick.
            subject.setBonus(Float.parseFloat(hongbaoJine.getText().toString()));
            subject.setType(1);
        } else {
            subject.setType(0);
        }

        FeedPaperPublisher publisher = new FeedPaperPublisher(CCApplication.getInstance().getDefaultSpaceId());
        publisher.setSubject(subject);

        if (publisher.publish()) {
            if (commonDlg != null) {
                commonDlg.dismiss();
            }
            finish();
        }
    }

    /**
     * Runs when an OrdSuccess event arrives. The stored id must parse to a positive long,
     * otherwise nothing is queried. A result of 1 means the order was paid and leads to
     * crop-and-submit; any other result, or missing data, shows the payment-failed toast.
     */
    private void queryOrderStatus() {
        if (TextUtils.isEmpty(pendingOrderId)) {
            return;
        }

        long order_id = 0;
        try {
            // A non-numeric id leaves order_id at 0, which the following check turns into an early
            // return.
            order_id = Long.valueOf(pendingOrderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (order_id <= 0) {
            return;
        }

        // The loading indicator is hidden in onEnd, which runs after the request ends whether it
        // succeeded or not.
        showNetLoading();
        Observable<CommonRsp<Map<String, Integer>>> observable =
                CCApplication.getInstance().getApiService().queryOrder(2, order_id)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, Integer>>> callback = new HttpCallback<CommonRsp<Map<String, Integer>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Integer>> commonRsp) {
                // When handleError returns true, the error response has already been dealt with
                // and nothing more happens here.
                if (!handleError(commonRsp)) {
                    Map<String, Integer> info = commonRsp.getData();
                    if (info != null) {
                        Integer result = info.get("result");

                        if (result != null && result == 1) {
                            saveCroppedCoverAndSubmit();
                        } else {
                            AppUtils.showToast(R.string.third_pay_failed);
                        }
                    } else {
                        AppUtils.showToast(R.string.third_pay_failed);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * If the cropper yields a bitmap, it is saved as a JPEG in the app's external files "subject"
     * directory, and banner_url is switched from the picked path to that file. The name is the
     * hash of the picked path, so cropping the same source again overwrites the same file. Without
     * a bitmap the picked path is submitted unchanged.
     */
    private void saveCroppedCoverAndSubmit() {
        nocropper.BitmapResult cropResult = subjectImg.getCroppedBitmap();

        if (cropResult.getBitmap() != null) {
            File dir = new File(FileUtils.getExternalFilesDir(this), "subject");
            if (!dir.exists()) {
                // Creates the directory on first use so the save has a parent directory to write
                // into.
                dir.mkdirs();
            }

            String destPath = CommonUtils.saveBitmapToFile(cropResult.getBitmap(), dir.getAbsolutePath(),
                    subject.getBanner_url().hashCode() + ".jpg").getAbsolutePath();
            subject.setBanner_url(destPath);
        }

        submitSubject();
    }

    /**
     * Paying from the balance creates no order here and goes straight to crop and submit.
     */
    private void submitWithBalance() {
        saveCroppedCoverAndSubmit();
    }

    /**
     * The dialog is created once and reused; confirming closes the activity and discards the
     * draft.
     */
    private void showGiveUpDialog() {
        if (rcDlg == null) {
            rcDlg = new FcRCDlg(this);
        }

        rcDlg.setDescText(getString(R.string.giveup_this_edit));
        rcDlg.setOkButton(getString(R.string.confim_quit), view -> finish());
        rcDlg.show();
    }

    /**
     * Warns when the bonus is turned on; the "never remind" button persists a flag that makes
     * later calls return at once.
     */
    private void showDeleteWarning() {
        if (AppPrefs.isSubjectCantDelWarning()) {
            return;
        }

        final FcRCDlg deleteWaringncingDlg = new FcRCDlg(this);

        deleteWaringncingDlg.setDescText(getString(R.string.subject_cant_dlete_warning));
        deleteWaringncingDlg.setOkButton(getString(R.string.i_know), view -> deleteWaringncingDlg.dismiss());
        deleteWaringncingDlg.setCancelButton(getString(R.string.never_remind_agn), view -> {
            AppPrefs.saveSubjectCantDelWarning(true);
            deleteWaringncingDlg.dismiss();
        });

        deleteWaringncingDlg.show();
    }

    /**
     * Runs on a background thread started by onImagePicked. It decodes the picked file at a sample
     * size that keeps both sides within the texture limit, then sets the bitmap on the main
     * thread. Any failure is swallowed and the cropper stays empty; the stream is closed in all
     * cases.
     */
    private void loadCoverBitmap() {

        InputStream stream = null;

        try {
            Uri imageUri = Uri.fromFile(new File(subject.getBanner_url()));
            int sampleSize = calculateInSampleSize(imageUri);
            stream = getContentResolver().openInputStream(imageUri);

            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            final Bitmap cropBmp = BitmapFactory.decodeStream(stream, null, decodeOptions);
            if (cropBmp != null) {
                CommonUtils.subscribeMain(() -> {
                    // Zoom so the bitmap covers the whole cropper view
                    float min = 1.0f * subjectImg.getWidth() / cropBmp.getWidth();
                    min = Math.max(min, 1.0f * subjectImg.getHeight() / cropBmp.getHeight());
                    subjectImg.setMinZoom(min);
                    subjectImg.setImageBitmap(cropBmp);
                });
            }

        } catch (Throwable ex) {
        } finally {
            FileUtils.closeQuietly(stream);
        }
    }

    /**
     * Single place where the button's state is derived; every watcher and setter that changes a
     * canSubmit input calls it.
     */
    private void refreshRightButton() {
        rightBtn.setEnabled(canSubmit());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_subject);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Runs before the userId check, so the views are configured even when the activity is
        // about to finish.
        bindInputWatchers();

        userId = CCApplication.getInstance().getDefaultSpaceId();
        // Without a default space the activity finishes before config requests or the pay manager
        // are created.
        if (userId == -1) {
            finish();
            return;
        }
        loadJineOptions();
        loadRankLimitOptions();

        wxPayManager = new WxPayManager(this);
        wxPayManager.setCallback(this);

        // Relaxes the minimum so small test amounts can be submitted against the test server.
        if (ApiUrls.isTestServer()) {
            minAmount = 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the storage request from onSelectVoteImgClicked and goes straight to
        // the gallery with 3013; code 2 opens the camera with a new image Uri and 3012. If the
        // permission is still missing, nothing happens.
        if (requestCode == 1 &&
                PermissionUtils.hasStoragePermission(this)) {
            ImagePicker.pickImages(this, 3013, false);
        } else if (requestCode == 2
                && PermissionUtils.canUseCamera(this)) {
            photoUri = ImagePicker.createImageUri();
            ImagePicker.openCamera(this, 3012, photoUri);
        }
    }

    /**
     * The same rules can be met by clicks on the button while its state lags, so canSubmit is
     * checked again. With a bonus, the amount must lie between minAmount and 1000 and the deadline
     * must still be in the future; e.g. 3 is rejected with the normal minimum of 5 but accepted on
     * the test server.
     */
    @OnClick(R.id.right_btn)
    void onRightBtnClick() {

        if (!canSubmit()) {
            return;
        }
        if (settingSwitch.isOpened()) {
            float jine = Float.parseFloat(hongbaoJine.getText().toString());
            if (jine < minAmount) {
                showNotifyToast(R.drawable.ic_operation_failed,
                        getString(R.string.amount_at_least_5));
                return;
            }

            if (jine > 1000) {
                showNotifyToast(R.drawable.ic_operation_failed,
                        getString(R.string.amount_at_most_2000));
                return;
            }

            // Rechecked at click time because a deadline picked earlier can have passed while the
            // form stayed open.
            if (subject.getExpire_time() <= System.currentTimeMillis()) {
                showNotifyToast(R.drawable.ic_operation_failed,
                        getString(R.string.hongbao_expire_time_error));
                return;
            }
        }

        // A bonus has to be paid first through the charge dialog; without one the subject is
        // submitted directly.
        if (settingSwitch.isOpened()) {
            showChargeDialog();
        } else {
            saveCroppedCoverAndSubmit();
        }
    }

    /**
     * Shared by the empty-cover placeholder and the change-cover button; the keyboard is hidden so
     * the action sheet is not covered.
     */
    @OnClick({R.id.select_subject_img, R.id.change_cover})
    public void onSelectVoteImgClicked() {
        AppUtils.hideKeyboard(this, titleEdit);
        if (PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(null, null,
                getString(com.ralnovo.fun.emojilibs.R.string.cancel), new String[]{
                getString(R.string.take_photo),
                getString(R.string.select_from_phont)}, null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dlg, which) -> {
                    // Index 0 is the camera and index 1 the gallery; their request codes 3012 and
                    // 3013 are the ones onActivityResult expects.
                    if (which == 0) {
                        Navigator.captureImage(NewSubjectActivity.this, 3012);
                    } else if (which == 1) {
                        ImagePicker.pickImages(NewSubjectActivity.this, 3013, false);
                    }
                });
        actionSheet.show();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
    }

    /**
     * Caps the GL maximum texture size at 4096, e.g. 8192 becomes 4096, and falls back to 2048
     * when 0 is read.
     */
    private int getMaxBitmapSize() {
        int smaxBitmapSize = readMaxTextureSize();
        if (smaxBitmapSize == 0) {
            smaxBitmapSize = 2048;
        } else {
            smaxBitmapSize = Math.min(smaxBitmapSize, 4096);
        }
        return smaxBitmapSize;
    }

    private int readMaxTextureSize() {
        int[] result = new int[1];
        // Without a current GL context the array keeps its initial 0, which getMaxBitmapSize
        // replaces with 2048.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, result, 0);
        return result[0];
    }

    /**
     * Shows the bonus explanation in a one-button dialog; the body string is HTML, so it is passed
     * through Html.fromHtml and given extra line spacing.
     */
    @OnClick(R.id.hongbao_titile)
    void showHongBaoSubjectDescDetail() {
        final FcCommonDlg dlg = new FcCommonDlg(this);
        dlg.setContentWithListener(R.layout.dlg_i_know, new FcCommonDlg.DialogStateListener() {
            @Override
            public void onAttached(Dialog dialog) {
                TextView title = (TextView) dialog.findViewById(R.id.dlg_title);
                TextView content = (TextView) dialog.findViewById(R.id.dlg_desc);

                title.setText(R.string.detail_intro);
                content.setText(Html.fromHtml(getString(R.string.hongbao_subjecr_desc_detail)));
                content.setLineSpacing(dpToPx(5), 1);

                dialog.findViewById(R.id.i_know).setOnClickListener(view -> dialog.dismiss());
            }

            @Override
            public void onShow(Dialog dialog) {

            }
        });

        dlg.show();
    }

    private void payWithWechat() {
        // Orders the exact amount typed in the bonus field.
        requestWxOrder(Float.parseFloat(hongbaoJine.getText().toString()));
    }

    private void payWithAlipay() {
    }

    /**
     * Records the picked path as the banner, swaps the placeholder for the cropper and the
     * change-cover button, and decodes the bitmap off the main thread. Once banner_url is set,
     * isBasicInfoFilled can pass.
     */
    private void onImagePicked(String imagePath) {
        subject.setBanner_url(imagePath);
        LogUtil.logDebug("dev", "path=" + imagePath);

        subjectImg.setVisibility(View.VISIBLE);
        changeCover.setVisibility(View.VISIBLE);
        selectSubjectImg.setVisibility(View.GONE);

        CommonUtils.subscribeIo(() -> loadCoverBitmap());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored and leave the
        // current cover in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                // The camera flow returns a file path extra; an empty path shows a failure toast
                // and leaves the cover unchanged.
                String imagePath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                if (TextUtils.isEmpty(imagePath)) {
                    AppUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return;
                }

                onImagePicked(imagePath);
            } else if (requestCode == 3013) {
                if (data != null) {
                    List<String> imagesPaths = data.getStringArrayListExtra("select_result");

                    // Gallery picks arrive as a list and only the first path is used.
                    onImagePicked(imagesPaths.get(0));
                }
            } else if (requestCode == 6709) {
                if (data != null) {
                    ImageCrop.getOutput(data).getPath();
                }
            }
        }
    }

    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {
        // A non-empty title counts as unsaved work and asks for confirmation; otherwise back
        // behaves normally. The toolbar navigation also routes here.
        if (!TextUtils.isEmpty(titleEdit.getText())) {
            showGiveUpDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles the inline picker. With no deadline yet, it opens the picker, creating it once with
     * the current time. With a deadline set, it offers delete, which resets expire_time to 0 and
     * the "not set" text, or modify, which reopens the existing picker.
     */
    @OnClick(R.id.dead_line)
    public void onDeadLineClicked() {
        if (timePickerLay.getVisibility() == View.VISIBLE) {
            timePickerLay.setVisibility(View.GONE);
            deadLine.setValueColor(com.ralnovo.fun.emojilibs.R.color.b2);
        } else {
            if (subject.getExpire_time() == 0) {
                timePickerLay.setVisibility(View.VISIBLE);
                deadLine.setValueColor(com.ralnovo.fun.emojilibs.R.color.app_primary_color);

                if (timePicker == null) {
                    // Built lazily on the first open and kept for later ones, so a reopened picker
                    // keeps its last position.
                    timePicker = new DateTimePickerDialog(this, DateTimePickerDialog.PickerType.YEAR_MONTH_DAY_HOUR,
                            5, false, timePickerLay, date -> {
                        onDateSelected(date);
                    });
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    timePicker.setDate(calendar);
                    timePicker.setCyclic(false);
                    timePicker.setCancelable(true);
                    timePicker.setShowLabels(true);
                    timePicker.show();
                }
                // Posted so the scroll happens after the container has been laid out, bringing the
                // picker into view.
                timePickerLay.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
            } else {
                String deleteString = getString(com.ralnovo.fun.emojilibs.R.string.delete);
                new ActionSheetDialog(
                        null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                        new String[]{deleteString, getString(R.string.modify)}, null, this,
                        ActionSheetDialog.ActionSheetStyle.ActionSheet, (dlg, which) -> {
                    if (which == 0) {
                        subject.setExpire_time(0);
                        deadLine.setValueText(getString(R.string.not_setting));
                    } else if (which == 1) {
                        timePickerLay.setVisibility(View.VISIBLE);
                        deadLine.setValueColor(com.ralnovo.fun.emojilibs.R.color.app_primary_color);
                        timePickerLay.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
                    }
                }).show();
            }
        }
    }

    /**
     * Minutes are forced to 00 before validation, so picking the current hour at 14:20 gives
     * 14:00, which is already past and resets the picker to now. Out-of-range picks only move the
     * picker and return, leaving expire_time unchanged. A valid pick updates the row text, stores
     * the time and refreshes the button.
     */
    private void onDateSelected(Date date) {
        Calendar selectedTime = Calendar.getInstance();
        selectedTime.setTime(date);
        selectedTime.set(Calendar.MINUTE, 0);

        // The deadline must lie between now and 30 days ahead; otherwise reset the picker
        if (selectedTime.getTimeInMillis() < System.currentTimeMillis()) {
            selectedTime = Calendar.getInstance();
            selectedTime.setTimeInMillis(System.currentTimeMillis());
            timePicker.setDate(selectedTime);
            return;
        }
        // 30 * 24 * 3600 is computed as an int, 2,592,000, and the L on 1000 makes the product the
        // long 2,592,000,000 ms, so it cannot overflow.
        if (selectedTime.getTimeInMillis() > System.currentTimeMillis() + 30 * 24 * 3600 * 1000L) {
            selectedTime = Calendar.getInstance();
            selectedTime.setTimeInMillis(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L);
            timePicker.setDate(selectedTime);
            return;
        }

        String timeString = dateFormat.format(selectedTime.getTimeInMillis());
        deadLine.setValueText(timeString);
        subject.setExpire_time(selectedTime.getTimeInMillis());
        refreshRightButton();
    }

    /**
     * Decodes only the bounds, then doubles the sample size until both sides fit the limit. For a
     * 6000x4000 image and a 4096 limit, 1 fails on 6000, and 2 gives 3000x2000, which fits, so 2
     * is returned.
     */
    private int calculateInSampleSize(Uri uri) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            FileUtils.closeQuietly(stream);
        }

        int sampleSize = 1;
        int desiredSize;

        int maxPixel = getMaxBitmapSize();

        desiredSize = maxPixel;

        int size = options.outHeight;
        int width = options.outWidth;
        while (true) {
            if (size / sampleSize <= desiredSize
                    && width / sampleSize <= desiredSize) {
                break;
            }
            // Keeps the sample size a power of two, matching how BitmapFactory scales.
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /**
     * Creates a payment order for the given price, records its id in pendingOrderId before
     * starting the pay request, and leaves completion to the OrdSuccess subscriber. Missing order
     * data shows the payment-failed toast; the loading indicator is cleared in onEnd.
     */
    private void requestWxOrder(float price) {
        showNetLoading();
        Observable<CommonRsp<Map<String, PayInfo>>> observable =
                CCApplication.getInstance().getApiService().createOrder(2, 1, price)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, PayInfo>>> callback = new HttpCallback<CommonRsp<Map<String, PayInfo>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, PayInfo>> commonRsp) {
                if (!handleError(commonRsp)) {
                    Map<String, PayInfo> info = commonRsp.getData();
                    if (info != null) {
                        PayInfo payInfo = info.get("wx_order");

                        if (payInfo != null) {
                            pendingOrderId = payInfo.getOrder_id();
                            wxPayManager.sendPayRequest(payInfo);
                        } else {
                            AppUtils.showToast(R.string.third_pay_failed);
                        }
                    } else {
                        AppUtils.showToast(R.string.third_pay_failed);
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Returns early unless the bonus fields are present. The dialog and its listener are built
     * once; onAttached caches the title and balance views and wires the pay options, and onShow
     * refreshes them each time the dialog appears. The balance is fetched again on every call, and
     * its response re-shows the dialog with the new figure.
     */
    void showChargeDialog() {
        if (!isHongbaoValid()) {
            return;
        }

        if (null == commonDlg) {
            commonDlg = new FcCommonDlg(this);
            commonDlg.setContentWithListener(R.layout.dlg_charge_list, new FcCommonDlg.DialogStateListener() {
                TextView titleView;
                TextView balanceText;
                View balanceView;

                @Override
                public void onAttached(Dialog dialog) {
                    titleView = (TextView) dialog.findViewById(R.id.charge_title);
                    balanceText = (TextView) dialog.findViewById(R.id.balance_text);
                    balanceView = dialog.findViewById(R.id.balance);
                    View zhifubao = dialog.findViewById(R.id.zhifubao);
                    zhifubao.setOnClickListener(view -> payWithAlipay());

                    View wx = dialog.findViewById(R.id.wx);
                    wx.setOnClickListener(view -> payWithWechat());

                    balanceView.setOnClickListener(view -> submitWithBalance());

                    dialog.findViewById(com.ralnovo.fun.emojilibs.R.id.close).setOnClickListener(view -> dialog.dismiss());
                }

                @Override
                public void onShow(Dialog dialog) {
                    float amount = Float.parseFloat(hongbaoJine.getText().toString());
                    titleView.setText(getString(R.string.charge_title, "" + amount));
                    balanceText.setText(getString(R.string.balance_n, balance));

                    // Balance payment requires the balance to exceed the amount strictly, so a
                    // balance of 10 with a bonus of 10 leaves the option disabled at half opacity.
                    if (balance > amount) {
                        balanceView.setEnabled(true);
                        balanceView.setAlpha(1);
                    } else {
                        balanceView.setEnabled(false);
                        balanceView.setAlpha(0.5f);
                    }
                }
            });
        }

        fetchBalance();
        commonDlg.show();
    }

    /**
     * Delivered on the main thread; the event is ignored once the activity is finishing, so no
     * query or submit starts for a closed form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrdSuccess event) {
        if (isFinishing()) {
            return;
        }

        queryOrderStatus();
    }
}
