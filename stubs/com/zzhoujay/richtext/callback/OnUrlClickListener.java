// Stand-in for RichText (com.zzhoujay.richtext): a tap on a link; returns true when it was handled.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
