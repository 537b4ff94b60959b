/*
 * Lists the current space's channels of type 1 in their stored position order and lets the user
 * reorder them by long-press drag while in edit mode. The Done/Edit button toggles the mode.
 * Leaving edit mode sends the new order to the server as a JSON list of channel ids and indexes.
 * editMode is the shared switch: the button, the drag setting, the adapter and the move listener
 * all read or set it. Cancel and back just close the screen, so drags made since the last save are
 * not sent.
 */
package com.veltetro.profilemail.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpacePosition;
import com.veltetro.profilemail.ui.global.adapter.ChannelSortAdapter;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelSortActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_back)
    ImageView commonToolbarBack;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_done)
    TextView commonToolbarDone;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.sort_rcv)
    SwipeMenuRecyclerView sortRcv;

    private ChannelSortAdapter sortAdapter;
    /**
     * True while dragging is allowed. The move listener rejects every move while it is false.
     */
    private boolean editMode;
    /**
     * Reused by filterChannels, which clears and refills it. It is the same list instance handed
     * to the adapter.
     */
    private List<Channel> channels;
    private Space space;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logInfoDefault("devuser at sign >>> onCreate()");
        setContentView(R.layout.activity_channel_sort);

        // setupRecycler must run first, because loadChannels hands its list to the adapter created
        // there.
        setupRecycler();
        loadChannels();
    }

    @Override
    public void finish() {
        super.finish();
        // Closing plays the bottom slide-out animation with no enter animation for the screen
        // below.
        overridePendingTransition(0, com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom);
    }

    @OnClick(R.id.common_toolbar_back)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.common_toolbar_cancle)
    void cancleEvent() {
        finish();
    }

    @OnClick(R.id.common_toolbar_done)
    void isEditEvent() {
        // Leaving edit mode saves first and then restores the back button, hides cancel and turns
        // dragging off. Entering does the opposite. Either way the adapter learns the new mode
        // last.
        if (editMode) {
            editMode = false;
            saveSortOrder();
            commonToolbarDone.setText(R.string.edit);
            commonToolbarBack.setVisibility(View.VISIBLE);
            commonToolbarCancle.setVisibility(View.GONE);
            sortRcv.setLongPressDragEnabled(false);

        } else {
            editMode = true;
            commonToolbarDone.setText(R.string.done);

            commonToolbarBack.setVisibility(View.GONE);
            commonToolbarCancle.setVisibility(View.VISIBLE);
            sortRcv.setLongPressDragEnabled(true);
        }

        sortAdapter.setEditMode(editMode);
    }

    private void loadChannels() {
        space = CCApplication.getInstance().getCurrentSpace();
        // With no current space the list stays empty.
        if (space == null) return;

        // The list must exist before filterChannels, which clears it.
        channels = new ArrayList<>();
        List<Channel> filterChannels = filterChannels(space.getChannels());
        if (filterChannels != null && !filterChannels.isEmpty()) {
            // An empty result leaves the adapter unchanged.
            sortAdapter.setChannels(filterChannels);
        }
    }

    private List<Channel> filterChannels(List<Channel> allChannels) {
        channels.clear();
        for (Channel ch : allChannels) {
            // Only type 1 channels can be sorted.
            if (ch.getType() == 1) {
                channels.add(ch);
            }
        }
        // Sorts ascending by stored position. Positions 3 and 1 give 3 - 1 = 2, which is positive,
        // so the channel at position 1 comes first.
        Collections.sort(channels, (o1, o2) -> o1.getPosition() - o2.getPosition());
        return channels;
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sortRcv.setLayoutManager(layoutManager);
        sortRcv.addItemDecoration(new DividerItemDecoration2(this, R.color.color_E4E4E4, 1));

        sortAdapter = new ChannelSortAdapter(this);
        sortAdapter.setClickListener((position, object) -> onAdapterItemClick(position, object));
        sortRcv.setAdapter(sortAdapter);
        // Dragging starts disabled; isEditEvent turns it on.
        sortRcv.setLongPressDragEnabled(false);
        sortRcv.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                if (!editMode) return false;

                // Items may only move among items of the same view type.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    // Items may only move among items of the same view type.
                    return false;
                }

                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();

                // Header rows are subtracted to get list indexes. With one header, adapter
                // positions 3 and 4 become list indexes 2 and 3.
                fromPosition = fromPosition - sortRcv.getHeaderItemCount();
                toPosition = toPosition - sortRcv.getHeaderItemCount();

                // Each drag step swaps neighbouring entries in the adapter's own list, so that
                // list always holds the order saveSortOrder will send.
                Collections.swap(sortAdapter.getChannels(), fromPosition, toPosition);
                sortAdapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });
    }

    private void saveSortOrder() {
        // An empty list sends nothing.
        if (sortAdapter == null || sortAdapter.getChannels().isEmpty()) return;
        List<SpacePosition> positions = new ArrayList<>();
        List<Channel> channels = sortAdapter.getChannels();
        long pid = 0;
        for (int i = 0; i < channels.size(); i++) {
            Channel ch = channels.get(i);
            // pid ends up as the parent id of the last channel in the list.
            pid = ch.getParent_id();
            // The list index becomes the position. For channels A, B and C in that order, the
            // server gets A at 0, B at 1 and C at 2.
            positions.add(new SpacePosition(ch.getId(), i, true));
        }

        String json = new Gson().toJson(positions);
        LogUtil.logInfoDefault("devuser at sign >>> requestSortChannels() positions " + json.toString());
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .modifyChannelPositions(CCApplication.getInstance().getCurrentSpace().getId(), pid, json).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {

            @Override
            public void onSuccess(CommonRsp result) {
                // On success the application's onPause is called. The screen stays open.
                if (!isFailure(result)) {
                    CCApplication.getInstance().onCurrentSpaceChanged();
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

    private void onAdapterItemClick(int position, Object object) {
    }
}
