/*
 * A settings row: init inflates setting_item_view to fill this RelativeLayout and caches its left
 * icon, title, right icon, right text, switch and bottom divider, which the setters then change.
 * Each setter returns this so a row can be configured in one chain, and the lower block only
 * forwards to the upper one under the names the settings screens use. Text setters hide their view
 * for null or empty text, icon setters hide theirs for ids of 0 or below, and attaching a switch
 * listener turns the right side into a switch.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;

public class SettingItemView extends RelativeLayout {
   protected View rootView;

   public SettingItemView(Context context) {
      super(context);
      init(context);
   }

   public SettingItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context);
   }

   @SuppressWarnings("deprecation")
   private void init(Context context) {
      View root = LayoutInflater.from(context).inflate(R.layout.setting_item_view, null);
      rootView = root;
      // MATCH_PARENT both ways makes the inflated row take this view's full size, so a click
      // listener on rootView covers the whole row.
      LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      lp.addRule(CENTER_IN_PARENT);
      leftIcon = (ImageView) root.findViewById(R.id.setting_icon);
      titleView = (TextView) root.findViewById(R.id.setting_title);
      rightIcon = (ImageView) root.findViewById(R.id.setting_right_icon);
      rightText = (TextView) root.findViewById(R.id.setting_right_text);
      switchView = (IosSwitchView) root.findViewById(R.id.setting_switch);
      divider = root.findViewById(R.id.create_circle_toolbar_div_line);

      this.addView(root, lp);

   }
   ImageView leftIcon;//左边图标
   TextView titleView;//标题
   ImageView rightIcon;//右边图标
   TextView rightText;//右边文字TextView
   IosSwitchView switchView;//右边开关
   View divider;


   public SettingItemView setTitle(String textString) {
      setTextOrHide(titleView, textString);
      return this;
   }

   public SettingItemView setRightText(String textString) {
      setTextOrHide(rightText, textString);
      return this;
   }

   /**
    * The argument is handed to BaseApplication.getColorRes and its result becomes the text color;
    * setValueColor calls the same argument colorRes.
    */
   public SettingItemView setRightTextColor(int color) {
      if (rightText != null)
         rightText.setTextColor(BaseApplication.getColorRes(color));
      return this;
   }

   public SettingItemView setRightTextSize(int size) {
      // The size is taken as raw pixels, not scaled pixels.
      if (rightText != null)
         rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      return this;
   }

   public SettingItemView setRightIcon(int rid) {

      if (rid <= 0) {
         rightIcon.setVisibility(GONE);
      } else {
         rightIcon.setVisibility(VISIBLE);
         rightIcon.setImageResource(rid);
      }
      return this;
   }

   public SettingItemView setRightIconVisible(boolean v) {

      rightIcon.setVisibility(v ? VISIBLE : GONE);

      return this;
   }

   /**
    * Both margins are set: rightMargin applies normally, and goneEndMargin applies when the view
    * the icon's end is constrained to is GONE, so the gap holds either way.
    */
   public SettingItemView setRightIconMargin(int margin) {
      if (rightIcon != null) {
         ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) rightIcon.getLayoutParams();
         lp.goneEndMargin = margin;
         lp.rightMargin = margin;
         rightIcon.setLayoutParams(lp);
      }

      return this;

   }

   public SettingItemView setSwitchChecked(boolean check) {
      switchView.setOpened(check);
      return this;
   }

   /**
    * Hides the right icon and text and shows the switch, so a row given a listener shows only the
    * switch on its right unless those setters are called again afterwards.
    */
   public SettingItemView setSwitchListener(IosSwitchView.OnStateChangedListener listener) {
      rightIcon.setVisibility(GONE);
      rightText.setVisibility(GONE);
      switchView.setVisibility(VISIBLE);
      switchView.setOnStateChangedListener(listener);
      return this;
   }

   public SettingItemView setLeftIcon(int rid) {

      if (rid <= 0) {
         leftIcon.setVisibility(GONE);
      } else {
         leftIcon.setVisibility(VISIBLE);
         leftIcon.setImageResource(rid);
      }
      return this;
   }

   public SettingItemView setRootClickListener(View.OnClickListener listener) {
      rootView.setOnClickListener(listener);
      return this;
   }

   public SettingItemView setTitleMargin(int margin) {
      if (titleView != null) {
         ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
         // As for the right icon, goneStartMargin keeps the gap when the view the title's start is
         // constrained to is GONE.
         lp.goneStartMargin = margin;
         lp.leftMargin = margin;
         titleView.setLayoutParams(lp);
      }

      return this;
   }

   public SettingItemView setDividerPadding(int padding) {
      divider.setPadding(padding, 0, padding, 0);
      return this;
   }

   public SettingItemView setTitleColor(int color) {
      if (titleView != null)
         titleView.setTextColor(BaseApplication.getColorRes(color));

      return this;
   }

   public SettingItemView setTitleSize(int size) {
      if (titleView != null)
         titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

      return this;
   }



   /**
    * Shared by the title and right text: null becomes empty, and empty text makes the view GONE so
    * it leaves no gap; any other text makes it VISIBLE.
    */
   private void setTextOrHide(TextView v, String text) {
      if (text == null)
         text = "";
      if ("".equals(text))
         v.setVisibility(View.GONE);
      else
         v.setVisibility(View.VISIBLE);
      v.setText(text);
   }


   // The row under the names the settings screens use: the value is the right-hand text, the
   // arrow the right-hand icon, the icon the left-hand one, and a click on the row its listener.

   public SettingItemView setValue(String textString) {
      return setRightText(textString);
   }

   public SettingItemView setValueText(String textString) {
      return setRightText(textString);
   }

   public SettingItemView setValueColor(int colorRes) {
      return setRightTextColor(colorRes);
   }

   public SettingItemView setValueSize(int size) {
      return setRightTextSize(size);
   }

   /** A picture as the value, e.g. the gender sign, before the value text. */
   public SettingItemView setValueIcon(int rid) {
      if (rightText != null) {
         rightText.setVisibility(VISIBLE);
         // A rid of 0 clears the picture; otherwise the drawable sits at the text's start at its
         // own size, and the text view is made visible even when it has no text.
         rightText.setCompoundDrawablesWithIntrinsicBounds(rid, 0, 0, 0);
      }
      return this;
   }

   public SettingItemView setArrowVisible(boolean visible) {
      return setRightIconVisible(visible);
   }

   /**
    * Takes View.VISIBLE, INVISIBLE or GONE directly, unlike the boolean of setRightIconVisible.
    */
   public SettingItemView setArrowVisibility(int visibility) {
      rightIcon.setVisibility(visibility);
      return this;
   }

   public SettingItemView setIconVisibility(int visibility) {
      // Acts on the right-hand icon, the same view as the arrow setters.
      return setArrowVisibility(visibility);
   }

   public SettingItemView setIconRes(int rid) {
      return setLeftIcon(rid);
   }

   public SettingItemView setSwitchOpened(boolean opened) {
      return setSwitchChecked(opened);
   }

   public SettingItemView setSwitchVisibility(int visibility) {
      switchView.setVisibility(visibility);
      return this;
   }

   public SettingItemView setOnItemClickListener(View.OnClickListener listener) {
      return setRootClickListener(listener);
   }

   public SettingItemView setOnItemClick(View.OnClickListener listener) {
      return setRootClickListener(listener);
   }

   /** The switch's visibility; the rows pass View visibility values (0 shows it). */
   public SettingItemView setType(int switchVisibility) {
      return setSwitchVisibility(switchVisibility);
   }

   public SettingItemView setSubtitle(String textString) {
      return setRightText(textString);
   }

   public SettingItemView setOnStateChangedListener(IosSwitchView.OnStateChangedListener listener) {
      return setSwitchListener(listener);
   }

   public SettingItemView setOnSwitchListener(IosSwitchView.OnStateChangedListener listener) {
      return setSwitchListener(listener);
   }

   public SettingItemView setBottomDividerVisibility(int visibility) {
      divider.setVisibility(visibility);
      return this;
   }

   public SettingItemView setTopDividerVisibility(int visibility) {
      // The top divider and the badge are looked up on each call rather than cached in init.
      rootView.findViewById(R.id.setting_top_divider).setVisibility(visibility);
      return this;
   }

   /** The red dot beside the title that marks something new in the row. */
   public SettingItemView setBadgeVisibility(int visibility) {
      rootView.findViewById(R.id.setting_badge).setVisibility(visibility);
      return this;
   }
}
