// Stand-in for RichText (com.zzhoujay.richtext): lets the caller set each link's colour and underline.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.LinkHolder;

public interface LinkFixCallback {
    void fix(LinkHolder holder);
}
