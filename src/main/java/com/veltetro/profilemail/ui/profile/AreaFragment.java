/*
 * Shows one level of areas from its "area_list" argument and lets the user drill into children or
 * pick a leaf area as their own. A long press on an area with children pushes a new AreaFragment
 * holding those children onto the host activity's back stack. A long press on a leaf sends an
 * edit-area request and, on success, refreshes the user info and closes the host activity. For a
 * level-1 list a header is shown and filled with the city found for the device's current location,
 * after asking for location permission if needed.
 */
package com.veltetro.profilemail.ui.profile;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocationClientOption;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.Area;
import com.veltetro.http.model.CommonUser;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.LocationHelper;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.ui.profile.adapter.AreaAdapter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaFragment extends BaseEmptyViewFragment implements ScrollableHelper.ViewProvider {

    /**
     * Local copy of the argument list that is handed to the adapter; it stays empty when the
     * argument list is null or empty.
     */
    List<Area> areaList = new ArrayList<>();
    @BindView(R.id.list) RecyclerView list;
    AreaAdapter adapter;
    @BindView(R.id.curr_loc_city) TextView currLocCity;
    @BindView(R.id.header) LinearLayout header;

    @Override protected void initContentView() {
        Bundle args = getArguments();
        // Arguments must be set before this runs; AreaActivity and the long-press handler below
        // both put "area_list" before adding the fragment.
        List<Area> areas = args.getParcelableArrayList("area_list");
        if (CommonUtils.isNotEmptyCollection(areas)) {
            areaList.addAll(areas);
           // The first item's level decides the layout of the whole screen, so all items in one
           // list are treated as sharing a level.
           int areaLevel =  areas.get(0).getLevel();
           if (areaLevel == 1) {
               header.setVisibility(View.VISIBLE);
               // Location lookup starts only for a level-1 list, so deeper levels never prompt for
               // permission.
               checkLocationPermission();
           }else {
               header.setVisibility(View.GONE);
           }
        }
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AreaAdapter(getActivity());
        adapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<Area>() {
            @Override public void onItemLongClick(int position, Area area) {
                // A null or empty children list means there is no further level, so the pressed
                // area itself becomes the user's choice.
                if (!CommonUtils.isNotEmptyCollection(area.getChildren())){
                    selectArea(area);
                    return;
                }
                Fragment fragment = new AreaFragment();
                Bundle args = new Bundle();
                // Every level below the first is added with the tag "area_level_2", so the tag
                // does not encode depth; each pushed fragment repeats the level check above on its
                // own list.
                args.putParcelableArrayList("area_list", (ArrayList<? extends Parcelable>) area.getChildren());
                fragment.setArguments(args);
                // The push goes through the host activity's back stack, which is what lets
                // AreaActivity.onBackPressed pop back to this level.
                getCCActivity().addFragmentWithBackStack(fragment,R.id.area_container, "area_level_2", true);
                getChildFragmentManager().executePendingTransactions();
            }
        });
        list.addItemDecoration(new DividerItemDecoration2(getActivity(),
                R.color.color_6e, DensityUtil.dpToPx(getActivity(), 0.5f)));
        list.setAdapter(adapter);
        adapter.setAreas(areaList);

    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_area_list;
    }

    @Override public View getScrollableView() {
        return null;
    }

    void requestLocation() {
        // Asks for a single battery-saving fix; the callback type expects a return value, so the
        // lambda returns null.
        LocationHelper.Companion.getInstance().requestOnceLocation(
                AMapLocationClientOption.AMapLocationMode.Battery_Saving, (aMapLocation) -> {
                    // Coordinates are sent as "latitude,longitude", for example "31.2,121.5".
                    reverseGeocode(aMapLocation.getLatitude()+","+aMapLocation.getLongitude());
                    return null;
                });
    }

    void checkLocationPermission() {
        if (PermissionUtils.canAccessLocation(getActivity())) {
            requestLocation();
        } else {
            // 100 is the request code; after the dialog, access is checked again, so a denial just
            // leaves the header city blank.
            PermissionUtils.requestLocationPermission(getActivity(), 100,
                    (permissions1, result1) -> {
                        if (PermissionUtils.canAccessLocation(getActivity())) {
                            requestLocation();
                        }
                    });
        }
    }

    private void reverseGeocode(String location) {
        Observable<CommonRsp<Map<String, Area>>> observable = CCApplication.getInstance()
                .getProfileService()
                .fetchAreaFromLocation( location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<Map<String, Area>>> callback =
                new HttpCallback<CommonRsp<Map<String, Area>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Area>> rsp) {
                        if (hasError(rsp)){return;}
                        // Only the "city" entry of the response map is used; a missing city leaves
                        // the header text as it was.
                        Area city = rsp.getData().get("city");
                        if (city != null) {
                            currLocCity.setText(AppUtils.nullToEmpty(city.getName()));
                        }
                    }

                    @Override public void onEnd() {
                        super.onEnd();
                    }
                };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void selectArea(Area area) {
        // The loading indicator shown here is dismissed in onEnd below.
        showNetLoading();
        Observable<CommonRsp<CommonUser>> observable = CCApplication.getInstance()
                .getProfileService()
                .editArea(area.getId())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        HttpCallback<CommonRsp<CommonUser>>
                callback = new HttpCallback<CommonRsp<CommonUser>>() {
            @Override public void onSuccess(CommonRsp<CommonUser> rsp) {
                if (hasError(rsp)){return;}
                // Asks the application to refresh the current user's info, then finishes the host
                // activity, closing every level at once.
                CCApplication.getInstance().updateUserInfo();
                getCCActivity().finish();
            }

            @Override public void onEnd() {
                super.onEnd();
                dismissLoading();
            }
        };
        observable.subscribeWith( callback);
        subscribe(callback);
    }
}
