/*
 * Shows topics as selectable tiles in a RecyclerView, either multi-select or single-select as
 * chosen at construction. The selection state lives on the Topic objects themselves. A tap toggles
 * the tapped topic, after clearing all others in single mode, then redraws every row and notifies
 * the listener. Callers read the result through getSelectedIds and getSelectedCount.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Topic;

import java.util.ArrayList;
import java.util.List;

public class CircleCreateFristAdapter extends FunRecylerAdapter {

    private List<Topic> topics = new ArrayList<>();
    /**
     * When true, at most one topic is selected after any tap, and a selected tile also gets the
     * highlighted top background.
     */
    boolean singleSelect = false;


    public CircleCreateFristAdapter(Context context) {
        super(context);
    }

    public CircleCreateFristAdapter(Context context, boolean singleSelect) {
        super(context);
        this.singleSelect = singleSelect;
    }

    /**
     * Unselects every topic in the adapter's list; the redraw is left to the caller.
     */
    private void clearSelection() {
        for (Topic topic : topics) {
            if (topic.isSelected()) {
                topic.setSelected(false);
            }
        }
    }

    /**
     * Joins the ids of selected topics in list order with commas and drops the trailing comma: ids
     * 3 and 7 give "3,7", and no selection gives "".
     */
    public String getSelectedIds() {
        String ids = "";
        for (Topic topic : topics) {
            if (topic.isSelected()) {
                ids += topic.getId() + ",";
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Copies references, so selecting here changes the same Topic objects the caller holds, and
     * selections on those objects show up here.
     */
    public void setTopics(List<Topic> topics) {
        if (topics == null) {
            this.topics.clear();
            notifyDataSetChanged();
            return;
        }
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }
    /**
     * Counts selected topics in a linear pass; in single mode the result is 0 or 1 after any tap.
     */
    public int getSelectedCount() {
        int res = 0;
        for (Topic topic: topics) {
            if(topic.isSelected()) {
                res++;
            }
        }
        return res;
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View actView = inflater.inflate(R.layout.create_circle_item_layout, viewGroup, false);
        return new FunClassifyViewHolder(actView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.getColorCompat(position);
    }

    protected class FunClassifyViewHolder extends BaseViewHolder implements View.OnClickListener {


        @BindView(R.id.create_circle_item_head)
        FCImageView createCircleItemHead;
        @BindView(R.id.create_circle_item_selected)
        View createCircleItemSelected;
        @BindView(R.id.create_circle_item_title)
        TextView createCircleItemTitle;
        @BindView(R.id.create_circle_item_topview)
        View createCircleItemTopView;


        private Topic topic;


        public FunClassifyViewHolder(View itemView) {
            super(itemView);

            // Set once per holder; onClick acts on the topic stored by the latest bind.
            setItemClickListener(this);


        }

        @Override
        public void getColorCompat(int position) {
            topic = topics.get(position);
            // The cover is requested at 90 by 70 dp converted to pixels, using the application
            // context.
            PictureService.loadResized(topic.getCover_url(), createCircleItemHead,
                DensityUtil.dpToPx(BaseApplication.getApp(), 90), DensityUtil.dpToPx(BaseApplication.getApp(), 70));
            createCircleItemTitle.setText(CommonUtils.nullToEmpty(topic.getTopic_name()));
            createCircleItemSelected.setVisibility(topic.isSelected() ? View.VISIBLE : View.GONE);
            // Only single mode highlights the selected tile's top view; multi mode relies on the
            // selection mark alone.
            if(singleSelect && topic.isSelected()) {
                createCircleItemTopView.setBackgroundResource(R.drawable.app_corners6dp_39dfdf60);
            } else {
                createCircleItemTopView.setBackgroundResource(R.drawable.app_corners6dp_black20);
            }
        }

        @Override
        public void onClick(View v) {
            if(singleSelect) {
                // Clearing before the toggle makes a tap on the already selected topic keep it
                // selected: it is set to false here, then flipped back to true.
                clearSelection();
            }
            topic.setSelected(!topic.isSelected());
            // A full refresh is needed because, in single mode, the previously selected row
            // changes as well.
            notifyDataSetChanged();
            // getAdapterPosition gives the holder's current position, which can be
            // RecyclerView.NO_POSITION (-1) if the holder is no longer laid out.
            if (listener != null) listener.onAction(getAdapterPosition(), topic);
        }
    }
}
