/*
 * Shows HTML rich text in an AreTextView limited to maxLines, with a toggle row that expands it to
 * all lines and collapses it again. setText waits for the next pre-draw pass, when the line count
 * is known, then shows the toggle only if the text has more lines than maxLines and sets its label
 * and icon from the expanded flag. A click on the toggle flips the state and reports it to the
 * ExpandStatusListener. The XML constructors read the styled attributes before initView, which
 * applies them to the views.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.chinalwb.are.render.AreTextView;

public class ExpandRichTextView extends LinearLayout {

    /**
     * Called after each click on the toggle with the new state; setText, setExpand and expandAll
     * do not call it.
     */
    public interface  ExpandStatusListener{
        void onExpandChanged(boolean isExpand);
    }

    private AreTextView contentText;
    private TextView expandLabel;
    private ImageView expandIcon;
    private View expandLayout;

    private String expandText;
    private String collapseText;
    private int expandIconRes;
    private int collapseIconRes;
    private int expandTextColor;

    private int maxLines = 3;

    private int contentColor;
    private int contentTextSize = 14;

    private boolean expanded;
    private ExpandStatusListener statusListener;

    /**
     * This constructor skips readAttributes, so the strings stay null, the colors and icon ids
     * stay 0, maxLines stays 3 and the text size stays 14 px.
     */
    public ExpandRichTextView(Context context) {
        super(context);
        initView();
    }

    /**
     * Only stores the flag; the views follow it on the next setText, which picks the expanded or
     * collapsed form from it.
     */
    public void setExpand(boolean expanded) {
        this.expanded = expanded;
    }
    public void setExpandStatusListener(ExpandStatusListener listener){
        this.statusListener = listener;
    }

    /**
     * The one-shot pre-draw listener is registered first and the HTML is rendered after it, so the
     * listener sees the layout of the new text.
     */
    public void setText(CharSequence text){

        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once, so it runs only for the first draw after
                // this call; returning true lets that draw go ahead.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);

                if(TextUtils.isEmpty(text)){
                    expandLayout.setVisibility(GONE);
                }else{
                    expandLayout.setVisibility(VISIBLE);
                }

                int lines = contentText.getLineCount();
                // For example, with maxLines 3 a text of 5 lines shows the toggle, and a text of 3
                // lines hides it; this overrides the empty-text check above.
                if(lines > maxLines){
                    if(expanded){
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        expandLabel.setText(expandText);
                        expandIcon.setImageResource(expandIconRes);
                    }else{
                        contentText.setMaxLines(maxLines);
                        expandLabel.setText(collapseText);
                        expandIcon.setImageResource(collapseIconRes);
                    }
                    expandLayout.setVisibility(VISIBLE);
                }else{
                    expandLayout.setVisibility(GONE);
                }
                return true;
            }
        });
        contentText.fromHtml(text.toString());

    }

    private void initView(){
        setOrientation(VERTICAL);
        // The layout is inflated with this as its root, so its children become children of this
        // LinearLayout and findViewById on this finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.expand_rich_text_layout,this);

        expandLayout = findViewById(R.id.expand_content_layout);
        expandLayout.setVisibility(GONE);

        contentText = findViewById(R.id.expand_contentText);
        contentText.setTextColor(contentColor);

        // contentTextSize holds pixels, either from getDimensionPixelSize or from the default of
        // 14.
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentTextSize);

        if(maxLines > 0 ){
            contentText.setMaxLines(maxLines);
        }

        expandLabel = findViewById(R.id.expand_content_expandtext);
        expandLabel.setTextColor(expandTextColor);
        expandLabel.setText(collapseText);

        expandIcon = findViewById(R.id.expand_content_expandimg);
        expandIcon.setImageResource(expandIconRes);
        expandLayout.setOnClickListener(v -> {
            // The current state is read from the label text, so expandText and collapseText must
            // differ; when collapseText is null the expanded flag is used instead.
            String expandIndex = expandLabel.getText().toString().trim();
            if(collapseText == null ? !expanded : collapseText.equals(expandIndex)){
                contentText.setMaxLines(Integer.MAX_VALUE);
                expandLabel.setText(expandText);
                expandIcon.setImageResource(expandIconRes);
                setExpand(true);
            }else{
                contentText.setMaxLines(maxLines);
                expandLabel.setText(collapseText);
                expandIcon.setImageResource(collapseIconRes);
                setExpand(false);
            }
            if(statusListener != null){
                statusListener.onExpandChanged(this.isExpanded());
            }
        });
    }

    /**
     * Raises maxLines to Integer.MAX_VALUE. Later setText calls then never find more lines than
     * the limit and keep the toggle hidden, and a collapse click no longer shortens the text.
     */
    public void expandAll(){
        setExpand(true);
        maxLines = Integer.MAX_VALUE;
        contentText.setMaxLines(maxLines);
    }



    public ExpandRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    public ExpandRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read through the theme with no default style, and the TypedArray is
        // recycled in finally even if a read throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, com.veltetro.profilemail.R.styleable.expand_textView, 0, 0);
        try {
            maxLines = a.getInt(com.veltetro.profilemail.R.styleable.expand_textView_ertShownLines,3);
            expandText = a.getString(com.veltetro.profilemail.R.styleable.expand_textView_ertExpandText);
            collapseText = a.getString(com.veltetro.profilemail.R.styleable.expand_textView_ertFoldText);
            expandIconRes = a.getResourceId(com.veltetro.profilemail.R.styleable.expand_textView_ertNoMoreIcon,R.drawable.expand_up);
            collapseIconRes = a.getResourceId(com.veltetro.profilemail.R.styleable.expand_textView_ertMoreIcon,R.drawable.expand_down);
            expandTextColor = a.getColor(com.veltetro.profilemail.R.styleable.expand_textView_ertToggleColor,getResources().getColor(com.ralnovo.fun.emojilibs.R.color.color_39dfdf));
            contentColor = a.getColor(com.veltetro.profilemail.R.styleable.expand_textView_ertMainTextColor,getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
            contentTextSize = a.getDimensionPixelSize(com.veltetro.profilemail.R.styleable.expand_textView_ertMainTextSize,14);
        } finally {
            a.recycle();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }
}
