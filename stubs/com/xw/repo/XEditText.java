// Stand-in for XEditText (com.xw.repo): an EditText; setTextEx sets the text and puts the cursor after it.
package com.xw.repo;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class XEditText extends AppCompatEditText {
    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextEx(CharSequence text) {
        setText(text);
        setSelection(getText() == null ? 0 : getText().length());
    }
}
