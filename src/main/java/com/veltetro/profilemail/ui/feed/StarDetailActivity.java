/*
 * Shows a UserListFragment for one feed item under a toolbar titled with the like string. onCreate
 * inflates the layout, then loadFeedFragment reads the feed id and adds the fragment. updateTitle
 * lets other code replace the title later.
 */
package com.veltetro.profilemail.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.ui.profile.UserListFragment;

public class StarDetailActivity extends CCActivity {

  @BindView(R.id.back)
  ImageView back;
  private long feedId = -1;
  @BindView(com.veltetro.lightyear.R.id.titile)
  TextView titile;
  @BindView(com.veltetro.lightyear.R.id.toolbar)
  Toolbar toolbar;

  private void loadFeedFragment() {
    feedId = getIntent().getLongExtra("feed_id", -1);
    // A missing "feed_id" extra reads as -1, and any negative id finishes the activity before a
    // fragment is added.
    if (feedId < 0) {
      finish();
      return;
    }
    titile.setText(com.veltetro.lightyear.R.string.like);
    // The fragment tag is keyed by feed id; for example, 42 gives "StarDetailActivity:42".
    String tag = "StarDetailActivity:" + feedId;
    UserListFragment fragment = UserListFragment.newFeedInstance(3, feedId);
    addFragment(fragment, com.veltetro.lightyear.R.id.fragment_container, tag);
  }


  public void updateTitle(String title) {
    titile.setText(title);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.veltetro.lightyear.R.layout.activity_star_detail);
    loadFeedFragment();
    ActivityUtils.fitStatusBar(this, toolbar);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }



  @Override
  protected void onResume() {
    super.onResume();
    // Window setup is repeated on every resume rather than done once in onCreate.
    ActivityUtils.initWindow(this);
  }


  @OnClick(R.id.back)
  public void onViewClicked() {
    finish();
  }
}
