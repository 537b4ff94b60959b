/*
 * A centered icon-and-text button made of an inflated row that holds an image, a spacer and a
 * label, placed in this RelativeLayout. Construction reads the styled attributes for text, icon,
 * spacing, color and size, then applies them through the same chained setters that callers use
 * later. The icon can come from a drawable resource through setIcon or from a URL through
 * setIconUrl, which falls back to the stored resource when the URL is empty.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.CommonUtils;

public class FrecsoIconTextBtn extends RelativeLayout {
    TextView label;
    FCImageView icon;
    View marginView;

    private int marginWidth;
    private int iconResId;
    private String text;
    private int textSize;
    private int textColor;

    /**
     * All constructors end in the three-argument one; here attrs is null, so every attribute takes
     * its default.
     */
    public FrecsoIconTextBtn(Context context) {
        this(context,null);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr){
        View view = LayoutInflater.from(context).inflate(R.layout.frecso_icon_text_btn_item,null);
        // The row wraps its content, is centered, and gets 10 dp of margin on each side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.leftMargin = DensityUtil.dpToPx(context, 10f);
        params.rightMargin = DensityUtil.dpToPx(context, 10f);

        label= view.findViewById(android.support.v4.R.id.text);
        icon =view.findViewById(android.support.v4.R.id.icon);
        marginView =view.findViewById(R.id.magin_view);
        addView(view,params);
        // The setters called on the following lines need label, icon and marginView, so they run
        // only after those views are found.
        readAttributes(context,attrs,defStyleAttr);
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        setText(this.text).setMarginWidth(this.marginWidth).setIcon(iconResId);
    }

    private void readAttributes(Context context,AttributeSet attrs,int defStyleAttr){
        TypedArray a = context.obtainStyledAttributes(attrs, com.veltetro.profilemail.R.styleable.icontext,defStyleAttr,0);
        this.text = a.getString(com.veltetro.profilemail.R.styleable.icontext_itbText);

        // The defaults are a 7.5 dp spacer, no icon and a text size of 24 px.
        this.marginWidth = a.getDimensionPixelSize(com.veltetro.profilemail.R.styleable.icontext_itbIconPadding,DensityUtil.dpToPx(BaseApplication.getApp(),7.5f));
        this.iconResId = a.getResourceId(com.veltetro.profilemail.R.styleable.icontext_itbIcon,0);
        this.textColor = a.getColor(com.veltetro.profilemail.R.styleable.icontext_itbTextColor,context.getResources().getColor(com.ralnovo.fun.emojilibs.R.color.b1));
        this.textSize = a.getDimensionPixelSize(com.veltetro.profilemail.R.styleable.icontext_itbTextSize,24);
        a.recycle();
    }

    public FrecsoIconTextBtn setMarginWidth(int margin){
        this.marginWidth = margin;
        // The spacer's layout params are cast to LinearLayout.LayoutParams, so its parent in the
        // inflated layout must be a LinearLayout; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) marginView.getLayoutParams();
        params.width = marginWidth;
        marginView.setLayoutParams(params);
        return this;
    }

    public FrecsoIconTextBtn(Context context, AttributeSet attrs) {
        this(context,attrs,0);

    }

    public FrecsoIconTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    public FrecsoIconTextBtn setTextColor(int color){
        if(label != null){
            label.setTextColor(color);
        }
        return this;
    }

    public FrecsoIconTextBtn setTextSize(int textSize){
        if(label != null){
            // TextView.setTextSize(float) reads the value in sp, while the attribute path sets
            // pixels, so the same number gives different sizes.
            label.setTextSize(textSize);
        }
        return this;
    }

    public FrecsoIconTextBtn setText(String text){
        // A null or empty text hides the label, and the text is stored only when the label exists.
        if(text == null) text = "";
        if(label != null){
            if("".equals(text)){
                label.setVisibility(GONE);
            }else{
                label.setVisibility(VISIBLE);
            }
            this.text=text;
            label.setText(text);
        }
        return this;
    }

    public FrecsoIconTextBtn setIcon(int iconRes){
        if(icon != null){
            this.iconResId = iconRes;
            // Resource id 0 hides the icon; the id is kept so that setIconUrl can fall back to it.
            if(this.iconResId == 0){
                icon.setVisibility(GONE);
            }else{
                icon.setVisibility(VISIBLE);
                PictureService.loadResource(iconResId,icon);
            }
        }
        return this;
    }

    public FrecsoIconTextBtn setIconUrl(String url,int width,int height){
        if(icon != null){
            // A null or empty URL shows the stored resource icon if there is one, and otherwise
            // hides the icon.
            if(TextUtils.isEmpty(url)){
                if(iconResId > 0){
                    setIcon(iconResId);
                }else{
                    icon.setVisibility(GONE);
                }
            }else{
                icon.setVisibility(VISIBLE);
                // With both sizes positive, the view is resized and the image is loaded at that
                // size; otherwise loadImage is used and the view keeps its current size.
                if(width > 0 && height > 0){
                    CommonUtils.setViewSize(icon,width,height);
                    PictureService.loadResized(url,icon,width,height);
                }else{
                    PictureService.loadImage(url,icon);
                }
            }
        }
        return this;
    }

}
