/*
 * Runs one step of a circle-creation flow, chosen by an int mode in the arguments: mode 0 shows a
 * three-column topic grid, mode 1 a cover image with a name input, and mode 2 an intro text with a
 * privacy switch. Each step reports whether the user may go on, and with which values, by posting
 * CanNextEvent objects on the application event bus. The cover image arrives later as a
 * SuccessUploadHeadEvent handled on the main thread. Choosing a photo can detour through storage
 * and camera permission requests, whose results come back into onRequestPermissionsResult.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.data.event.CanNextEvent;
import com.veltetro.profilemail.data.event.SuccessUploadHeadEvent;
import com.veltetro.profilemail.data.rsp.TopicsListParams;
import com.veltetro.profilemail.ui.circle.CreateCircleActivity;
import com.veltetro.profilemail.ui.circle.adapter.CircleCreateFristAdapter;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建圈子页面
 */

public class CircleCreateFragment extends BaseEmptyViewFragment {

    /**
     * The same key is written by newInstance and read by initContentView.
     */
    private static String argsKey = "fragment_argments_key";

    private int mode;

    private CircleCreateFristAdapter adapter;

    @BindView(R.id.create_circle_fragment_layout1) RecyclerView mShowLayout1;
    @BindView(R.id.create_circle_fragment_layout2) LinearLayout mShowLayout2;
    @BindView(R.id.create_circle_fragment_layout3) RelativeLayout mShowLayout3;
    @BindView(R.id.create_circle_fragment_layout3_toplayout) RelativeLayout createCircleFragmentLayout3Toplayout;

    @BindView(R.id.create_circle_tips_layout) LinearLayout mShowTipsLayout;

    @BindView(R.id.create_circle_fragment_longpress_text) TextView createCircleFragmentLongpressText;
    @BindView(R.id.create_circle_fragment_longpress_imageview) ImageView createCircleFragmentLongpressImageview;

    @BindView(R.id.create_circle_fragment_item_head) FCImageView createCircleFragmentItemHead;
    @BindView(R.id.create_circle_fragment_item_edit_layout) RelativeLayout createCircleFragmentItemEditLayout;
    @BindView(R.id.create_circle_fragment_item_title) TextView createCircleFragmentItemTitle ;
    @BindView(R.id.create_circle_fragment_subtitle) TextView createCircleFragmentSubtitle ;
    @BindView(R.id.create_circle_fragment_item_input) EditText createCircleFragmentItemInput ;

    @BindView(R.id.create_circle_fragment_private_swith) IosSwitchView createCircleFragmentPrivateSwith;


    @BindView(R.id.create_circle_intro_edittext) EditText createCircleIntroEdittext;

    Unbinder unbinder;

    private GridLayoutManager layoutManager;
    /**
     * Stays null until a SuccessUploadHeadEvent carries an image; until then, name edits never
     * post a positive event.
     */
    private HttpImage coverImage;
    /**
     * Set in onCreate; loadTopics dereferences it, so onCreate must run before initContentView.
     */
    private CacheManager cacheManager;
    private ActionSheetDialog actionSheet;

    private void initTopicList() {
        // The override of canScrollVertically() always returns false.
        layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Converts 20dp to pixels for the grid gaps so spacing scales with screen density.
        int space = DensityUtil.dpToPx(getContext(), 20.0F);
        mShowLayout1.addItemDecoration(new GridSpacingItemDecoration(space));
        mShowLayout1.setLayoutManager(layoutManager);
        adapter = new CircleCreateFristAdapter(getActivity(),true);

        // On each click the adapter's selected ids are read, and nothing is posted when none are
        // selected. The string is parsed with new Long, so it must be a single decimal number:
        // "12" gives topic id 12, while any other text throws NumberFormatException.
        adapter.setClickListener((v, position) -> {
            String selectedIds = adapter.getSelectedIds();
            if (TextUtils.isEmpty(selectedIds)) return;
            CanNextEvent event = new CanNextEvent(true);
            event.setTopic_id(new Long(selectedIds));
            postEvent(event);
        });

        mShowLayout1.setAdapter(adapter);
        loadTopics();
    }

    /**
     * Resets step 1 to the default cover drawable and an empty name.
     */
    private void initCoverLayout(){
        PictureService.loadResource(R.drawable.circle_default_icon, createCircleFragmentItemHead);
        createCircleFragmentItemInput.setText("");
    }

