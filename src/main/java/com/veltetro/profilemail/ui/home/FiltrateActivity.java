/*
 * Shows a full-screen editor for a match filter (gender, maximum distance, age range) over a
 * blurred snapshot of the screen that opened it, and saves the result to the profile service.
 * onCreate binds the views, installs the seek-bar listeners, fetches the stored filter and
 * requests a one-time location fix, or asks for location permission first. The fetched filter
 * lives in the shared `filter` field: gender buttons, seek-bar listeners and the confirm button
 * all read or write it, and they do nothing while it is still null. Confirming sends the filter
 * with the last known coordinates, posts MatchFilterSync on the event bus and closes the screen.
 * start() must be used to open it, because it captures the snapshot before launching.
 */
package com.veltetro.profilemail.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClientOption;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.LocationHelper;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.UserFilter;
import com.veltetro.profilemail.data.UserFilterData;
import com.veltetro.profilemail.data.event.MatchFilterSync;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.OnRangeChangedListener;

import io.reactivex.Observable;

public class FiltrateActivity extends CCActivity {

    @BindView(com.ralnovo.fun.emojilibs.R.id.close)
    ImageView close;
    @BindView(R.id.home_toolbar_title)
    TextView homeToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.position_title)
    TextView positionTitle;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.position_arrow)
    ImageView positionArrow;
    @BindView(R.id.location_layout)
    RelativeLayout locationLayout;
    @BindView(R.id.range_title)
    TextView rangeTitle;
    @BindView(R.id.range_distance)
    TextView rangeDistance;
    @BindView(R.id.range_layout)
    RelativeLayout rangeLayout;
    @BindView(R.id.sex_title)
    TextView sexTitle;
    @BindView(R.id.sex_layout)
    RelativeLayout sexLayout;
    @BindView(R.id.age_title)
    TextView ageTitle;
    @BindView(R.id.age_desc)
    TextView ageDesc;
    @BindView(R.id.age_layout)
    RelativeLayout ageLayout;
    @BindView(R.id.range_seekbar)
    RangeSeekBar rangeSeekbar;
    @BindView(R.id.age_seekbar)
    RangeSeekBar ageSeekbar;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(R.id.filter_male)
    IconTextBtn filterMale;
    @BindView(R.id.filter_female)
    IconTextBtn filterFemale;
    @BindView(R.id.filter_sex_other)
    IconTextBtn filterSexOther;
    @BindView(R.id.root_background)
    ImageView rootBackground;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;

    /**
     * Null until loadFilter succeeds, so any edit made before then is dropped. If the fetch fails,
     * the confirm button stays a no-op.
     */
    private UserFilter filter;
    /**
     * Remain 0 until the location callback runs, so a save made without a fix sends "0.0,0.0".
     */
    private double latitude;
    private double longitude;
    /**
     * Used only to build the location label text.
     */
    private String country;
    private String city;

    /**
     * Set by start() and passed to the next instance through this static field rather than through
     * the Intent. Each start() replaces it, and the bitmap stays referenced after the screen
     * closes.
     */
    private static Bitmap blurredBackground;

    @OnClick(R.id.close)
    void closed(){
        finish();
    }

    /**
     * Each gender handler calls this first so that only the chosen button ends up with the dark
     * label.
     */
    private void resetSexButtons(){
        filterMale.setLabelColor(getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
        filterFemale.setLabelColor(getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
        filterSexOther.setLabelColor(getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
    }

    @OnClick(R.id.filter_male)
    void maleEvent(){
        resetSexButtons();
        filterMale.setSelected(true);
        filterFemale.setSelected(false);
        filterSexOther.setSelected(false);
        filterMale.setLabelColor(getResources().getColor(R.color.color_1A1A1A));

        // Gender codes used here and in showFilter: 1 for this button, 2 for filterFemale, 0 for
        // filterSexOther.
        if(filter != null) {
            filter.setGender(1);
        }
    }

    @OnClick(R.id.filter_female)
    void femaleEvent(){
        resetSexButtons();
        filterMale.setSelected(false);
        filterFemale.setSelected(true);
        filterSexOther.setSelected(false);
        filterFemale.setLabelColor(getResources().getColor(R.color.color_1A1A1A));

        if(filter != null) {
            filter.setGender(2);
        }
    }

    @OnClick(R.id.filter_sex_other)
    void sexotherEvent(){
        resetSexButtons();
        filterMale.setSelected(false);
        filterFemale.setSelected(false);
        filterSexOther.setSelected(true);
        filterSexOther.setLabelColor(getResources().getColor(R.color.color_1A1A1A));

        if(filter != null) {
            filter.setGender(0);
        }
    }

    /**
     * Requests one battery-saving fix. The callback stores the coordinates and shows
     * "country,city". An empty country gives ",city", an empty city gives just the country, and
     * both empty clear the label.
     */
    private void loadLocation(){

        LocationHelper.Companion.getInstance().requestOnceLocation(AMapLocationClientOption.AMapLocationMode.Battery_Saving, aMapLocation -> {
            this.country = aMapLocation.getCountry();
            aMapLocation.getProvince();
            this.city = aMapLocation.getCity();

            this.latitude = aMapLocation.getLatitude();
            this.longitude = aMapLocation.getLongitude();

            StringBuilder buffer = new StringBuilder();
            if(!TextUtils.isEmpty(country)){
                buffer.append(country);
            }
            if(!TextUtils.isEmpty(city)){
                buffer.append(",");
                buffer.append(city);
            }
            location.setText(buffer.toString());
            // The callback must return a value, so it returns null with nothing further done.
            return null;
        });

    }


    private void initSeekBars(){

        // Blurs the snapshot with radius 10; when the result is null, the background from the
        // layout stays.
        Bitmap bitmap = CommonUtils.blurBitmap(this, FiltrateActivity.blurredBackground, 10);

        if(bitmap != null) rootBackground.setImageBitmap(bitmap);



        // A "0" pattern shows the thumb indicators as whole numbers.
        ageSeekbar.setIndicatorTextDecimalFormat("0");
        rangeSeekbar.setIndicatorTextDecimalFormat("0");

        // The top of the age bar, 51, means "over 50". For example, left 30.4 and right 51 give
        // the "plus" text with (30, 50) and store min 30 / max 51. Left 30 and right 40 give (30,
        // 40).
        ageSeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                view.getLeftSeekBar().setIndicatorText("" + (int) leftValue);
                view.getRightSeekBar().setIndicatorText("" + (int) rightValue);

                // Keeps a minimum dragged to the top from showing as 51. Only the left value is
                // clamped.
                if(leftValue >= 51) leftValue = 50;

                // 51 stands for "older than 50"
                if(rightValue >= 51){
                    ageDesc.setText(getString(R.string.multi_str_plus,(int)leftValue,50));
                }else {
                    ageDesc.setText(getString(R.string.multi_str,(int)leftValue,(int)rightValue));
                }

                LogUtil.logDebug("filtrate","rightValue:"+rightValue+",leftValue:"+leftValue);

                if(filter != null) {
                    filter.setMin_age((int) leftValue);
                    // The right value is stored unclamped, so 51 is what gets saved for "over 50",
                    // matching how showFilter maps anything above 50 back to 51.
                    filter.setMax_age((int) rightValue);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isFromUser) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {

            }
        });


        // Only the left thumb is read. Its value is the distance, and 101 means "over 100 km": 20
        // shows kilometer_count with 20, and 101 shows kilometer_count_plus with 100. The stored
        // value is always the raw thumb value, including 101.
        rangeSeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                view.getLeftSeekBar().setIndicatorText("" + (int) leftValue);

                // The cast truncates the float, so 12.7 is stored as 12.
                int lv = (int) leftValue;
                // 101 stands for "more than 100 km"
                if(lv == 101){
                    rangeDistance.setText(getString(R.string.kilometer_count_plus,100));
                }else{
                    rangeDistance.setText(getString(R.string.kilometer_count,lv));
                }

                if(filter!=null){
                    filter.setDistance(lv);
                }

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isFromUser) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {

            }
        });




    }

    /**
     * Fetches the saved filter asynchronously. The callback is attached with subscribeWith() and also passed
     * to subscribe(), so the response arrives later and after onCreate returns.
     */
    private void loadFilter(){
        Observable<CommonRsp<UserFilterData>> observable = CCApplication.getInstance()
                .getProfileService()
                .fetchMyFilter()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<UserFilterData>> callback = new HttpCallback<CommonRsp<UserFilterData>>() {
            @Override
            public void onSuccess(CommonRsp<UserFilterData> rsp) {
                // On an error response `filter` stays null, which leaves every edit and the
                // confirm button inert.
                if(!hasError(rsp)){
                    filter = rsp.getData().getFilter();

                    showFilter();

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
     * Copies the fetched filter onto the widgets. It does not reset the other gender labels, and a
     * gender other than 0, 1 or 2 leaves all three buttons as they are.
     */
    private void showFilter(){

        if(filter == null) return;

        // Distances of 101 or more get the "100+" text, but the raw value still goes to the bar.
        if(filter.getDistance()<101){
            rangeDistance.setText(getString(R.string.kilometer_count,filter.getDistance()));
        }else{
            rangeDistance.setText(getString(R.string.kilometer_count_plus,100));
        }
        rangeSeekbar.setProgress(filter.getDistance());

        switch (filter.getGender()){
            case 0:
                filterMale.setSelected(false);
                filterFemale.setSelected(false);
                filterSexOther.setSelected(true);
                filterSexOther.setLabelColor(getResources().getColor(R.color.color_1A1A1A));
                break;

            case 1:
                filterMale.setSelected(true);
                filterFemale.setSelected(false);
                filterSexOther.setSelected(false);
                filterMale.setLabelColor(getResources().getColor(R.color.color_1A1A1A));
                break;

            case 2:
                filterMale.setSelected(false);
                filterFemale.setSelected(true);
                filterSexOther.setSelected(false);
                filterFemale.setLabelColor(getResources().getColor(R.color.color_1A1A1A));
                break;
        }

        int min_age = filter.getMin_age();
        int max_age = filter.getMax_age();

        // Zero is treated as unset. A filter with min 0 and max 0 shows 18–25.
        if(min_age == 0) min_age = 18;
        if(max_age == 0) max_age = 25;

        // Ages are kept inside the bar's range: a min of 16 becomes 18, and a max of 60 becomes
        // 51, which then takes the "plus" branch below with (min, 50).
        if(min_age<18) min_age = 18;
        if(max_age>50) max_age = 51;

        ageSeekbar.setProgress(min_age,max_age);

        if(max_age == 51){
            ageDesc.setText(getString(R.string.multi_str_plus,min_age,50));
        }else{
            ageDesc.setText(getString(R.string.multi_str,min_age,max_age));
        }

    }

    /**
     * Requires a loaded filter. The loading indicator is hidden in onEnd whether or not the
     * request succeeded. On an error response the screen stays open with its edits.
     */
    @OnClick(R.id.sure)
    void filtrateEvent(){

        if(this.filter == null) return;

        showNetLoading();

        // Longitude comes first: longitude 10.5 and latitude 20.25 become "10.5,20.25".
        this.filter.setLocation(this.longitude+","+this.latitude);

        Observable<CommonRsp<UserFilterData>> observable = CCApplication.getInstance()
                .getProfileService()
                .editProfileFilter(this.filter.getGender(),this.filter.getLocation(),this.filter.getDistance(),this.filter.getMin_age(),this.filter.getMax_age())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<UserFilterData>> callback = new HttpCallback<CommonRsp<UserFilterData>>() {
            @Override
            public void onSuccess(CommonRsp<UserFilterData> rsp) {
                if(!hasError(rsp)){

                    MatchFilterSync sync = new MatchFilterSync();
                    // Other screens learn of the change through this event before this one closes.
                    CCApplication.getEventBus().post(sync);

                    FiltrateActivity.this.finish();

                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                FiltrateActivity.this.hideLoading();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);

    }

    /**
     * Every way of closing (close button, successful save) goes through here and gets the
     * fade-out.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one onCreate passes when asking for location permission. Anything
        // else, or a cancelled result, leaves the location unset.
        if(requestCode == 2 && resultCode == Activity.RESULT_OK){
            loadLocation();
        }
    }

    /**
     * initSeekBars needs the views bound first. The fetch and the location request are
     * asynchronous, so showFilter and the location label fill in after onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filtrate);
        ButterKnife.bind(this);
        ActivityUtils.initRootLayout(this,rootLayout);

        initSeekBars();

        loadFilter();

        if(PermissionUtils.canAccessLocation(this)) {
            loadLocation();
        }else{
            PermissionUtils.requestLocationPermission(this, 2);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.onActivityResume(this);
    }

    /**
     * Captures the caller's content view at quarter scale into the static field before launching,
     * so the new instance can blur it in initSeekBars. The caller fades the new screen in with no
     * exit animation of its own.
     */
    public static void start(Activity activity) {

        FiltrateActivity.blurredBackground = CommonUtils.captureViewScaled(activity.getWindow().getDecorView().findViewById(android.R.id.content),0.25f);

        Intent intent = new Intent(activity, FiltrateActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }

}
