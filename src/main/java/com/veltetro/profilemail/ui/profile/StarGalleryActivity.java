/*
 * Shows a gallery of images grouped into categories and returns the id of the image the user
 * picks. initViews sets up a horizontal category list and a vertical image list, then loads the
 * full gallery from the profile service. Long-pressing a category marks it selected and reloads
 * only that category's images. Long-pressing an image opens an image browser over the current
 * images. A confirmed choice there comes back through onActivityResult, which maps the returned
 * position into images and finishes with that image's id.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.GalleryCate;
import com.veltetro.profilemail.data.GalleryImage;
import com.veltetro.profilemail.data.rsp.StarGalleryRsp;
import com.veltetro.profilemail.ui.profile.adapter.GallaryIndexAdapter;
import com.veltetro.profilemail.ui.profile.adapter.StarGallaryAdapter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MISImageBrowserActivity;
import me.nereo.multi_image_selector.bean.MISImageBean;

public class StarGalleryActivity extends CCActivity {

    /**
     * The back id comes from the emoji library's R class, while the other ids come from the app's
     * R.
     */
    @BindView(com.ralnovo.fun.emojilibs.R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    /**
     * Horizontal list of categories; the field shares its name with the GalleryCate type.
     */
    @BindView(R.id.gallery_index)
    RecyclerView GalleryCate;
    @BindView(R.id.gallery_grid)
    RecyclerView galleryGrid;

    StarGallaryAdapter starGalleryAdapter;
    GallaryIndexAdapter galleryIndexAdapter;

    /**
     * Category currently marked selected; its name becomes the browser title prefix, and it is
     * switched when the user long-presses another category.
     */
    GalleryCate selectedCate;

    /**
     * Copy of the images the grid shows, in the same order, so that a grid or browser position can
     * be turned back into a GalleryImage.
     */
    private List<GalleryImage> images = new ArrayList<>();


    /**
     * Requests the whole gallery and hands the same callback to the observable and to the
     * activity's subscribe. The loading indicator is shown in onStart and hidden in onEnd.
     */
    private void loadStarGallery() {
        Observable<CommonRsp<StarGalleryRsp>> observable = CCApplication.getInstance().getProfileService().fetchGalleryImages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        HttpCallback<CommonRsp<StarGalleryRsp>> httpCallback = new HttpCallback<CommonRsp<StarGalleryRsp>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }

            @Override
            public void onSuccess(CommonRsp<StarGalleryRsp> response) {
                // A response with no data changes neither list, so the previous contents stay on
                // screen.
                if (response.getData() != null) {
                    if (CommonUtils.isNotEmptyCollection(response.getData().cates)) {
                        // Flags the first category so that the index list highlights it and the
                        // image browser gets a title prefix.
                        selectedCate = response.getData().cates.get(0);
                        selectedCate.setSelected(true);
                    }
                    galleryIndexAdapter.setGalleries(response.getData().cates);
                    // images is cleared before it is refilled, so its indexes keep matching the
                    // positions in the grid adapter.
                    images.clear();
                    if (CommonUtils.isNotEmptyCollection(response.getData().images)) {
                        images.addAll(response.getData().images);
                    }
                    starGalleryAdapter.setImages(response.getData().images);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Builds one MISImageBean per entry in images, with path set to the top image URL, so that
     * browser position n matches images.get(n). Request code 1 is the one onActivityResult checks.
     */
    void openImageBrowser(int position, String titlePrefix) {
        Intent mediaPagerIntent = new Intent(this, MISImageBrowserActivity.class);
        ArrayList<MISImageBean> pictures = new ArrayList<>();
        if (images != null) {
            for (GalleryImage image : images) {
                MISImageBean bean = new MISImageBean();
                bean.path = image.getTop_img_url();
                pictures.add(bean);
            }
        }
        mediaPagerIntent.putExtra("title_pre", titlePrefix);
        mediaPagerIntent.putExtra("btmSelectBtnShow", true);
        mediaPagerIntent.putExtra("select_mode", false);
        mediaPagerIntent.putExtra("media", pictures);
        mediaPagerIntent.putExtra("position", position);
        startActivityForResult(mediaPagerIntent, 1);
    }

    /**
     * Only an OK result for request 1 is handled. A missing select_position reads as -1, and any
     * index outside images is ignored, so the activity stays open. For example, 5 is ignored when
     * images holds 5 entries.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            int selectedImg = data.getIntExtra("select_position", -1);
            LogUtil.logDebugDefault("selectedImg:" + selectedImg);
            if (!(selectedImg < 0 || selectedImg >= images.size())) {
                // Hand the picked gallery image's id back to the caller
                GalleryImage image = images.get(selectedImg);
                Intent result = new Intent();
                result.putExtra("img_id", image.getTop_img_id());
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_star_gallery);
        initViews();
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Both adapters are created and attached before loadStarGallery runs, because its callback
     * writes into both of them.
     */
    void initViews() {

        galleryIndexAdapter = new GallaryIndexAdapter(this);
        galleryIndexAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<GalleryCate>() {
            @Override
            public void onItemLongClick(int position, GalleryCate item) {
                // Clears the old selection before setting the new one, so that only one category
                // is flagged; the whole index list is then redrawn.
                if (selectedCate != null) {
                    selectedCate.setSelected(false);
                }
                selectedCate = item;
                selectedCate.setSelected(true);
                galleryIndexAdapter.notifyDataSetChanged();
                loadCateImages(item);
            }
        });
        GalleryCate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GalleryCate.setAdapter(galleryIndexAdapter);

        starGalleryAdapter = new StarGallaryAdapter(this);
        starGalleryAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<GalleryImage>() {
            @Override
            public void onItemLongClick(int position, GalleryImage item) {
                // The browser title prefix is an empty string when no category has been selected
                // yet.
                openImageBrowser(position, selectedCate != null ? selectedCate.getName() : "");
            }
        });
        galleryGrid.setLayoutManager(new LinearLayoutManager(this));
        galleryGrid.setAdapter(starGalleryAdapter);

        loadStarGallery();

    }

    /**
     * Works like loadStarGallery but sends the category id and replaces only the images. The
     * category list and the selection stay as they are.
     */
    private void loadCateImages(GalleryCate item) {
        Observable<CommonRsp<StarGalleryRsp>> observable = CCApplication.getInstance().getProfileService().fetchGalleryImagesByCate(item.getCate_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        HttpCallback<CommonRsp<StarGalleryRsp>> httpCallback = new HttpCallback<CommonRsp<StarGalleryRsp>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }

            @Override
            public void onSuccess(CommonRsp<StarGalleryRsp> response) {
                if (response.getData() != null) {
                    images.clear();
                    if (CommonUtils.isNotEmptyCollection(response.getData().images)) {
                        images.addAll(response.getData().images);
                    }
                    starGalleryAdapter.setImages(response.getData().images);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }
}
