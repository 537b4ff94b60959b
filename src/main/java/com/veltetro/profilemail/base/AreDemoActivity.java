/*
 * Sets up a rich-text editor screen. onCreate inflates the layout, which binds the editor and
 * preview views, and then sets the editor's toolbar, mention strategy and text style. The show
 * button copies the editor's rich-text HTML into the preview view and logs it.
 */
package com.veltetro.profilemail.base;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.chinalwb.are.AREditor;
import com.chinalwb.are.activities.Are_AtPickerActivity;
import com.chinalwb.are.mention.AtItem;
import com.chinalwb.are.strategies.AtStrategy;
import com.chinalwb.are.render.AreTextView;
import com.chinalwb.are.styles.toolbar.ARE_Toolbar;

public class AreDemoActivity extends CCActivity {

    @BindView(R.id.areditor)
    AREditor arEditor;

    @BindView(R.id.areTextView)
    AreTextView areTextView;

    ARE_Toolbar toolbar;

    /**
     * Must run after setContentView, because the bound editor field stays null until binding has
     * happened.
     */
    private void setupEditor() {
        toolbar = arEditor.getToolbar();
        toolbar.getImageStyle();

        // Mention strategy: the no-argument callback opens the picker for a result under request
        // code 1025. The item callback only shows a toast and returns false.
        AtStrategy atStrategy = new AtStrategy() {
            @Override
            public void openAtPage() {
                Intent intent = new Intent(AreDemoActivity.this, Are_AtPickerActivity.class);
                startActivityForResult(intent, 1025);
            }

            @Override
            public boolean onAtItemClick(AtItem atItem) {
                CommonUtils.showToast("fuck " + atItem.getTargetName());
                return false;
            }
        };
        arEditor.setAtStrategy(atStrategy);


        arEditor.getARE().setTextSize(12);
        arEditor.getARE().setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.b1a));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result straight to the editor without calling super, so the base class's
        // login and one-shot callback dispatch do not run on this screen.
        arEditor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.are_demo);
        setupEditor();
    }

    @OnClick(R.id.show_in_text)
    void showInText() {
        String html = arEditor.getRichText();
        areTextView.fromHtml(html);
        LogUtil.logDebug("lzf","html:"+html);
    }
}
