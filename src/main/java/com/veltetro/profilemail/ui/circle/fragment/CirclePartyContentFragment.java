/*
 * Shows the parties of one circle in a paged vertical list and opens a party's chat room when it
 * is tapped. initContentView reads the circle from the fragment arguments, builds the adapter and
 * requests the first page; the adapter's load-more callback asks for further pages until the page
 * counter becomes -1, and party info or exit events on the event bus restart from page 1. Tapping
 * a party fetches its chatbox over the socket, refreshes the local chatbox cache and then either
 * opens the room or hands the chatbox to the host activity. The page counter is state shared by
 * the request callback, the load-more listener and the event handlers.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.connection.DeviceInfoUtil;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.socketcmd.proto.ProtoConverter;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.PartyExitEvent;
import com.veltetro.profilemail.data.event.PartyInfoEvent;
import com.veltetro.profilemail.data.rsp.Party;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.profilemail.ui.circle.PartyCircleActivity;
import com.veltetro.profilemail.ui.circle.adapter.PartyContentAdapter;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.ImObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CirclePartyContentFragment extends BaseEmptyViewFragment {

    /**
     * Next page to request, starting at 1; -1 means the server reported no further pages, which
     * makes the load-more listener do nothing.
     */
    private int page = 1;
    private int pageSize = 50;
    /**
     * Filled by loadArguments; requestPartyList and enterChatbox dereference it, so loadArguments
     * has to run before either of them.
     */
    private Space circle;

    private PartyContentAdapter contentAdapter;

    @BindView(R.id.party_content_recyclerview)
    RecyclerView partyContentRecyclerview;
    @BindView(R.id.party_content_root)
    ConstraintLayout partyContentRoot;

    public CirclePartyContentFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the Bundle that CirclePagerAdapter builds for its party pages, so the key strings here
     * must match the ones used there exactly; getArguments must not return null or the first call
     * throws.
     */
    private void loadArguments(){
        Bundle bundle = getArguments();
        bundle.getInt("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_position_key");
        circle = bundle.getParcelable("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key");
        if(circle == null){

        }
    }

    private void requestPartyList() {
        // Requests page `page` with `pageSize` records for this circle, passing -1 as the second
        // argument. The network call runs on the io scheduler and the callbacks run on the main
        // thread, so they can touch the adapter and views.
        Observable<CommonRsp<RspRecordsParams<Party>>> rsp = CCApplication.getInstance().getProfileService()
                .listCircleParties(circle.getId(), -1,
                        page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<Party>>> observer = new HttpCallback<CommonRsp<RspRecordsParams<Party>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Party>> rsp) {
                // The records are applied only when handleError returns false for the response.
                if (!handleError(rsp)) {
                    RspRecordsParams<Party> data = rsp.getData();
                    List<Party> partyList = data.records;

                    if (contentAdapter != null) {
                        contentAdapter.setParties(partyList);
                    }

                    // Example: page 1 comes back with has_more true, so page becomes 2 and the
                    // next load-more requests page 2; when has_more is false, page becomes -1 and
                    // loading stops until something resets it to 1.
                    if (data.has_more) {
                        page++;
                    } else {
                        page = -1;
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();

                // contentAdapter is set in initContentView before the first request, so it is not
                // null here. With no items, the empty placeholder is shown with a network check
                // and its height set to 300 dp; otherwise the placeholder is hidden.
                if (contentAdapter.isEmpty2()) {
                    CommonUtils.setViewHeightDp(showEmptyViewWithNetCheck(partyContentRoot, R.drawable.ic_empty_party,
                            getString(R.string.no_party), "", null, true), 300.0F);
                } else {
                    hideEmptyView();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                // Paired with dismissLoading in onEnd, so the loading indicator covers the whole
                // request.
                showLoading();
            }
        };
        rsp.subscribeWith(observer);

        addDisposable(observer);
    }

    @Override
    protected void initContentView() {
        // Must come first because requestPartyList reads circle.getId().
        loadArguments();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        partyContentRecyclerview.setLayoutManager(layoutManager);
        contentAdapter = new PartyContentAdapter(getContext(), partyContentRecyclerview);
        // Further pages are fetched only while page is not -1.
        contentAdapter.setLoadMoreListener(()->{
            if (page == -1){
                return;
            }
            requestPartyList();
        });
        // Only Party items react to a click; any other data type is ignored.
        contentAdapter.setClickListener((position, data) -> {
            if (data instanceof Party){
                onPartyClick((Party) data);
            }
        });
        partyContentRecyclerview.setAdapter(contentAdapter);

        // Resets the counter so a re-created view always starts from the first page.
        page = 1;
        requestPartyList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the BindView fields from the inflated view through the generated
        // CirclePartyContentFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyInfoEvent event) {
        LogUtil.logError("devuser at sign >>> onEventMainThread()  PartyInfoEvent");
        page  = 1;
        requestPartyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyExitEvent event) {
        LogUtil.logError("devuser at sign >>> onEventMainThread()  partyExitEvent");
        page = 1;
        requestPartyList();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_party_fragment;
    }

    private void onPartyClick(Party party) {
        joinChatbox(party.getChatbox_id());
    }

    /**
     * Asks the socket layer for the chatbox's details. On code 0 the server's chatbox is saved
     * through DeviceInfoUtil and converted to a ChatBox; a null conversion opens nothing. Any
     * other code shows a toast saying the join failed.
     */
    private void joinChatbox(long chatboxId) {
        Observable<SocketRsp> rsp = SocketRequests.getChatboxInfo(chatboxId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onSuccess(SocketRsp socketRsp) {
                AuvChatbox.GetChatboxInfoRsp getChatboxInfoRsp = socketRsp.getRsp(AuvChatbox.GetChatboxInfoRsp.class);
                if (getChatboxInfoRsp.getCode() == 0) {
                    ImObject.Chatbox chatboxMsg = getChatboxInfoRsp.getChatboxInfo();
                    ChatBox cachedChatBox = ChatDbManager.getInstance().getDaoSession().getChatBoxDao().load(chatboxId);
                    // A cached chatbox row with this id is deleted when the current user has not
                    // joined it, so stale local state does not survive next to the server copy; a
                    // joined row is kept.
                    if (cachedChatBox != null) {
                        if (!cachedChatBox.isJoined(CCApplication.getInstance().getCurrentUser())) {
                            ChatDbManager.getInstance().getDaoSession().getChatBoxDao().delete(cachedChatBox);
                        }
                    }
                    DeviceInfoUtil.saveChatbox(chatboxMsg);

                    ChatBox chatBox = ProtoConverter.toChatBox(chatboxMsg);
                    if (chatBox != null) {
                        enterChatbox(chatBox);
                    }
                } else {
                    AppUtils.showToast("加入失败");
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
            }

            @Override
            protected void onStart() {
                super.onStart();
            }
        };
        rsp.subscribeWith(observer);
        addDisposable(observer);
    }

    private void enterChatbox(ChatBox chatBox) {
        // A joined circle opens the chat room by chatbox id; otherwise a PartyCircleActivity host
        // is asked to offer joining the circle, and any other host does nothing.
        if (circle.isJoined()) {
            Navigator.openImRoom(getContext(), chatBox.getId());
        } else if (getActivity() instanceof PartyCircleActivity) {
            ((PartyCircleActivity) getActivity()).showJoinCircleForChat(chatBox);
        }
    }
}
