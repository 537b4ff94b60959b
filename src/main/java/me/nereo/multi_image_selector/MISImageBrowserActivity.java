/*
 * Full-screen pager over a list of media items, run in one of two modes set by the "select_mode"
 * extra. In select mode a check button toggles the current item under these rules: at most
 * maxSelectCount images, one video, and no mix of the two. Picks appear in a horizontal strip and
 * go back to the caller as a path list under "M_LIST". In preview mode a tap closes the screen or
 * toggles the title and bottom button, and a long press offers to save the image, with an optional
 * watermark. onCreate must call findViews, bindListeners and initData in that order, because
 * initData uses the views and the mode flags. onClick keeps selectedCount, selectedImages and
 * hasVideoSelected in step.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.ImageSaver;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.base.view.dialog.OnSheetItemClickListener;
import com.veltetro.video.AudioFocusUtils;
import com.github.piasy.biv.utils.ImageInfoExtractor;
import com.github.piasy.biv.view.BigImageView;

import app.util.ImageUtils;
import common.image.util.gif.GifDecoder;
import common.image.util.gif.GifEncoder;

import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.nereo.multi_image_selector.adapter.ImageBrowserAdapter;
import me.nereo.multi_image_selector.adapter.SelectedImgAdapter;
import me.nereo.multi_image_selector.bean.MISImageBean;
import me.nereo.multi_image_selector.view.MISScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class MISImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Comes from the "water_mark_text" extra; when it is empty, saves copy the file unchanged.
     */
    private String waterMarkText;
    private MISScrollViewPager viewPager;
    /**
     * Either the static list shared with the selector fragment or a list deserialized from the
     * "media" extra; checked flags written here land on whichever list was used.
     */
    List<MISImageBean> imageList;
    private TextView selectCountView;
    /**
     * Raw pager index; onClick reduces it modulo imageCount before indexing imageList.
     */
    private int currentPosition;
    private ImageBrowserAdapter browserAdapter;
    LinearLayout backView;
    ImageView selectImageView;


    /**
     * Read from the intent in onCreate before findViews, which hides the select controls when this
     * is false.
     */
    private boolean selectMode = true;
    /**
     * Kept equal to selectedImages.size(): initData counts the checked items and onClick adds or
     * subtracts one with each add or remove.
     */
    private int selectedCount;//已选数量
    boolean  firstPageSelect  = true;
    private int imageCount;//图片总数
    private int maxSelectCount;//最大选取数量
    private TextView checkmarkText;

    private MagicIndicator previewIndicator;
    /**
     * Stays false until the first onResume, so that first resume skips resuming the player.
     */
    protected boolean playerResumed = false;
    private RecyclerView selectedListView;
    private SelectedImgAdapter selectedAdapter;
    /**
     * Selection in pick order; initData sorts it by dateAdded, and onClick stamps new picks with
     * the current time so they sort last.
     */
    private ArrayList<MISImageBean> selectedImages = new ArrayList<>();
    private View bottomBlurBackground;
    /**
     * True while a checked item has its selected flag set, which this code treats as a video.
     */
    private boolean hasVideoSelected=false;
    /** 标题布局 */
    private View titleLayout;
    /** 标题显示 */
    private TextView titleView;
    /** 底部按钮 */
    private TextView btmButton;
    /**
     * In preview mode, a tap toggles the title and bottom button instead of finishing, and the dot
     * indicator and save menu are left out.
     */
    private boolean btmSelectBtnShow = false;
    private String titlePrefix = "";



    /**
     * Created on first use and reused for every tip.
     */
    FcRCDlg tipDialog;

    /**
     * Reuses the one dialog, resetting its text and OK listener on each call so the OK button only
     * dismisses it.
     */
    private void showTipDialog(String msg) {
        if (tipDialog == null) {
            tipDialog = new FcRCDlg(this);
        }
        tipDialog.setDescText(msg);
        tipDialog.setOkButton(getString(R.string.i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.hideCancelButton();
        tipDialog.show();
    }

    /**
     * Lazily wires the strip on first call with a horizontal layout and the adapter. A long press
     * on a thumbnail moves the pager to that item's index in imageList; an item not found (-1) is
     * ignored.
     */
    private SelectedImgAdapter getSelectedAdapter(){
        if(selectedAdapter == null){
            selectedListView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
            selectedAdapter = new SelectedImgAdapter(this);
            selectedAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int position, Object object) {
                    MISImageBean data = (MISImageBean) object;
                    int index = imageList.indexOf(data);
                    if(index > -1){
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            selectedListView.setAdapter(selectedAdapter);
        }
        return selectedAdapter;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Defaults are a 3-item limit and position 0; a negative position is clamped to 0.
        maxSelectCount = getIntent().getIntExtra("max_select_count", 3);
        currentPosition = getIntent().getIntExtra("position", 0);
        if(currentPosition < 0) currentPosition = 0;
        // When opened from the inner selector, the shared static list is used directly, so its
        // checked flags stay live between the two screens.
        if(getIntent().getBooleanExtra("from_inner_image_selector",false)){
            imageList = MultiImageSelectorFragment.IMAGE_DATA_LIST;
        }else{
            imageList = (List<MISImageBean>) getIntent().getSerializableExtra("media");
        }
        waterMarkText = getIntent().getStringExtra("water_mark_text");

        if(imageList!=null){
            // Rebuilds the selection state from each item's checked flag; a checked item with the
            // selected flag set marks a video as chosen.
            for (MISImageBean image : imageList) {
                if(image.checked){
                    selectedImages.add(image);
                    selectedCount ++;
                    if(image.selected) hasVideoSelected = true;
                }
            }
            // Ascending dateAdded: for a=100 and b=200, b > a returns -1, so a is placed before b.
            Collections.sort(selectedImages, new Comparator<MISImageBean>() {
                @Override
                public int compare(MISImageBean a, MISImageBean b) {
                    if (a.dateAdded == b.dateAdded) {
                        return 0;
                    } else {
                        return (b.dateAdded > a.dateAdded) ? -1 : 1;
                    }
                }
            });
        }

        imageCount = imageList.size();
        if(currentPosition > imageCount){
            currentPosition = imageCount-1;
        }

        // With several items the adapter gets the pager, a page transformer is applied, and the
        // start page is set without animation.
        if (imageCount > 1) {
            browserAdapter = new ImageBrowserAdapter(this, imageList,viewPager );
            viewPager.setAdapter(browserAdapter);
            viewPager.applyTransformer(true, new BrowserPageTransformer());
            viewPager.setCurrentPage(currentPosition, false);


            // Preview mode: a tap toggles the title layout and bottom button together when
            // btmSelectBtnShow is set; otherwise it closes the screen.
            if (!selectMode) {
                browserAdapter.setOnImageClickListener(new ImageBrowserAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        if (btmSelectBtnShow) {
                            if (titleLayout.getVisibility() == View.VISIBLE) {
                                titleLayout.setVisibility(View.GONE);
                                btmButton.setVisibility(View.GONE);
                            }else {
                                titleLayout.setVisibility(View.VISIBLE);
                                btmButton.setVisibility(View.VISIBLE);
                            }
                        }else {
                            finish();
                        }
                    }
                });
                // Dot indicator with one circle per item, bound to the pager. A long press opens
                // an action sheet whose only entry, at position 0, saves the pressed image.
                if (!btmSelectBtnShow) {
                    CircleNavigator navigator = new CircleNavigator(this);
                    navigator.setCircleCount(imageCount);
                    navigator.setRadius(10);
                    navigator.setCircleColor(getColorCompat(R.color.white));
                    previewIndicator.setNavigator(navigator);
                    net.lucode.hackware.magicindicator.ViewPagerHelper.bind(previewIndicator, viewPager);

                    browserAdapter.setOnImageLongClickListener(new ImageBrowserAdapter.OnImageLongClickListener (){
                        @Override
                        public void onImageLongClick(int position, BigImageView view) {
                            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(null,null,getString(R.string.cancel),new String[]{
                                    getString(R.string.save_img)
                            }, null,MISImageBrowserActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet, new OnSheetItemClickListener () {
                                @Override
                                public void onItemClick(Object object, int position) {
                                    if (position == 0) {
                                        saveCurrentImage(view);
                                    }
                                }
                            });
                            actionSheetDialog.show();
                        }
                    });
                }
            }else {
                // Select mode: fill the strip, show the blurred bar only when something is picked,
                // then mark the current item.
                getSelectedAdapter().setImages(selectedImages);
                bottomBlurBackground.setVisibility(selectedImages.isEmpty() ? View.GONE : View.VISIBLE);
                updateSelectedIndex();
            }
        }

        // For a single item there is no dot indicator; listeners are set before setAdapter. The
        // strip is filled in both modes, and the save menu depends only on btmSelectBtnShow.
        if(imageCount == 1){
            browserAdapter = new ImageBrowserAdapter(this, imageList , viewPager);
            browserAdapter.setOnImageClickListener(new ImageBrowserAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    if (btmSelectBtnShow) {
                        if (titleLayout.getVisibility() == View.VISIBLE) {
                            titleLayout.setVisibility(View.GONE);
                            btmButton.setVisibility(View.GONE);
                        }else {
                            titleLayout.setVisibility(View.VISIBLE);
                            btmButton.setVisibility(View.VISIBLE);
                        }
                    }else {
                        finish();
                    }
                }
            });
            if (!btmSelectBtnShow) {
                browserAdapter.setOnImageLongClickListener(new ImageBrowserAdapter.OnImageLongClickListener() {
                    @Override
                    public void onImageLongClick(int position, BigImageView view) {
                        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(null,null,getString(R.string.cancel),new String[]{
                                getString(R.string.save_img)
                        }, null,MISImageBrowserActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet, new OnSheetItemClickListener () {
                            @Override
                            public void onItemClick(Object object, int position) {
                                if (position == 0) {
                                    saveCurrentImage(view);
                                }
                            }
                        });
                        actionSheetDialog.show();
                    }
                });
            }
            viewPager.setAdapter(browserAdapter);
            viewPager.applyTransformer(true, new BrowserPageTransformer());
            viewPager.setCurrentPage(currentPosition, false);

            getSelectedAdapter().setImages(selectedImages);
            bottomBlurBackground.setVisibility(selectedImages.isEmpty()?View.GONE:View.VISIBLE);
            updateSelectedIndex();
        }

        // Title shows a one-based counter: prefix "A" at index 2 of 5 gives "A 3/5". Select mode
        // refreshes the next-step button instead.
        if (!selectMode) {
            titleView.setText(titlePrefix + " " + (currentPosition + 1) + "/" + imageCount);

        }else {
            updateNextStepButton();
        }
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        // All four clickable views go to onClick, which branches on the view id.
        viewPager.setOnPageChangeListener(this);
        selectImageView.setOnClickListener(this);
        backView.setOnClickListener(this);
        selectCountView.setOnClickListener(this);
        btmButton.setOnClickListener(this);
    }

    /**
     * Looks up every view. In preview mode it hides the check button and title layout. The blurred
     * bar starts hidden until initData finds a selection.
     */
    private void findViews() {
        viewPager = (MISScrollViewPager) findViewById(R.id.mis_imagebrowser_svp_pager);
        selectImageView = (ImageView) findViewById(R.id.mis_select);
        backView = (LinearLayout) findViewById(R.id.mis_back);
        bottomBlurBackground = findViewById(R.id.bottom_blur_background);
        selectCountView = (TextView) findViewById(R.id.mis_select_count);
        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.title);
        btmButton = (TextView) findViewById(R.id.btm_btn);
        previewIndicator = (MagicIndicator) findViewById(R.id.preview_indicator);
        selectedListView = (RecyclerView) findViewById(R.id.selected_list);
        checkmarkText = (TextView) findViewById(R.id.checkmark_text);

        if (!selectMode) {
            selectImageView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
        bottomBlurBackground.setVisibility(View.GONE);
    }

    /**
     * Without watermark text, the file is copied as is. A GIF is re-encoded off the main thread.
     * Any other image is decoded and watermarked, and the plain copy is the fallback when that
     * returns null.
     */
    private void saveImage() {
        if(TextUtils.isEmpty(waterMarkText)){
            ImageSaver.saveFileToGallery(this,currentImagePath,getSaveFileName(currentImagePath),false,"lightyear");
        }else{

            int type = ImageInfoExtractor.getImageType(new File(currentImagePath));

            if(type == ImageInfoExtractor.TYPE_GIF){
                saveGifWithWatermark();
            }else{
                Bitmap bitmap = createWatermarkBitmap();
                if(bitmap!=null){
                    ImageSaver.saveToGallery(this,bitmap,null,"lightyear");
                }else{
                    ImageSaver.saveFileToGallery(this,currentImagePath,getSaveFileName(currentImagePath),false,"lightyear");
                }
            }
        }
    }

    /**
     * Each player call has its own try so that a failure in the first still lets the pause run.
     */
    public void pauseVideo() {
        try {
            JZVideoPlayer.clearSavedProgress(this, null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            JZVideoPlayer.goOnPlayOnPause();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The first call comes from the onResume after onCreate, when nothing has been paused yet, so
     * it only sets the flag; later calls resume playback.
     */
    public void resumeVideoPlayer(){
        if(playerResumed){
            try {
                JZVideoPlayer.goOnPlayOnResume();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        playerResumed = true;
    }

    @Override
    public void onBackPressed() {
        if (selectMode) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("M_LIST",disposeRequests());
            setResult(RESULT_OK,intent);
            finish();
        }else{
            try {
                if(JZVideoPlayer.backPress()) {
                    AudioFocusUtils.abandonFocus();
                    return;
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mis_select) {
            // The modulo keeps the index within the list: pager item 7 with 5 items gives 2.
            currentPosition = viewPager.getCurrentItem()% imageCount;
            if(currentPosition >= imageList.size()) return;
            MISImageBean image = imageList.get(currentPosition);
            // Picking a video fails if a video or any image is already picked. Picking an image
            // fails if a video is picked or the limit would be passed: with max 3 and 3 picked,
            // 3+1 > 3 shows the limit tip. Each failure returns before any state changes.
            boolean checked = !image.checked;
            if(checked){
                if(image.selected){//要选中视频
                    if(hasVideoSelected){//已经有视频被选中了，提示仅允许1个视频
                        showTipDialog(getString(R.string.one_video_only));
                        return;
                    }else if(selectedCount>0){//已经有图片被选中了，提示图片和视频选择冲突
                        showTipDialog(getString(R.string.video_image_confilict));
                        return;
                    }else{
                        hasVideoSelected = true;
                    }
                }else{//要选中图片
                     if(hasVideoSelected){//已经有视频被选中了，提示图片和视频选择冲突
                        showTipDialog(getString(R.string.video_image_confilict));
                        return;
                     }else if(selectedCount + 1 > maxSelectCount){//提示图片数量超标
                         showTipDialog(getString(R.string.msg_amount_limit,maxSelectCount));
                         return;
                     }
                }
                // The time stamp makes this pick sort after earlier ones if initData sorts the
                // list again.
                image.dateAdded = System.currentTimeMillis();
                selectedCount ++;
                selectedImages.add(image);
            }else{
                // Unchecking a video clears the video flag so images can be picked again.
                if(image.selected){//要取消选中视频
                    hasVideoSelected = false;
                }
                selectedCount --;
                selectedImages.remove(image);
            }
            // The flag is written only after the checks pass, then the icon, strip, bar and order
            // label are refreshed to match.
            image.checked = checked;
            updateSelectState(checked);
            getSelectedAdapter().setImages(selectedImages);
            bottomBlurBackground.setVisibility(selectedImages.isEmpty()?View.GONE:View.VISIBLE);
            updateSelectedIndex();
        } else if(v.getId() == R.id.mis_back){
            onBackPressed();
        } else if(v.getId() == R.id.mis_select_count){
            // Same path list as back, plus finish=true so the caller can tell the next-step button
            // was used.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("M_LIST",disposeRequests());
            intent.putExtra("finish",true);
            setResult(RESULT_OK,intent);
            finish();
        } else if (v.getId() == R.id.btm_btn) {
            // Returns only the current pager index under "select_position", with no path list.
            Intent intent = new Intent();
            intent.putExtra("select_position", currentPosition);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Paths in selectedImages order, which is the order the caller receives.
     */
    ArrayList<String> disposeRequests() {
        ArrayList<String> dataList = new ArrayList<>();
        for (MISImageBean bean : selectedImages) {
            dataList.add(bean.path);
        }
        return dataList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode flags are read before findViews and initData, which both branch on them.
        setContentView(R.layout.activity_mis_imagebrowser);
        selectMode = getIntent().getBooleanExtra("select_mode",true);
        btmSelectBtnShow = getIntent().getBooleanExtra("btmSelectBtnShow", false);
        titlePrefix = CommonUtils.nullToEmpty(getIntent().getStringExtra("title_pre"));
        findViews();
        bindListeners();
        initData();

        setFullscreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all videos unless the current player is fullscreen; errors are only printed so
        // teardown goes on.
        try {
            JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
            if(player!=null&&player.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN){
                JZVideoPlayer.releaseAllVideos();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Hides the indicator 800 ms after scrolling settles; the delay is posted on the check
        // button's handler.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            selectImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    previewIndicator.setVisibility(View.GONE);
                }
            }, 800);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        previewIndicator.setVisibility(View.GONE);
        // Stores the raw index but reads the check state modulo the list size, so any index maps
        // to an item.
        currentPosition = i;
        updateSelectState(imageList.get( i % imageList.size()).checked);
        if(firstPageSelect){
            firstPageSelect = false;
        }

        if (!selectMode) {
            titleView.setText(titlePrefix + " " + (currentPosition + 1) + "/" + imageCount);
        }else {
            updateSelectedIndex();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideoPlayer();
    }

    /**
     * The check icon and the order label change together, and the next-step button is refreshed
     * each time.
     */
    private void updateSelectState(boolean checked) {
        if(checked){
            selectImageView.setImageResource(R.drawable.btn_selected);
            checkmarkText.setVisibility(View.VISIBLE);
        }else{
            selectImageView.setImageResource(R.drawable.btn_unselected);
            checkmarkText.setVisibility(View.GONE);
        }
        updateNextStepButton();
    }

    /**
     * The extension comes from the file's detected type, not its name. Still and animated WebP
     * give ".webp", GIF gives ".gif", and anything else, such as a JPEG, gives ".png", all after a
     * fixed prefix.
     */
    public String getSaveFileName(String fp){
        String ext;

        int imageType = ImageInfoExtractor.getImageType(new File(fp));
        if (imageType == ImageInfoExtractor.TYPE_ANIMATED_WEBP || imageType == ImageInfoExtractor.TYPE_STILL_WEBP) {
            ext = ".webp";
        } else if (imageType == ImageInfoExtractor.TYPE_GIF) {
            ext = ".gif";
        }else{
            ext = ".png";
        }

        return "_fun_"+ext;
    }

    /**
     * Highlights the current path in the strip. If the current item is picked, the label shows its
     * one-based order (index 1 shows "2"), and the strip scrolls to it in a post, after the
     * pending layout pass.
     */
    private void updateSelectedIndex(){
        if(currentPosition < 0) return ;
        getSelectedAdapter().setSelectedPath(imageList.get(currentPosition).path);
        int indexof = selectedImages.indexOf(imageList.get(currentPosition));
        if(indexof >=0 ){
            checkmarkText.setText(indexof+1+"");
            LogUtil.logDebug("lzf","setSeletedIndex:"+indexof);
            selectedListView.post(new Runnable() {
                @Override
                public void run() {
                    selectedListView.smoothScrollToPosition(indexof);
                }
            });
        }
    }

    /**
     * Enabled only with at least one pick; the label includes the count when it is not zero.
     */
    private void updateNextStepButton() {
        selectCountView.setEnabled(selectedCount > 0);
        selectCountView.setText(selectedCount == 0 ? getString(R.string.next_step) : getString(R.string.next_step2, selectedCount));
    }

    /**
     * Set by saveCurrentImage and read by every save path, including the background GIF job.
     */
    String currentImagePath;

    /**
     * Shows a toast if the image file is not available yet. Saves at once when storage permission
     * is granted; otherwise it asks, and the callback checks the permission and path again before
     * saving.
     */
    private void saveCurrentImage(BigImageView ivCurrent) {
        if(ivCurrent.getCurrentImageFile() == null){
            CommonUtils.showToastRes(R.string.img_not_downloaded);
            return;
        }
        currentImagePath = ivCurrent.getCurrentImageFile().getAbsolutePath();
        if (PermissionUtils.hasStoragePermission(this)) {
            saveImage();
        } else {
            PermissionUtils.requestStoragePermission(MISImageBrowserActivity.this, 1, new BaseActivity.PermissionCallback() {
                @Override
                public void onPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
                    if (PermissionUtils.hasStoragePermission(MISImageBrowserActivity.this)) {
                        if(!TextUtils.isEmpty(currentImagePath)) {
                            saveImage();
                        }
                    }
                }
            });
        }

    }

    /**
     * Falls back to the unmarked source on any error, so a GIF frame is still encoded.
     */
    private Bitmap addWatermark(Bitmap source){
        try{
            return ImageUtils.addWatermark(source,waterMarkText,R.drawable.ic_water_mark_app);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return source;
    }

    /**
     * Returns null when decoding or watermarking throws or the text is empty; saveImage then
     * copies the original file.
     */
    private Bitmap createWatermarkBitmap(){
        try{
            Bitmap source = BitmapFactory.decodeFile(currentImagePath);
            if(!TextUtils.isEmpty(waterMarkText)) {
                return ImageUtils.addWatermark(source,waterMarkText,R.drawable.ic_water_mark_app);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void finish() {
        // Every finish path, including onBackPressed and the result buttons, runs with the
        // transition animation off.
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * On an IO thread, decodes the GIF, watermarks each frame, writes a new GIF into the app's
     * external files directory and emits its path. The main-thread observer copies that file to
     * the gallery, or the original file on error. A loading indicator covers the work.
     */
    private void saveGifWithWatermark(){
        long start = System.currentTimeMillis();
        LogUtil.logDebug("lzf","waterMarkGif2:start "+start );
        showNetLoading();
        io.reactivex.Observable observable = io.reactivex.Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            FileOutputStream fos = null;
            GifEncoder encoder = null;
            try{
                // The output folder is created if it does not exist before the stream is opened.
                File galDir = new File(FileUtils.getExternalFilesDir(MISImageBrowserActivity.this),"lightyear");

                if(!galDir.exists()){
                    galDir.mkdirs();
                }
                File photoFile = new File(galDir,getSaveFileName(currentImagePath));
                fos = new FileOutputStream(photoFile);
                GifDecoder decoder = new GifDecoder();
                File sourceFile = new File(currentImagePath);
                // The whole source is read with the file length passed as the size.
                decoder.read(new FileInputStream(sourceFile),(int)sourceFile.length());
                encoder = new GifEncoder();
                encoder.start(fos);
                encoder.setRepeat(0);//repeat 0表示循环
                // A single delay from the decoder is set before any frame is added.
                encoder.setDelay(decoder.getDelay());
                int count = decoder.getFrameCount();
                LogUtil.logDebug("lzf","gif framecount:"+count);
                for (int i = 0; i < count; i++) {
                    // advance is called before each getNextFrame, and null frames are skipped.
                    decoder.advance();
                    Bitmap bitmap = decoder.getNextFrame();
                    if(bitmap!=null){
                        bitmap = addWatermark(bitmap);
                        encoder.addFrame(bitmap);
                    }
                }

                LogUtil.logDebug("lzf","waterMarkGif2:end "+(System.currentTimeMillis()-start) );
                emitter.onNext(photoFile.getAbsolutePath());
            }catch (Throwable e){
                e.printStackTrace();
                emitter.onError(e);
            }finally {
                try {
                    // The encoder is finished before the stream is closed; errors here are
                    // printed, and completion is still signalled.
                    if(encoder!=null)  encoder.finish();
                }catch (Throwable e){
                    e.printStackTrace();
                }
                FileUtils.closeQuietly(fos);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<String> observer = new io.reactivex.observers.DisposableObserver<String>() {
              @Override
              public void onNext(String s) {
                  // An empty path falls back to saving the original file.
                  if(!TextUtils.isEmpty(s)){
                      ImageSaver.saveFileToGallery(MISImageBrowserActivity.this,s,getSaveFileName(s),true,"lightyear");
                  }else{
                      ImageSaver.saveFileToGallery(MISImageBrowserActivity.this,currentImagePath,getSaveFileName(currentImagePath),false,"lightyear");
                  }
              }

              @Override
              public void onError(Throwable e) {
                  hideLoading();
                  ImageSaver.saveFileToGallery(MISImageBrowserActivity.this,currentImagePath,getSaveFileName(currentImagePath),false,"lightyear");
              }

              @Override
              public void onComplete() {
                  hideLoading();
              }

          };
        observable.subscribeWith(observer);
        // The running observer is handed to addDisposable.
        addDisposable(observer);

    }

}
