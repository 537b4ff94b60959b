/*
 * A centered icon-and-label button. The constructors funnel into init, which reads the icontext
 * attributes and inflates a row holding an icon, a spacer view and a label. That row is added to
 * this RelativeLayout, centered with equal left and right margins. The label color and pixel size
 * are applied once from the attributes; the text, spacer width and icon then go through the same
 * public setters callers use later. Each setter returns this for chaining, and the icon setters
 * show or hide the spacer together with the icon, so a label with no icon has no leading gap.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;

/*
		带图标和文字的按钮，内容在父容器中居中.
*/
public class IconTextBtn extends RelativeLayout {

    private String text;
    private Drawable icon;
    private int marginWidth;//靠左距离
    private int horizontalMargin;//和父容器的边距
    TextView textView;//中间的文字TextView
    ImageView iconView;
    View marginView;//从左边开始到最后的间距

    private int textColor;
    private int textSize;

    public IconTextBtn(Context context) {
        this(context, null);
    }

    public IconTextBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        readAttributes(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.icon_text_btn_item, null);
        // -2 is the WRAP_CONTENT value, so the inflated row is only as large as its icon, spacer
        // and label, and CENTER_IN_PARENT keeps it in the middle of this view.
        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, -2);
        lp.addRule(CENTER_IN_PARENT);
        lp.leftMargin = lp.rightMargin = horizontalMargin;


        textView = (TextView) root.findViewById(android.support.v4.R.id.text);
        iconView = (ImageView) root.findViewById(android.support.v4.R.id.icon);
        LinearLayout itemRoot = (LinearLayout) root.findViewById(R.id.item_root);
        marginView = root.findViewById(R.id.magin_view);


        this.addView(root, lp);

        textView.setTextColor(textColor);
        // textSize came from getDimensionPixelSize, so it is already in pixels, and
        // COMPLEX_UNIT_PX stops it being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The spacer width is set before setIcon, which then decides whether that spacer is shown;
        // an empty or missing text attribute hides the label.
        setText(text)
                .setMarginWidth(marginWidth)
                .setIcon(icon);


    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, com.veltetro.profilemail.R.styleable.icontext, defStyleAttr, 0);

        text = ta.getString(com.veltetro.profilemail.R.styleable.icontext_itbText);
        // Without these attributes the spacer is 7.5 dp and the side margins 10 dp, both passed
        // through DensityUtil.dpToPx; the text size falls back to 24 pixels.
        marginWidth = ta.getDimensionPixelSize(com.veltetro.profilemail.R.styleable.icontext_itbIconPadding, DensityUtil.dpToPx(BaseApplication.getApp(), 7.5f));
        horizontalMargin = ta.getDimensionPixelSize(com.veltetro.profilemail.R.styleable.icontext_itbSidePadding, DensityUtil.dpToPx(BaseApplication.getApp(), 10.0f));
        icon = ta.getDrawable(com.veltetro.profilemail.R.styleable.icontext_itbIcon);
        textColor = ta.getColor(com.veltetro.profilemail.R.styleable.icontext_itbTextColor, context.getResources().getColor(com.ralnovo.fun.emojilibs.R.color.b1));
        textSize = ta.getDimensionPixelSize(com.veltetro.profilemail.R.styleable.icontext_itbTextSize, 24);

        ta.recycle();
    }

    public IconTextBtn setTextColor(int color) {
        if (textView != null)
            textView.setTextColor(color);

        return this;
    }

    /**
     * null is treated as empty, and empty text makes the label GONE so it takes no space; the text
     * is stored only when the label view exists.
     */
    public IconTextBtn setText(String textString) {
        if (textString == null)
            textString = "";
        if (textView != null) {
            if ("".equals(textString))
                textView.setVisibility(View.GONE);
            else
                textView.setVisibility(View.VISIBLE);
            text = textString;
            textView.setText(text);
        }

        return this;
    }

    /**
     * A resource id of 0 counts as no icon and hides both icon and spacer; this path leaves the
     * stored icon drawable unchanged.
     */
    public IconTextBtn setIconResource(int res) {
        if (iconView != null) {

            if (res == 0) {
                iconView.setVisibility(View.GONE);
                setMarginVisible(false);
            } else {
                setMarginVisible(true);
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(res);
            }

        }
        return this;
    }

    /**
     * Stores the drawable; null then hides the icon and spacer, and any other drawable shows both.
     */
    public IconTextBtn setIcon(Drawable iconDrawable) {
        if (iconView != null) {
            icon = iconDrawable;

            if (icon == null) {
                iconView.setVisibility(View.GONE);
                setMarginVisible(false);
            } else {
                setMarginVisible(true);
                iconView.setVisibility(VISIBLE);
                iconView.setImageDrawable(icon);
            }
        }

        return this;
    }

    public IconTextBtn setMarginWidth(int width) {

        this.marginWidth = width;

        // The cast requires the spacer's parent to be a LinearLayout; the width is in pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) marginView.getLayoutParams();
        lp.width = width;
        marginView.setLayoutParams(lp);
        return this;
    }

    public IconTextBtn setMarginVisible(boolean visible) {
        if (visible) {
            marginView.setVisibility(VISIBLE);
        } else {
            marginView.setVisibility(GONE);
        }
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels, whereas the attribute path in
     * init passes raw pixels.
     */
    public IconTextBtn setTextSize(int size) {
        if (textView != null)
            textView.setTextSize(size);

        return this;
    }

    public TextView getTextView() {
        return textView;
    }

    // The button under the names its callers use: the label is the text, the icon the drawable.

    public IconTextBtn setLabel(String text) {
        return setText(text);
    }

    public IconTextBtn setTitle(String text) {
        return setText(text);
    }

    public IconTextBtn setBtnText(String text) {
        return setText(text);
    }

    public IconTextBtn setLabelColor(int color) {
        return setTextColor(color);
    }

    public IconTextBtn setBtnTextColor(int color) {
        return setTextColor(color);
    }

    public IconTextBtn setIconRes(int res) {
        return setIconResource(res);
    }

    public IconTextBtn setIcon(int res) {
        return setIconResource(res);
    }

    public IconTextBtn setBtnIcon(int res) {
        return setIconResource(res);
    }

    public IconTextBtn setTitleSize(int size) {
        return setTextSize(size);
    }
}
