/*
 * Connects the holder fields of a zhiding item to four views in its layout, and later clears them.
 * The constructor resolves each id under the root view passed in. unbind nulls the fields and the
 * holder reference, and it throws if called a second time.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.IconTextBtn;

public class FeedAdapter$ZhidingItemHolder_ViewBinding implements Unbinder {
  private FeedAdapter.ZhidingItemHolder zhidingItemHolder;

  @UiThread
  public FeedAdapter$ZhidingItemHolder_ViewBinding(
      FeedAdapter.ZhidingItemHolder zhidingItemHolder, View source) {
    this.zhidingItemHolder = zhidingItemHolder;

    // The first two lookups check the view class, so a mismatch throws an IllegalStateException
    // naming the quoted field. The last two are plain Views and only need their ids to be present.
    zhidingItemHolder.lableZhidingIcon =
        Utils.findRequiredViewAsType(
            source, R.id.lable_zhiding_icon, "field 'lableZhidingIcon'", IconTextBtn.class);
    zhidingItemHolder.feedText =
        Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'feedText'", TextView.class);
    zhidingItemHolder.zhidingDivider =
        Utils.findRequiredView(source, R.id.zhiding_divider, "field 'zhidingDivider'");
    zhidingItemHolder.zhidingContent =
        Utils.findRequiredView(source, R.id.zhiding_content, "field 'zhidingContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.ZhidingItemHolder zhidingItemHolder = this.zhidingItemHolder;
    if (zhidingItemHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes any later call stop at the guard above.
    this.zhidingItemHolder = null;

    zhidingItemHolder.lableZhidingIcon = null;
    zhidingItemHolder.feedText = null;
    zhidingItemHolder.zhidingDivider = null;
    zhidingItemHolder.zhidingContent = null;
  }
}
