/*
 * Shows a topic as a small icon with its name, using an inflated layout that fills this
 * RelativeLayout and is centered in it. Each constructor calls initView to find the icon and label
 * views, and callers then pass a Topic to bindTopic or bindTopicWithColor to fill them.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.profilemail.data.Topic;

public class CircleClassifyLabel extends RelativeLayout {

    ImageView icon;
    TextView label;

    public CircleClassifyLabel(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context){
        // The layout is inflated without a parent, so its root's own layout params are dropped and
        // the params built below set its size and position.
        View view = LayoutInflater.from(context).inflate(R.layout.circle_classify_label,null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);

        icon = view.findViewById(android.support.v4.R.id.icon);
        label = view.findViewById(R.id.label);
        addView(view,params);
    }

    public CircleClassifyLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleClassifyLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void bindTopic(Topic topic){
        bindTopicWithColor(topic,0);
    }


    /**
     * textColor is a color resource id, looked up in the resources before use; 0 or a negative
     * value keeps the label's current color. A null topic leaves both views as they were.
     */
    public void bindTopicWithColor(Topic topic,int textColor){
        if(topic != null){
            // The icon is requested at 10 dp square, converted to pixels with the application's
            // density.
            PictureService.loadResized(topic.getTopic_icon(),icon,DensityUtil.dpToPx(BaseApplication.getApp(),10f)
                    ,DensityUtil.dpToPx(BaseApplication.getApp(),10f));
            if(textColor > 0){
                label.setTextColor(getContext().getResources().getColor(textColor));
            }
            label.setText(topic.getTopic_name());
        }
    }

}
