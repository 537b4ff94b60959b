/*
 * Shows the admin message box screen: it inflates activity_user_message, sets the toolbar title,
 * and closes on the back view or the system back key. Its view fields are filled by
 * AdminMessageActivity_ViewBinding.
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
import com.veltetro.profilemail.base.CCActivity;

public class AdminMessageActivity extends CCActivity {
    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;


    @Override
    @OnClick({R.id.back})
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);

        long spaceId = getIntent().getLongExtra("spaceId", 0L);
        long channelId = getIntent().getLongExtra("feedChannelId", 0L);
        // taToolbarTitle must already be bound after setContentView at this point, or this call
        // throws NullPointerException.
        taToolbarTitle.setText(R.string.admin_message_box);
    }
}
