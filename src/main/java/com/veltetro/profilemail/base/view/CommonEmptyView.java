/*
 * Builds an empty-state page with a tip text, an icon and an action button, inflated into this
 * RelativeLayout so that it fills it. The set methods return this so a caller can chain them, and
 * each one does nothing when the view it targets was not found in the layout. The getters hand out
 * the same child views so callers can style them directly.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.lightyear.R;

public class CommonEmptyView extends RelativeLayout {

    TextView emptyTips;
    ImageView emptyIcon;
    TextView actionBtn;
    View contentView;


    public CommonEmptyView(Context context) {
        this(context,null,0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    /**
     * The attribute set and style are accepted but not read; only the layout is inflated.
     */
    private void initView(Context context,AttributeSet attributeSet,int defStyle){
        View view = LayoutInflater.from(context).inflate(R.layout.common_empty_page,null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyTips = view.findViewById(R.id.empty_tips);
        emptyIcon = view.findViewById(R.id.empty_icon);
        actionBtn = view.findViewById(R.id.action_btn);
        addView(view,params);
        // contentView is the inflated root, so a listener set through setContentClickListener
        // covers the whole page area.
        contentView = view;
    }


    public TextView getActionBtn() {
        return actionBtn;
    }

    public ImageView getEmptyIcon() {
        return emptyIcon;
    }

    public TextView getEmptyTips() {
        return emptyTips;
    }

    public CommonEmptyView setEmptyTips(CharSequence tips){
        // A null tip becomes an empty string, so the old text is cleared.
        tips = tips == null ? "":tips;
        if(emptyTips != null){
            emptyTips.setText(tips);
        }
        return this;
    }

    public CommonEmptyView setEmptyIcon(int iconResId){
        if(emptyIcon != null){
            // A resource id of 0 hides the icon instead of loading an image.
            if(iconResId == 0){
                emptyIcon.setVisibility(View.GONE);
            }else{
                emptyIcon.setVisibility(View.VISIBLE);
                emptyIcon.setImageResource(iconResId);
            }
        }
        return this;
    }

    public CommonEmptyView setActionButton(String label,OnClickListener click){

        if(actionBtn != null){
            if(TextUtils.isEmpty(label)){
                actionBtn.setVisibility(View.GONE);
            }else{
                actionBtn.setVisibility(View.VISIBLE);
                actionBtn.setText(label);
            }
            // The listener is set even when the button is hidden, so passing null clears a
            // listener set earlier.
            actionBtn.setOnClickListener(click);
        }
        return this;
    }

    public CommonEmptyView setContentClickListener(OnClickListener listener){
        if(contentView != null){
            contentView.setOnClickListener(listener);
        }
        return this;
    }




}
