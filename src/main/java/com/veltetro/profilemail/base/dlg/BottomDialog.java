package com.veltetro.profilemail.base.dlg;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A sheet docked to the bottom edge at full width. Its content is a layout that an IBinder wires
 * up (buttons, lists) once it is inflated.
 */
public class BottomDialog extends FcCommonDlg {

    public interface IBinder {
        void doBind(BottomDialog dialog, View view);
    }

    public BottomDialog(Context context) {
        super(context);
    }

    public void setContentWithListener(int layoutId, IBinder binder) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(view);
        if (binder != null) binder.doBind(this, view);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }
}
