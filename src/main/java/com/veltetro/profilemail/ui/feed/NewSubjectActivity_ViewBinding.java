/*
 * Binds the new-subject screen's layout views to NewSubjectActivity fields and routes six
 * clickable views to its handler methods, then releases all of it in unbind. For each id the
 * constructor resolves the view under source, failing on a missing or wrongly typed view, and
 * assigns the target field. Each clickable view is also kept in a private field here and given a
 * debounced listener that calls back into the target. unbind mirrors this: it nulls every target
 * field, then clears each stored listener, and it may be called only once per binding.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.LavaCroperVIew;
import com.veltetro.profilemail.base.view.PullRefreshNestedScrollView;
import com.veltetro.profilemail.base.view.SettingItemView;

public class NewSubjectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private NewSubjectActivity target;

  /**
   * This and the five view fields below exist only so unbind can remove the listener attached in
   * the constructor; changeCover and selectSubjectImg share a handler but are stored separately.
   */
  private View cancleView;

  private View rightBtnView;

  private View selectSubjectImgView;

  private View deadLineView;

  private View changeCoverView;

  private View hongbaoDescDetailView;

  @UiThread
  public NewSubjectActivity_ViewBinding(final NewSubjectActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with this description if cancle is missing from the layout.
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle', method 'onBackPressed', and method 'onViewClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    // One tap on cancle runs onBackPressed and then onViewClicked, always in that order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClick();
      }
    });
    // Checked against Toolbar, so a view of another class under this id makes construction throw.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Kept as a plain View, so no type check is made for toolbarDivLine.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    view = Utils.findRequiredView(source, R.id.select_subject_img, "field 'selectSubjectImg' and method 'onSelectVoteImgClicked'");
    // Assigned uncast because the target field accepts any View.
    target.selectSubjectImg = view;
    selectSubjectImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectVoteImgClicked();
      }
    });
    target.subjectImg = Utils.findRequiredViewAsType(source, R.id.subject_img, "field 'subjectImg'", LavaCroperVIew.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.titileZishu = Utils.findRequiredViewAsType(source, R.id.titile_zishu, "field 'titileZishu'", TextView.class);
    target.contentZishu = Utils.findRequiredViewAsType(source, R.id.content_zishu, "field 'contentZishu'", TextView.class);
    // The IosSwitchView lookup only binds the view; no listener is set on it here.
    target.settingSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'settingSwitch'", IosSwitchView.class);
    target.hongbaoTitile = Utils.findRequiredViewAsType(source, R.id.hongbao_titile, "field 'hongbaoTitile'", ConstraintLayout.class);
    target.hongbaoJine = Utils.findRequiredViewAsType(source, R.id.hongbao_jine, "field 'hongbaoJine'", EditText.class);
    target.hongbaoJineList = Utils.findRequiredViewAsType(source, R.id.hongbao_jine_list, "field 'hongbaoJineList'", RecyclerView.class);
    target.hongbaoJineLay = Utils.findRequiredViewAsType(source, R.id.hongbao_jine_lay, "field 'hongbaoJineLay'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.dead_line, "field 'deadLine' and method 'onDeadLineClicked'");
    target.deadLine = Utils.castView(view, R.id.dead_line, "field 'deadLine'", SettingItemView.class);
    deadLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeadLineClicked();
      }
    });
    // timePickerLay is bound as a FrameLayout container; nothing here fills it.
    target.timePickerLay = Utils.findRequiredViewAsType(source, R.id.time_picker_container, "field 'timePickerLay'", FrameLayout.class);
    target.hongbaoSetting = Utils.findRequiredViewAsType(source, R.id.hongbao_setting, "field 'hongbaoSetting'", LinearLayout.class);
    // This id comes from the com.ralnovo.fun.emojilibs R class, while the other ids use
    // com.veltetro.lightyear.R.
    target.scrollView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.scroll_view, "field 'scrollView'", PullRefreshNestedScrollView.class);
    target.hongbaoAn = Utils.findRequiredViewAsType(source, R.id.hongbao_an, "field 'hongbaoAn'", TextView.class);
    target.hongbaoAnList = Utils.findRequiredViewAsType(source, R.id.hongbao_an_list, "field 'hongbaoAnList'", RecyclerView.class);
    target.hongbaoAnLay = Utils.findRequiredViewAsType(source, R.id.hongbao_an_lay, "field 'hongbaoAnLay'", ConstraintLayout.class);
    // A second entry point to the same image-selection handler that selectSubjectImg uses.
    view = Utils.findRequiredView(source, R.id.change_cover, "field 'changeCover' and method 'onSelectVoteImgClicked'");
    target.changeCover = view;
    changeCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectVoteImgClicked();
      }
    });
    // Bound only for its click: no target field holds this view, so unbind has no field to null
    // for it and only clears its listener.
    view = Utils.findRequiredView(source, R.id.hongbao_desc_detail, "method 'showHongBaoSubjectDescDetail'");
    hongbaoDescDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHongBaoSubjectDescDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSubjectActivity target = this.target;
    // Guards against unbinding twice; the exception message states the bindings are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the local copy is what the rest of this method works on.
    this.target = null;

    // Drops the activity's reference to every bound view, in the same set the constructor
    // assigned.
    target.cancle = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.selectSubjectImg = null;
    target.subjectImg = null;
    target.titleEdit = null;
    target.contentEdit = null;
    target.titileZishu = null;
    target.contentZishu = null;
    target.settingSwitch = null;
    target.hongbaoTitile = null;
    target.hongbaoJine = null;
    target.hongbaoJineList = null;
    target.hongbaoJineLay = null;
    target.deadLine = null;
    target.timePickerLay = null;
    target.hongbaoSetting = null;
    target.scrollView = null;
    target.hongbaoAn = null;
    target.hongbaoAnList = null;
    target.hongbaoAnLay = null;
    target.changeCover = null;

    // Each anonymous listener captured the target, so clearing it removes that reference from the
    // view as well.
    cancleView.setOnClickListener(null);
    // Nulling the stored view releases this binding's own reference to it.
    cancleView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    selectSubjectImgView.setOnClickListener(null);
    selectSubjectImgView = null;
    deadLineView.setOnClickListener(null);
    deadLineView = null;
    changeCoverView.setOnClickListener(null);
    changeCoverView = null;
    hongbaoDescDetailView.setOnClickListener(null);
    hongbaoDescDetailView = null;
  }
}
