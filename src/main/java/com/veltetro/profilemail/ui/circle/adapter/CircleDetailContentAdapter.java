/*
 * Adapter for a circle's detail content that always shows exactly one row. The count and view type
 * are fixed at 1, so onCreateViewHolder inflates the detail content layout and builds an
 * ImageGridViewHolder for it. onBindViewHolder hands the position to the holder's getColorCompat
 * to fill the row in. The inner FunDetailContentViewHolder is a ButterKnife-bound holder for the
 * same layout, and its binding loads a fixed head icon.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.ui.circle.widget.holder.ImageGridViewHolder;

public class CircleDetailContentAdapter extends FunRecylerAdapter{
    public CircleDetailContentAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class's onBindViewHolder is not called here; all filling of the row is left to
        // the holder.
        holder.getColorCompat(position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, which is the only case the switch in onCreateViewHolder
        // handles.
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.detail_content_item_layout,parent,false);
        BaseViewHolder holder = null;
        switch (viewType){
            case 1:
                holder = new ImageGridViewHolder(context,view);
                break;
        }
        if (holder == null){
            new FunDetailContentViewHolder(view);
        }
        return holder;
    }

    protected class FunDetailContentViewHolder extends BaseViewHolder{
        @BindView(R.id.detail_content_carview_stick_img)
        ImageView detailContentCarviewStickImg;
        @BindView(R.id.detail_content_carview_stick_text)
        TextView detailContentCarviewStickText;
        @BindView(R.id.detail_content_carview_stick_layout)
        RelativeLayout detailContentCarviewStickLayout;
        @BindView(R.id.detail_content_carview_headview)
        FCHeadImageView detailContentCarviewHeadview;
        @BindView(R.id.detail_content_carview_name)
        TextView detailContentCarviewName;
        @BindView(R.id.detail_content_carview_time)
        TextView detailContentCarviewTime;
        @BindView(R.id.detail_content_carview_function)
        ImageView detailContentCarviewFunction;

        public FunDetailContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int position) {
            // Shows the bundled circle icon as the head image whatever the position; the other
            // bound views keep what the layout inflated.
            PictureService.loadResource(R.drawable.circle_image_icon,detailContentCarviewHeadview);
        }
    }
}
