/*
 * Builds a single-line name field and an OK button in code. On OK, a non-blank trimmed name is
 * returned with RESULT_OK as an AtItem keyed TARGET_TYPE_USER + ":0"; a blank one gives
 * RESULT_CANCELED. The page finishes either way, and AREditor.onActivityResult reads the "atItem"
 * extra.
 */
package com.chinalwb.are.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chinalwb.are.mention.AtItem;

/**
 * The editor's own at-page: a name is typed and handed back as an "atItem" for a user with no id.
 */
public class Are_AtPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setSingleLine(true);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        ok.setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty.
            String typed = name.getText().toString().trim();
            if (TextUtils.isEmpty(typed)) {
                setResult(RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                // The extra name must stay "atItem", the key AREditor.onActivityResult reads.
                data.putExtra("atItem", new AtItem(AtItem.TARGET_TYPE_USER + ":0", typed));
                setResult(RESULT_OK, data);
            }
            finish();
        });
    }
}
