/*
 * Fills a RecyclerView grid of themes, four to a row, mixing header text rows, theme tiles and an
 * add tile, and tracks which tile is selected. The constructor derives tile width, icon size and
 * spacing from the screen width once. getItemPadding spreads that spacing over the columns,
 * counting the runs before and after addPosition separately. setThemes and addTheme change the
 * list, and clicks go through the inherited selectedPosition and longClickListener.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import app.util.CommonUtils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.ViewUtils;
import com.veltetro.profilemail.data.Theme;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

public class ThemePublishAdapter extends BaseRecyclerAdapter {

    private List<Theme> themes = new ArrayList<>();
    LayoutInflater inflater;
    int addPosition;
    /**
     * Zero unless the screen leaves spare width, and zero turns off all padding in getItemPadding.
     */
    int itemSpacing;
    private int itemWidth;
    private int iconSize;

    Context context;

    public ThemePublishAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        // Four items per row; leftover width is spread out as spacing between them.
        int spare = ImageSelectorInit.getScreenWidth() - dpToPx(45.0F) - dpToPx(60.0F) * 4;
        // At 1080px wide and density 3, 45dp is 135 and 60dp is 180, so spare is 1080 - 135 - 720
        // = 225. Tiles stay 180 wide and itemSpacing is 225 / 12 = 18 after truncation.
        if (spare > 0) {
            this.itemWidth = dpToPx(60.0F);
            this.itemSpacing = (int) (spare / 12.0F);
        } else {
            // With no spare width, the four tiles share the width less 45dp and itemSpacing stays
            // 0. At 720px and density 3 that is (720 - 135) / 4 = 146.
            this.itemWidth = (int) ((ImageSelectorInit.getScreenWidth() - dpToPx(45.0F)) / 4f);
        }
        // itemWidth * 2 is integer math before the float division, so a 180px tile gives a 120px
        // icon and 146 gives 97.
        this.iconSize = (int) (itemWidth * 2 / 3f);

    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return themes.get(position).getLocalType();
    }

    /**
     * Returns the padding for index 0 and index 1 as multiples of itemSpacing. A full row of four
     * gets 2, 1+1, 1+1 and 2, which is 8 * itemSpacing in total.
     */
    public int[] getItemPadding(int position) {
        int[] padding = new int[]{0, 0};
        if (itemSpacing <= 0) {
            return padding;
        }
        if (position < 0 || position >= getItemCount()) {
            return padding;
        }

        Theme theme = themes.get(position);
        if (theme.getLocalType() == 1) {//标题
            return padding;
        }
        if (theme.getLocalType() == 2) {//添加
            padding[1] = itemSpacing;
            return padding;
        }

        // Columns are counted from position 1, so positions 1 and 5 get offset 0. Position 0 gives
        // -1 % 4, which is -1 in Java, and takes the last branch.
        if (position < addPosition) {
            int offset = (position - 1) % 4;
            if (offset == 0) {
                padding[1] = 2 * itemSpacing;
            } else if (offset == 1 || offset == 2) {
                padding[1] = itemSpacing;
                padding[0] = itemSpacing;
            } else {
                padding[0] = 2 * itemSpacing;
            }

        } else if (position > addPosition) {
            // Counting restarts at addPosition + 1: with addPosition 6, position 7 gets offset 0
            // and position 10 gets offset 3. A non-header, non-add tile exactly at addPosition
            // matches neither branch and gets no padding.
            int offset = (position - addPosition - 1) % 4;
            if (offset == 0) {
                padding[1] = 2 * itemSpacing;
            } else if (offset == 1 || offset == 2) {
                padding[1] = itemSpacing;
                padding[0] = itemSpacing;
            } else {
                padding[0] = 2 * itemSpacing;
            }
        }
        return padding;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 2 share the tile layout. Every other type, such as header type 1, becomes a
        // plain 14sp TextView bound by ThemeTextHolder.
        if (viewType == 2 || viewType == 0) {
            View itemView = inflater.inflate(com.veltetro.lightyear.R.layout.list_item_theme_publish, parent, false);
            return new CountryCodeViewHolder(itemView);
        } else {
            TextView textview = new TextView(context);
            textview.setTextColor(getColorRes(R.color.b3));
            textview.setTextSize(14);
            return new ThemeTextHolder(textview);
        }
    }

    public void setThemes(List<Theme> themes, int addPosition) {
        this.addPosition = addPosition;
        if (themes == null || themes.isEmpty()) {
            this.themes.clear();
            notifyDataSetChanged();
            return;
        }
        this.themes.clear();
        this.themes.addAll(themes);
        notifyDataSetChanged();
    }

    public Theme getTheme(int position) {
        return themes.get(position);
    }

    public Theme getSelectedTheme() {
        return selectedPosition >= 0 && selectedPosition < getItemCount() ? themes.get(selectedPosition) : null;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.selected_bg)
        View selectedBg;
        @BindView(com.veltetro.lightyear.R.id.theme_icon)
        FCImageView themeIcon;
        @BindView(com.veltetro.lightyear.R.id.icon_area)
        ConstraintLayout iconArea;
        @BindView(com.veltetro.lightyear.R.id.theme_name)
        TextView themeName;
        Theme theme;

        public CountryCodeViewHolder(View view) {
            super(view);
            setViewClickListener(this);
            // The bound views are read right after super(view), so they must be set by then. The
            // icon area becomes a square of itemWidth and the icon a square of iconSize.
            ViewUtils.setViewSize(iconArea, itemWidth, itemWidth);
            ViewUtils.setViewSize(themeIcon, iconSize, iconSize);
            selectedBg.setBackground(CommonUtils.createOvalDrawable(com.veltetro.lightyear.R.color.color_FFE7E7));
        }

        @Override
        public void bind(int i) {
            theme = themes.get(i);
            if (theme.getLocalType() == 2) {
                PictureService.loadResource(com.veltetro.lightyear.R.drawable.ic_theme_add, themeIcon);
                themeName.setText(com.veltetro.lightyear.R.string.new_theme);
                themeName.setTextColor(getColorRes(R.color.b3));
            } else {
                PictureService.loadResized(theme.getImg_path_color(), themeIcon, iconSize, iconSize);
                themeName.setText(theme.getNameWidthFeedCount());
                themeName.setTextColor(getColorRes(R.color.b3));
            }

            if (i == selectedPosition) {
                selectedBg.setVisibility(View.VISIBLE);
                themeName.setTextColor(getColorRes(com.veltetro.lightyear.R.color.color_ff4e4e));
            } else {
                selectedBg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Only type 0 tiles become selected; the add tile still reports its click. The full
            // refresh rebinds every tile, so the old selection loses its background.
            if (theme.getLocalType() == 0) {
                setSelectedPosition(position);
            }
            notifyDataSetChanged();
            if (longClickListener != null) {
                longClickListener.onItemLongClick(position, theme);
            }
        }
    }

    class ThemeTextHolder extends BaseViewHolder {

        ThemeTextHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int i) {
            Theme theme = themes.get(i);
            ((TextView) itemView).setText(theme.getName());
        }
    }

    public void addTheme(Theme theme) {
        // Inserting at addPosition moves the entry there one place later, and the increment keeps
        // addPosition on it. The new theme becomes selected.
        int newPosition = addPosition;
        themes.add(newPosition, theme);
        addPosition++;
        setSelectedPosition(newPosition);
        notifyDataSetChanged();
    }
}
