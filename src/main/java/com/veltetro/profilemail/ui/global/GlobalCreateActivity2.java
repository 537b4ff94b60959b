/*
 * Collects a description for a new space and submits it with an id and name read from the
 * launching intent. Taps on the save view reach saveObserver, which calls checkDescription and,
 * only when the text passes, createSpace. createSpace disables save while the request runs. On a
 * successful response with data, it clears the session, opens GlobalCreateInvitedActivity,
 * finishes, posts SpaceCreateDoneSync and calls createFirstFeed. createFirstFeed renders a card
 * for the new space with renderFirstFeedBitmap, saves it as an image and publishes it as a feed.
 */
package com.veltetro.profilemail.ui.global;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.ImageSaver;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.SpaceCreateDoneSync;
import com.veltetro.profilemail.data.rsp.CreateSpaceParams;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class GlobalCreateActivity2 extends CCActivity {
    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_position)
    TextView commonToolbarPosition;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.create_global_edittext)
    EditText createGlobalEdittext;

    /**
     * Read from the launching intent in initViews, and 0 when the id extra is absent; sent
     * unchanged to createSpace.
     */
    private long globalId;
    /**
     * Null when the name extra is absent, since getStringExtra has no default value.
     */
    private String globalName;

    private void initViews(){
        globalId = getIntent().getLongExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_id_data_key", 0);
        globalName = getIntent().getStringExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_name_data_key");

        CommonUtils.showKeyboard(this, createGlobalEdittext);
        // Selected marks save as active; createSpace clears this while a request is in flight, and
        // onEnd sets it back.
        commonToolbarSave.setSelected(true);

        Observable<Object> saveClicks = com.jakewharton.rxbinding2.view.RxView.clicks(commonToolbarSave).observeOn(AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver<Object> saveObserver = new io.reactivex.observers.DisposableObserver<Object>() {
            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(Object o) {
                // Validation runs before every request, so a description outside 20 to 500
                // characters never reaches createSpace.
                if (checkDescription()){
                    createSpace();
                }
            }
        };
        saveClicks.subscribeWith(saveObserver);
        // The observer is both subscribed and handed to addDisposable, the same pairing
        // createSpace uses for its callback.
        addDisposable(saveObserver);
    }

    private void createSpace() {
        // Disabling save before the request keeps a second tap from sending a duplicate create;
        // onEnd restores both flags.
        commonToolbarSave.setEnabled(false);
        commonToolbarSave.setSelected(false);
        // The request sends the untrimmed description; checkDescription trims only its own copy
        // for the length test.
        Observable<CommonRsp<CreateSpaceParams>> createRequest = CCApplication.getInstance().getProfileService()
                .createSpace(globalName, globalId, createGlobalEdittext.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CreateSpaceParams>> createCallback = new HttpCallback<CommonRsp<CreateSpaceParams>>() {
            @Override
            public void onSuccess(CommonRsp<CreateSpaceParams> rsp) {
                // Only a response that isFailed does not flag and that has non-null data goes
                // further; otherwise the screen stays open and onEnd re-enables save.
                if(!isFailed(rsp)){
                    CreateSpaceParams params = rsp.getData();
                    if(params != null){
                        CCApplication.getInstance().clearSession();
                        CommonUtils.showToastRes(R.string.toast_create_success);

                        Intent intent = new Intent(GlobalCreateActivity2.this, GlobalCreateInvitedActivity.class);
                        // CreateSpaceParams goes to the next screen as a whole, so this putExtra
                        // call compiles only while it stays Parcelable or Serializable.
                        intent.putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key", params);
                        startActivity(intent);

                        // The steps after finish still run in this callback: the event is posted,
                        // and the first feed is built from params.getSpace().
                        finish();

                        CCApplication.getEventBus().post(new SpaceCreateDoneSync());
                        createFirstFeed(params.getSpace());
                    }
                }
            }

            @Override
            public void onEnd(){
                super.onEnd();
                commonToolbarSave.setSelected(true);
                commonToolbarSave.setEnabled(true);
            }

        };
        createRequest.subscribeWith(createCallback);
        addDisposable(createCallback);
    }

    private boolean checkDescription(){
        String text = createGlobalEdittext.getText().toString().trim();
        // Both bounds are inclusive and apply to the trimmed text. With 19 characters the code
        // shows toast_desc_less20; 20 and 500 pass; 501 shows toast_desc_max500.
        if(text.length() < 20){
            CommonUtils.showToastRes(R.string.toast_desc_less20);
            return false;
        }
        if(text.length() > 500){
            CommonUtils.showToastRes(R.string.toast_desc_max500);
            return false;
        }
        return true;
    }

    @OnTextChanged(value = R.id.create_global_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameEditEvent(){

    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvent(){
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_global2);
        initViews();
    }

    void createFirstFeed(Space space) {
        // A response without a space skips the first feed entirely.
        if (space == null) {
            return;
        }
        // Rendering, saving and publishing run in order inside the subscribeIo task. The saved path
        // becomes the only image of a feed sent to the space's feed channel.
        subscribeIo(() -> {
            Bitmap bitmap = renderFirstFeedBitmap(space);//渲染Bitmap
            String result = ImageSaver.saveScreenshot(BaseApplication.getInstance(), bitmap);
            List<String> paths = new ArrayList<>();
            paths.add(result);
            FeedPaperPublisher publisher = new FeedPaperPublisher(space.getId(), space.getFeedChanelId());
            publisher.reset();
            publisher.setType(2);
            publisher.setImages(paths);
            publisher.publish();
        });
    }

    /**
     * Draws space_first_feed at full display width and three quarters of that height. For example,
     * a 1080-pixel-wide display gives a 1080 by 810 ARGB_8888 bitmap, about 3.5 MB.
     */
    public Bitmap renderFirstFeedBitmap(Space space) {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = (int) (width * 0.75f);
        Bitmap screenshotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshotBitmap);
        // Inflated without a parent, so the root gets its size only from the explicit measure and
        // layout below; without them, draw would paint nothing.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.space_first_feed, null);
        TextView name = view.findViewById(R.id.space_name);
        TextView rank = view.findViewById(R.id.space_rank);
        name.setText(space.getName());
        rank.setText(getString(R.string.space_rank, space.getCreate_rank()));
        // Id parity picks the background: id 7 gives bg_1 and id 8 gives bg_2. A negative odd id
        // also leaves a nonzero remainder, so it gets bg_1.
        view.setBackgroundResource(space.getId() % 2 != 0L ? R.drawable.space_first_feed_bg_1 : R.drawable.space_first_feed_bg_2);
        // EXACTLY specs force the view to the bitmap's size whatever its own layout params say.
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        view.draw(canvas);
        return screenshotBitmap;
    }
}
