/*
 * A vertical LinearLayout that creates one AREditText in code and an ARE_Toolbar bound to that
 * field. The at-strategy is passed on to the field. The hosting screen must forward its
 * onActivityResult here so a mention picked on the at-page reaches AREditText.insertAtItem.
 * getRichText serializes the field through AreHtml, and each finger-down on the editor is reported
 * to the listener without taking the touch.
 */
package com.chinalwb.are;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinalwb.are.mention.AtItem;
import com.chinalwb.are.strategies.AtStrategy;
import com.chinalwb.are.styles.toolbar.ARE_Toolbar;

import java.io.Serializable;

/**
 * The rich-text editor: one editing field, its styles, mentions picked through an at-strategy,
 * and the text as rich text.
 */
public class AREditor extends LinearLayout {

    /**
     * Told when a finger goes down on the editor.
     */
    public interface OnTouchDownListener {
        void onTouchDown();
    }

    /**
     * Created in the constructor and never replaced, so getARE always returns the same field.
     */
    private final AREditText are;

    private final ARE_Toolbar toolbar;

    private OnTouchDownListener onTouchDownListener;

    public AREditor(Context context) {
        this(context, null);
    }

    public AREditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        are = new AREditText(context);
        addView(are, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Built after the field exists, because the toolbar is given that field.
        toolbar = new ARE_Toolbar(are);
    }

    public AREditText getARE() {
        return are;
    }

    public ARE_Toolbar getToolbar() {
        return toolbar;
    }

    public void setAtStrategy(AtStrategy atStrategy) {
        are.setAtStrategy(atStrategy);
    }

    public void setOnTouchDownListener(OnTouchDownListener listener) {
        this.onTouchDownListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The masked action detects the first finger going down. Returning the superclass result
        // leaves the touch to the children, so the field still gets it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onTouchDownListener != null) {
            onTouchDownListener.onTouchDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Takes the at-page's answer: an "atItem" extra is put into the text as a mention.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any OK result carrying an AtItem under "atItem" is inserted.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Serializable item = data.getSerializableExtra("atItem");
        // A missing extra (null) or another type is ignored.
        if (item instanceof AtItem) {
            are.insertAtItem((AtItem) item);
        }
    }

    public String getRichText() {
        return are.getHtml();
    }
}
