package com.veltetro.profilemail.ui.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.chinalwb.are.render.AreTextView;

import java.util.ArrayList;
import java.util.List;

public class ImChatListAdapter extends BaseRecyclerAdapter {

    Context context;
    private List<ChatBox> chatBoxes = new ArrayList<>();

    LayoutInflater inflater;

    private OnChatItemListener listener;
    public ImChatListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public ChatBox getChatBox(int position){
        return chatBoxes.get(position);
    }

    @Override
    public int getItemCount() {
        return chatBoxes.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (chatBoxes.get(position).getWeight() > 0){
            return 1;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.im_chat_list_item_view, parent, false);
        return new FunChatListViewHolder(view);
    }

    public void setItemLongClickListener(OnChatItemListener listener) {
        this.listener = listener;
    }

    public void setChatBoxes(List<ChatBox> chatBoxes) {
        if (chatBoxes == null || chatBoxes.isEmpty()){
            this.chatBoxes.clear();
            notifyDataSetChanged();
        }else{
            this.chatBoxes.clear();
            this.chatBoxes.addAll(chatBoxes);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    public interface OnChatItemListener<T>{
        void onItemEvent(int position, T chatBox);
    }

    class FunChatListViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

        View rootView;

        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.red_point)
        TextView redPoint;
        @BindView(R.id.red_point_small)
        ImageView redPointSmall;
        @BindView(R.id.user_head_lay)
        FrameLayout userHeadLay;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.latest_msg)
        AreTextView latestMsg;
        @BindView(R.id.update_time)
        TextView updateTime;
        @BindView(R.id.chatbox_message_mute)
        ImageView muteView;

        ChatBox chatBox;
        int position;

        public FunChatListViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.rootView.setOnClickListener(this);
            this.rootView.setOnLongClickListener(this);


        }

        @Override
        public void bind(int position) {
            this.position = position;
            chatBox = chatBoxes.get(this.position);

            if(chatBox.getType() == 0){
                // 单聊
                User otherUser = chatBox.getSingleUser(CCApplication.getInstance().getUid());

                if (otherUser != null && !TextUtils.isEmpty(otherUser.getAvatar_url())){
                    PictureService.loadImage(otherUser.getAvatar_url(), userHead);
                }
            }else{
                // 群聊
                if (!TextUtils.isEmpty(chatBox.getCover_url())){
                    PictureService.loadImage(chatBox.getCover_url(), userHead);
                }
            }

            if (chatBox.getWeight() > 0){
                rootView.setBackgroundResource(R.color.message_stick_bg);
            }else{
                rootView.setBackgroundResource(com.ralnovo.fun.emojilibs.R.color.white);
            }

            int unread = chatBox.getUnread_count();
            Snap snap =  chatBox.loadLastSnapData();

            addDisposable(context, chatBox.loadLatestSnap(latestMsg, CCApplication.getInstance().getUid()));

            // 消息预览显示 数据
            if (snap != null && snap.getType() == 5 ){
                if (snap.getUnread() == 1 && snap.getOwnerId() != CCApplication.getInstance().getUid()){
                    latestMsg.setTextColor(context.getResources().getColor(R.color.color_ff4e4e));
                }else{
                    latestMsg.setTextColor(context.getResources().getColor(com.ralnovo.fun.emojilibs.R.color.b1));
                }

            } else {
                if (snap == null){
                    latestMsg.setText("");
                }
                latestMsg.setTextColor(context.getResources().getColor(com.ralnovo.fun.emojilibs.R.color.b1));
            }

            if (unread == 0){
                // 隐藏未读消息框
                redPointSmall.setVisibility(View.GONE);
                redPoint.setText("");
                redPoint.setBackgroundResource(R.drawable.chatbox_unread_bg_r);
                redPoint.setVisibility(View.GONE);

            }else {

                if (chatBox.getMuted()){
                    // 免打扰
                    redPointSmall.setVisibility(View.VISIBLE);
                    redPoint.setVisibility(View.GONE);
                }else{
                    redPointSmall.setVisibility(View.GONE);
                    redPoint.setVisibility(View.VISIBLE);
                    redPoint.setText(unread + "");
                    redPoint.setBackgroundResource(R.drawable.chatbox_unread_bg_c);
                    redPoint.setVisibility(View.VISIBLE);
                }

            }

            name.setText(chatBox.getChatboxName(CCApplication.getInstance().getUid()));

            if (chatBox.getUpdate_time() == 0){
                updateTime.setVisibility(View.GONE);
            }else{
                updateTime.setVisibility(View.VISIBLE);
                updateTime.setText(CommonUtils.formatRelativeTime(chatBox.getUpdate_time()));
            }

            muteView.setVisibility(chatBox.getMuted() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (longClickListener != null){
                longClickListener.onItemLongClick(position, chatBox);
            }
        }

        @Override
        public boolean onLongClick(View view) {

            if (ImChatListAdapter.this.listener != null){
                ImChatListAdapter.this.listener.onItemEvent(position, chatBox);

            }

            return true;
        }
    }
}
