/*
 * Shows the user's notification messages in a fragment inside a toolbar screen. onCreate inflates
 * the layout, places ImDongtaiFragment into the fragment container, titles the toolbar, and then
 * applies the shared window, toolbar and swipe-back setup.
 */
package com.veltetro.profilemail.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.ui.im.ImDongtaiFragment;

public class UserMessageActivity extends CCActivity {
  @BindView(R.id.ta_toolbar_title)
  TextView taToolbarTitle;
  @BindView(R.id.ta_toolbar)
  Toolbar taToolbar;
  @BindView(R.id.fragment_container)
  FrameLayout fragmentContainer;
  @BindView(R.id.space_icon)
  FCImageView spaceIcon;

  /**
   * Both the system back key and a tap on the back view end up here and call finish() directly,
   * without calling super.onBackPressed().
   */
  @Override
  @OnClick(R.id.back)
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_message);

    // The fragment goes into R.id.fragment_container under the tag "user_message_"; the layout
    // must already be set for that container to exist.
    addFragment(ImDongtaiFragment.newInstance(), R.id.fragment_container, "user_message_");
    taToolbarTitle.setText(R.string.notify);
    setStatusBarLight();
    ActivityUtils.setupWindow(this);
    ActivityUtils.setupToolbar(this, taToolbar);

    initSwipeBack();
  }
}
