/*
 * Hosts the selector grid and turns its callbacks into the activity result. onCreate reads the
 * intent extras, builds the top bar and a container, and adds MultiImageSelectorFragment there
 * unless the restored fragment is already present. The fragment reports every change of the
 * checked items through the Callback, and the activity keeps that list for the done button and for
 * its answer. Results from the browser are handed back to the fragment, which reports the new
 * checks through the same Callback.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Picks pictures (or one video) from the phone. Extras: select_count_mode (0 one picture, 1
 * several), max_select_count (9), show_video, show_gif (true), and show_feed_tool or
 * EXTRA_TOOL_TYPE 1 for the tool entries. The answer carries select_result (the paths) and
 * select_result_video_selected; a tool entry answers RESULT_FIRST_USER with select_tool.
 */
public class MultiImageSelectorActivity extends BaseActivity implements MultiImageSelectorFragment.Callback {

    /** The chosen paths, in the order they were checked. */
    protected ArrayList<String> resultList = new ArrayList<>();

    /** Whether the choice is a video. */
    protected boolean videoSelected;

    /**
     * Shown only in multi mode; its count follows resultList.
     */
    private TextView doneButton;
    private MultiImageSelectorFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing mode counts as multi; only 0 gives single mode.
        boolean multi = intent.getIntExtra("select_count_mode", 1) == 1;
        boolean tools = intent.getBooleanExtra("show_feed_tool", false) || intent.getIntExtra("EXTRA_TOOL_TYPE", 0) == 1;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("\u2715");
        back.setOnClickListener(v -> finish());
        bar.addView(back);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        doneButton = new TextView(this);
        doneButton.setOnClickListener(v -> onSelectDone());
        // Single mode answers on the first tap, so the done button is hidden.
        doneButton.setVisibility(multi ? View.VISIBLE : View.GONE);
        bar.addView(doneButton);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        // The generated id is saved and reused so that, after recreation, findFragmentById below
        // finds the fragment the manager restored into this container and no second one is added.
        container.setId(savedInstanceState != null ? savedInstanceState.getInt("container_id", View.generateViewId())
                : View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDoneButton();

        fragment = (MultiImageSelectorFragment) getSupportFragmentManager().findFragmentById(container.getId());
        if (fragment == null) {
            fragment = MultiImageSelectorFragment.newInstance(multi, intent.getIntExtra("max_select_count", 9),
                    intent.getBooleanExtra("show_video", false), intent.getBooleanExtra("show_gif", true), tools);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment's id equals the container id, because the fragment was added to that
        // container.
        outState.putInt("container_id", fragment.getId());
    }

    private void updateDoneButton() {
        // The button is disabled while nothing is checked, so an empty answer cannot be sent from
        // it.
        doneButton.setEnabled(!resultList.isEmpty());
        doneButton.setText(resultList.isEmpty() ? getString(R.string.done)
                : getString(R.string.done) + "(" + resultList.size() + ")");
    }

    /**
     * A tool entry was tapped: -1 camera, -2 text, -3 voice, -4 vote, -5 subject.
     */
    public void onToolClick(int result) {
        Intent data = new Intent();
        data.putExtra("select_tool", result);
        // RESULT_FIRST_USER tells a tool tap apart from a finished pick, which answers RESULT_OK.
        setResult(RESULT_FIRST_USER, data);
        finish();
    }

    /**
     * The choice is final: it is handed back to the caller.
     */
    protected void onSelectDone() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", resultList);
        data.putExtra("select_result_video_selected", videoSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSingleImageSelected(String path) {
        // A fresh one-item list replaces any earlier checks, and the pick is answered at once.
        resultList = new ArrayList<>();
        resultList.add(path);
        videoSelected = false;
        onSelectDone();
    }

    @Override
    public void onSelectionChanged(ArrayList<String> paths, boolean video) {
        // The fragment builds a new list for every report, so keeping the reference here does not
        // share state with it.
        resultList = paths;
        videoSelected = video;
        updateDoneButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MultiImageSelectorFragment.REQUEST_BROWSE && resultCode == RESULT_OK && data != null) {
            fragment.applyBrowserSelection(data.getStringArrayListExtra("M_LIST"));
            // applyBrowserSelection reports through onSelectionChanged before it returns, so
            // resultList already holds the browser's checks here; with the finish flag and at
            // least one check the pick ends at once.
            if (data.getBooleanExtra("finish", false) && !resultList.isEmpty()) {
                onSelectDone();
            }
        }
    }
}