    private  void initPrivateSwitch(){
        // Both callbacks set the switch state themselves, then post the intro with is_private 1 or
        // 0. When the intro is empty, nothing is posted, and the switch state is picked up later
        // by afterCircleIntroChanged.
        createCircleFragmentPrivateSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                iosSwitchView.setOpened(true);
                String intro = createCircleIntroEdittext.getText().toString();

                if(TextUtils.isEmpty(intro)){
                }else {
                    CanNextEvent event = new CanNextEvent(true);
                    event.setDescription(intro);
                    event.setIs_private(1);
                    postEvent(event);
                }


            }

            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                iosSwitchView.setOpened(false);

                String intro = createCircleIntroEdittext.getText().toString();

                if(TextUtils.isEmpty(intro)){
                }else {
                    CanNextEvent event = new CanNextEvent(true);
                    event.setDescription(intro);
                    event.setIs_private(0);
                    postEvent(event);
                }
            }
        });
    }


    private void loadTopics() {
        // Use the cached topic list when there is one, otherwise fetch it
        TopicsListParams params = cacheManager.get("com.veltetro.fun.data.rsp.TopicsListParams", TopicsListParams.class);
        if (params != null) {
            if (params.topics != null && !params.topics.isEmpty()) {
                adapter.setTopics(params.topics);
                return;
            }
        }
        // Paired with hideLoading in onEnd, which runs after the request finishes either way.
        showLoading();
        // The request runs on the io scheduler and delivers on the main thread, so the callback
        // may touch the adapter and views.
        Observable<CommonRsp<TopicsListParams>> req = CCApplication.getApp().getProfileService()
                .fetchTopics()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp<TopicsListParams>>() {
            @Override
            public void onSuccess(CommonRsp<TopicsListParams> rsp) {

                // An error response or a null payload leaves the adapter unchanged and caches
                // nothing. A good payload is cached first, so the next call is served from the
                // cache.
                if (!isError(rsp)) {
                    TopicsListParams topicsParams = rsp.getData();
                    if (topicsParams == null)
                        return;
                    cacheManager.put("com.veltetro.fun.data.rsp.TopicsListParams", topicsParams);
                    adapter.setTopics(topicsParams.topics);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                CircleCreateFragment.this.hideLoading();
            }
        };
        req.subscribeWith(callback);
        // The callback is also handed to the base fragment's subscribe method.
        subscribe(callback);
    }

    @OnTextChanged(value = {R.id.create_circle_intro_edittext},callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCircleIntroChanged(){
        String circleIntroName = createCircleIntroEdittext.getText().toString();
        LogUtil.logError("jdoe at sign >>> afterCircleIntroChanged() intro Name  = "  + circleIntroName);
        if(TextUtils.isEmpty(circleIntroName)){
            postEvent(new CanNextEvent(false));
        }
        else{
            CanNextEvent event = new CanNextEvent(true);
            event.setDescription(circleIntroName);
            event.setIs_private(createCircleFragmentPrivateSwith.isOpened()?1:0);
            postEvent(event);
        }
    }


    @OnTextChanged(value = {R.id.create_circle_fragment_item_input},callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCircleNameChanged(){
        String circleName = createCircleFragmentItemInput.getText().toString();

        if(TextUtils.isEmpty(circleName) || circleName.length()<2){
            postEvent(new CanNextEvent(false));
        }
        else{
            if(coverImage!= null) {
                CanNextEvent event = new CanNextEvent(true);
                event.setCover_img_id(coverImage.getId());
                event.setName(circleName);
                postEvent(event);
            }
        }
    }



    @Override
    protected void initContentView() {
        // 0: topic list, 1: cover and name, 2: intro and privacy
        mode = getArguments().getInt(argsKey);
        // Any mode other than 0, 1 or 2 changes no visibility and initialises no step.
        switch(mode){
            case 0:
                mShowLayout1.setVisibility(View.VISIBLE);
                mShowLayout2.setVisibility(View.GONE);
                mShowLayout3.setVisibility(View.GONE);
                initTopicList();
                break;
            case 1:
                mShowLayout1.setVisibility(View.GONE);
                mShowLayout2.setVisibility(View.VISIBLE);
                mShowLayout3.setVisibility(View.GONE);
                initCoverLayout();
                break;

            case 2:
                mShowLayout1.setVisibility(View.GONE);
                mShowLayout2.setVisibility(View.GONE);
                mShowLayout3.setVisibility(View.VISIBLE);
                initPrivateSwitch();
                break;
        }
    }

    /**
     * The mode is the step number read back in initContentView: 0 for topics, 1 for cover and
     * name, 2 for intro and privacy.
     */
    public static CircleCreateFragment newInstance(int mode) {
        CircleCreateFragment fragment = new CircleCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(argsKey, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheManager = CacheManager.getInstance(getActivity());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_create_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder  = ButterKnife.bind(this,view);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuccessUploadHeadEvent event) {
        coverImage = event.getHttpImage();

        if(coverImage == null){
            Toast.makeText(getContext(),getResources().getString(R.string.upload_image_fail),Toast.LENGTH_LONG).show();
        }else{
            PictureService.loadImage(coverImage.getUrl(),createCircleFragmentItemHead);
            String circleName = createCircleFragmentItemInput.getText().toString();

            if(!TextUtils.isEmpty(circleName) && circleName.length()>=2) {
                if(coverImage.getId()>0){
                    CanNextEvent canNextEvent = new CanNextEvent();
                    canNextEvent.setCover_img_id(coverImage.getId());
                    canNextEvent.setName(circleName);
                    postEvent(canNextEvent);
                }

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from the storage request in showChoosePhoto; once storage access is
        // granted, the chooser is shown again. Request code 2 comes from the camera request in the
        // chooser.
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(getActivity())) {
            showChoosePhoto();
        }
        else if (requestCode == 2 && PermissionUtils.canUseCamera(getActivity())) {
            if (!(getActivity() instanceof CreateCircleActivity))
                return;
            CreateCircleActivity createCircleActivity = (CreateCircleActivity) getActivity();
            // The capture URI is stored on the host activity, which owns the photoUri field. The
            // camera is opened with this fragment as the caller, while the chooser path opens it
            // with the activity.
            createCircleActivity.photoUri = ImagePicker.createImageUri();
            ImagePicker.openCamera(this, 3012, createCircleActivity.photoUri);
        }

    }

    @OnClick(R.id.create_circle_fragment_item_head)
    void showChoosePhoto(){
        String title = null;
        // The cancel label comes from another module's resources.
        String cancel = getString(com.ralnovo.fun.emojilibs.R.string.cancel);

        String[] otherItems = new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)};

        // Without storage permission, the request is made and the method returns; the sheet
        // appears only if onRequestPermissionsResult sees the permission granted.
        if (!PermissionUtils.hasStoragePermission(getActivity())) {
            PermissionUtils.requestStoragePermission(getActivity(), 1);
            return;
        }

        actionSheet = new ActionSheetDialog(title, null, cancel, otherItems, null,
                getContext(), ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {

                // Choices are ignored unless the host is a CreateCircleActivity, since the capture
                // URI is stored on that activity.
                FragmentActivity activity = getActivity();
                if (!(activity instanceof CreateCircleActivity))
                    return;
                CreateCircleActivity createCircleActivity = (CreateCircleActivity) activity;
                // which 0 is the camera and 1 is the gallery, following the order of otherItems.
                if (which == 0) {
                    if (!PermissionUtils.canUseCamera(getActivity()))
                    {
                        // Request code 2 is matched in onRequestPermissionsResult, which opens the
                        // camera if the permission was granted.
                        PermissionUtils.requestCameraPermission(getActivity(), 2);
                        return;
                    }
                    createCircleActivity.photoUri = ImagePicker.createImageUri();
                    ImagePicker.openCamera(getActivity(), 3012, createCircleActivity.photoUri);

                }else if(which==1){
                    ImagePicker.pickImagesWithGif(activity, 3013);
                }
            });
        actionSheet.show();

    }

    @OnTouch(value = {R.id.create_circle_fragment_longpress_imageview,R.id.create_circle_fragment_longpress_text})
    boolean touchListener(View view, MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN: mShowTipsLayout.setVisibility(View.VISIBLE);;break;
            case MotionEvent.ACTION_UP: mShowTipsLayout.setVisibility(View.GONE);break;
        }
        return true;
    }

    /**
     * Every step sends its result through this single application-wide bus.
     */
    private void postEvent(CanNextEvent event){
        CCApplication.getEventBus().post(event);
    }
}
