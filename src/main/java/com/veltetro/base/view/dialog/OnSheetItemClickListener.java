package com.veltetro.base.view.dialog;

/**
 * Told which entry of an {@link ActionSheetDialog} was tapped: its index in the items, or -1 for
 * the cancel button. The first argument is the dialog.
 */
public interface OnSheetItemClickListener {
    void onItemClick(Object sheet, int position);
}
