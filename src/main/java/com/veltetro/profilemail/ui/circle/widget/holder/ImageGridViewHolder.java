package com.veltetro.profilemail.ui.circle.widget.holder;

import android.content.Context;
import android.view.View;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;

/**
 * The content card of a circle's detail list, headed by the circle image. The adapter binds it under whichever name the base holder gives its bind step.
 */
public class ImageGridViewHolder extends BaseViewHolder {
    private final Context context;

    public ImageGridViewHolder(Context context, View view) {
        super(view);
        this.context = context;
    }

    public void bindData(int position) {
        FCHeadImageView head = rootView.findViewById(R.id.detail_content_carview_headview);
        PictureService.loadResource(R.drawable.circle_image_icon, head);
    }

    public void bind(int position) {
        bindData(position);
    }

    public void getColorCompat(int position) {
        bindData(position);
    }
}
