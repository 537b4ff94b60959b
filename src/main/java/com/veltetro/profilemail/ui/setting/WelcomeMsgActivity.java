/*
 * Screen that shows a welcome message from a space: the admin's avatar and name, the message text,
 * the space name, and when it was created. onCreate reads all values from Intent extras and then
 * calls fillViews to put them into the bound views. Tapping the avatar opens the admin's profile
 * in that space, but only when both ids were supplied.
 */
package com.veltetro.profilemail.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.AppUtils;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WelcomeMsgActivity extends CCActivity {


  @BindView(R.id.create_circle_toolbar)
  Toolbar createCircleToolbar;
  @BindView(R.id.create_circle_toolbar_div_line)
  View createCircleToolbarDivLine;
  @BindView(R.id.admin_head)
  FCImageView adminHead;
  @BindView(R.id.admin_name)
  TextView adminName;
  @BindView(android.support.v4.R.id.time)
  TextView time;
  @BindView(R.id.welecom_msg)
  TextView welecomMsg;
  @BindView(R.id.space_name)
  TextView spaceName;

  @BindView(R.id.setting_1)
  NestedScrollView setting1;

  /**
   * Long extras default to 0 when missing, and String extras may be null. The checks below use 0
   * to mean "not given".
   */
  private long adminUserId;
  private long createTime;
  private long spaceId;
  private String adminUserName;
  private String adminUserHead;
  private String spaceNameStr;
  private String welecomeMsg;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_welcome_msg);

    // Requires the toolbar field to be bound by the time setContentView returns. The navigation
    // icon just closes the screen.
    createCircleToolbar.setNavigationOnClickListener(view -> finish());


    adminUserId = getIntent().getLongExtra("adminUserId", 0);
    createTime = getIntent().getLongExtra("createTime", 0);
    spaceId = getIntent().getLongExtra("spaceId", 0);
    adminUserName = getIntent().getStringExtra("adminUserName");
    adminUserHead = getIntent().getStringExtra("adminUserHead");
    welecomeMsg = getIntent().getStringExtra("welecomeMsg");
    spaceNameStr = getIntent().getStringExtra("spaceNameStr");
    fillViews();

  }

  @OnClick(R.id.admin_head)
  public void onViewClicked() {
    // With a missing adminUserId or spaceId both default to 0, so the tap does nothing and no
    // profile is opened with an invalid id.
    if (adminUserId > 0 && spaceId > 0) {
      Navigator.openUserProfileInSpace(this, adminUserId, spaceId);
    }
  }


  void fillViews() {
    // nullToEmpty keeps a missing name or message from reaching setText as null.
    adminName.setText(AppUtils.nullToEmpty(adminUserName));
    // Loads the avatar resized to a 40 dp by 40 dp square, converted to pixels for the current
    // screen density.
    PictureService.loadResized(adminUserHead, adminHead, dpToPx(40.0F), dpToPx(40.0F));

    welecomMsg.setText(AppUtils.nullToEmpty(welecomeMsg));

    // The space name is wrapped in color markup and inserted into the from_space_x string, and
    // Html.fromHtml turns the result into styled text.
    spaceName.setText(
        Html.fromHtml(getString(R.string.from_space_x, CommonUtils.toFontColorHtml(spaceNameStr, R.color.EF9F00))));

    // With no createTime the time view keeps whatever the layout sets. Otherwise the value is
    // formatted as epoch milliseconds in the device's default locale and time zone.
    if (createTime > 0) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
      time.setText(format.format(createTime));
    }

  }
}
