/*
 * Lays out avatar image views in rows, pulling each child after the first leftward by overlap so
 * the images stack, wrapping to a new row when the available width runs out and separating rows by
 * lineSpacing. The setters turn a user or URL list into inflated FCHeadImageView children,
 * replacing any previous ones, and can append a "more" icon. onMeasure and onLayout apply the same
 * overlap and wrap rules; onMeasure first measures each child with its margins. Both rely on every
 * child carrying MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.veltetro.profilemail.ui.circle.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.User;

import java.util.ArrayList;
import java.util.List;

public class PileLayout extends ViewGroup {

    /**
     * Vertical gap in pixels added between wrapped rows, taken from the styled attributes with a
     * 4dp default.
     */
    protected float lineSpacing;
    /**
     * Pixels each later child in a row is shifted left over its predecessor, with a 10dp default.
     */
    protected float overlap;

    public PileLayout(Context context) {
        this(context, null);
    }


    /**
     * Scales dp by the current display density, e.g. 10dp on a density 2.0 screen gives 20px; the
     * constructor uses it for attribute defaults.
     */
    public float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    public void setAvatarUrls(List<String> urls) {
        setAvatarUrls(urls, false);
    }

    public void setUsers(List<User> users) {
        setUsers(users, false);
    }

    /**
     * Collects at most six URLs, because the break fires after the sixth is added, and passes them
     * on with showMore false. When the list is empty nothing is removed, unlike setUsers, which
     * clears the children.
     */
    public void setUsersWithoutMore(List<User> users) {
        if (CommonUtils.isNotEmpty(users)) {
            int i = 0;
            List<String> avatars = new ArrayList<>();
            for (User u : users) {
                avatars.add(u.getAvatar_url());
                i++;
                if (i > 5) {
                    break;
                }
            }
            setAvatarUrls(avatars);
        }
    }

    /**
     * Removes all children first, so each call replaces the pile. Only the first four URLs become
     * avatars: when the counter reaches 5 the loop stops, and that fifth slot gets the more icon
     * only if showMore is set. With six URLs and showMore true, the result is four avatars plus
     * the more icon.
     */
    public void setAvatarUrls(List<String> urls, boolean showMore) {
        removeAllViews();
        if (CommonUtils.isNotEmpty(urls)) {
            int i = 0;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (String url : urls) {
                i++;
                // Inflated against this parent but not attached, so the item layout's attributes
                // become MarginLayoutParams through generateLayoutParams(AttributeSet) before
                // addView.
                FCHeadImageView iv = (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout, this, false);
                if (i >= 5) {
                    if (showMore) {
                        PictureService.loadResource(R.drawable.ic_member_list_more, iv);
                        addView(iv);
                    }
                    break;
                }
                PictureService.loadResized(url, iv, DensityUtil.dpToPx(getContext(), 30.0F), DensityUtil.dpToPx(getContext(), 30.0F));
                addView(iv);
            }
        }
    }

    /**
     * Applies the same six-URL cap and then delegates; the return skips the removeAllViews below,
     * so the pile is cleared here only when the user list is empty.
     */
    public void setUsers(List<User> users, boolean showMore) {
        if (CommonUtils.isNotEmpty(users)) {
            int i = 0;
            List<String> avatars = new ArrayList<>();
            for (User u : users) {
                avatars.add(u.getAvatar_url());
                i++;
                if (i > 5) {
                    break;
                }
            }
            setAvatarUrls(avatars, showMore);
            return;
        }
        removeAllViews();
    }

    /**
     * onMeasure and onLayout cast every child's params to MarginLayoutParams, so any other params
     * type would throw ClassCastException.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, com.veltetro.profilemail.R.styleable.PileLayout);

        lineSpacing = typedArray.getDimension(com.veltetro.profilemail.R.styleable.PileLayout_pileVerticalSpacing, dpToPx(4.0F));
        overlap = typedArray.getDimension(com.veltetro.profilemail.R.styleable.PileLayout_pileOverlap, dpToPx(10.0F));

        // The TypedArray must not be read after recycle, so both dimensions are taken first.
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // cursorLeft serves as the running x cursor and rowTop as the current row's top,
        // both starting at the padding; mLineHeight tracks the tallest child in the row and i
        // counts the children placed in it.
        int mWidth = r - l;
        int cursorLeft = getPaddingLeft();
        int rowTop = getPaddingTop();
        int mLineHeight = 0;
        int i = 0;
        int count = this.getChildCount();
        for (int index = 0; index < count; index++) {
            View child = this.getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int cl = 0;
            int ct = 0;
            MarginLayoutParams lp;
            cl = cursorLeft;
            ct = rowTop;

            lp = (MarginLayoutParams) child.getLayoutParams();

            int childMeasuredWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childMeasuredHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //判断长度是否超过最大长度，换行
            if (cursorLeft + childMeasuredWidth + getPaddingRight() > mWidth) {
                // A wrap resets the cursor to the left padding and moves the row top down by the
                // previous row's height plus lineSpacing, e.g. 30px rows with 4px spacing put the
                // second row at paddingTop + 34.
                cursorLeft = getPaddingLeft();
                cl = cursorLeft;
                ct = (int) (rowTop + (mLineHeight + lineSpacing));
                rowTop = ct;
                mLineHeight = 0;
                i = 0;
            }

            //起始位置
            cl += lp.leftMargin;
            ct += lp.topMargin;
            //结束位置
            int cr = cl + child.getMeasuredWidth();
            int cb = ct + child.getMeasuredHeight();

            child.layout(cl, ct, cr, cb);

            //累计长度
            cursorLeft += childMeasuredWidth;
            //行高
            childMeasuredHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            // The cursor moves back by overlap so the next child covers part of this one; with
            // 30px children and 10px overlap, the lefts fall at padding, +20 and +40.
            if (i != count - 1) {
                cursorLeft = (int) (cursorLeft - overlap);
            }
            mLineHeight = Math.max(mLineHeight, childMeasuredHeight);

            i++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The provisional size set by super is replaced by the setMeasuredDimension call at the
        // end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mWidth = 0;
        int mHeight = 0;


        int widthMode =  MeasureSpec.getMode(widthMeasureSpec);
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        int heightMode =  MeasureSpec.getMode(heightMeasureSpec);
        int heightSize =  MeasureSpec.getSize(heightMeasureSpec);

        int count = this.getChildCount();
        // lineWidth and lineHeight describe the current row; mWidth keeps the widest finished row
        // and mHeight sums the finished row heights plus lineSpacing per wrap.
        int lineWidth = 0;
        int lineHeight = 0;
        int i = 0;
        for (int index = 0; index < count; index++) {
            View child = this.getChildAt(index);
            if (child.getVisibility() == GONE) {
                // A GONE child in the last position still has to close out the current row, or
                // that row would be missing from the totals.
                if (index == count - 1) {
                    mHeight += lineHeight;
                    mWidth = Math.max(mWidth, lineWidth);
                }
                continue;
            }

            this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A child wraps when the row width, less overlap for a non-first child, would exceed
            // the spec width minus horizontal padding; the new row then starts with that child's
            // full width.
            if (lineWidth + childWidth - (i > 0 ? overlap : 0) > widthSize - getPaddingLeft() - getPaddingRight()) {
                mWidth = Math.max(mWidth, lineWidth);
                mHeight = (int) (mHeight + (lineHeight + lineSpacing));
                i = 0;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // children after the first in a line overlap the previous one
                lineWidth = i > 0 ? (int) ((float) (lineWidth + childWidth) - overlap) : lineWidth + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last child adds the open row to the totals, e.g. four 30px children with 10px
            // overlap in one row give 30 + 20 + 20 + 20 = 90px.
            if (index == count - 1) {
                mWidth = Math.max(lineWidth, mWidth);
                mHeight += lineHeight;
            }

            i++;
        }


        // An EXACTLY spec is used as given; otherwise the content size plus padding is reported,
        // without clamping to the spec size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : mWidth + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? heightSize : mHeight + getPaddingTop() + getPaddingBottom());
    }

}
