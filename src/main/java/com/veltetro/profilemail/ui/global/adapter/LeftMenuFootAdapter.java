/*
 * Backs the spaces footer of the left menu. setSpaces() copies a space list and adds one extra
 * Space(2) entry, placed first in edit mode and last otherwise. Every row uses one of two holders,
 * chosen by the editing flag. The normal holder shows a cover and marks the application's current
 * space. The edit holder shows cover, name and online count, and supports a long-press shaking
 * state shared by all rows. setEditing() only stores the flag, so the caller must call setSpaces()
 * again for the extra entry and the holders to change.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.ui.global.GlobalActivity;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuFootAdapter extends FunRecylerAdapter {

    /**
     * Includes the extra Space(2) entry. getSpaces() returns this same list object, not a copy.
     */
    private List<Space> spaces = new ArrayList<>();

    private boolean editing;

    /**
     * Shared by every edit-mode row. A long press on any head sets it, and a later head tap clears
     * it. Each change is followed by a full rebind.
     */
    private boolean shaking = false;

    public LeftMenuFootAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemCount() {
        return spaces.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same view type, so toggling editing switches the whole list between
        // holders on the next rebind.
        return editing ? 1 : 0;
    }

    public List<Space> getSpaces() {
        return spaces;
    }

    public boolean isEditing() {
        return editing;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so one of the two cases always assigns holder.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                View tipsView = inflater.inflate(R.layout.list_item_head_tips_layout, parent, false);
                holder = new LeftMenuFootViewHolder(tipsView);
                break;
            case 1:
                View itemView = inflater.inflate(R.layout.leftmenu_foot_item_layout, parent, false);
                holder = new FunClassifyViewHolder(itemView);
                break;
        }
        return holder;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    public void setSpaces(List<Space> spaceList) {
        // Null or empty input keeps the previous spaces, extra entry included.
        if (spaceList == null || spaceList.isEmpty()) {
            return;
        }
        spaces.clear();
        spaces.addAll(spaceList);
        // The extra entry's position depends on editing at the time of this call. For example,
        // spaces A and B give [extra, A, B] in edit mode and [A, B, extra] otherwise.
        if (editing) {
            spaces.add(0, new Space(2));
        } else {
            spaces.add(new Space(2));
        }
        notifyDataSetChanged();
    }

    /**
     * Normal-mode row: a cover image plus a marker for the application's current space.
     */
    class LeftMenuFootViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.item_seleted_view)
        RelativeLayout seletedView;
        @BindView(R.id.item_user_head)
        FCHeadImageView itemUserHead;
        @BindView(R.id.item_user_tips)
        TextView itemUserTips;
        private int position;

        Space space;

        public LeftMenuFootViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            space = spaces.get(position);
            itemUserTips.setVisibility(View.GONE);
            seletedView.setVisibility(View.INVISIBLE);
            // Entries with show type 2 get a fixed add icon and are never marked as selected.
            if (space.getShowType() == 2) {
                PictureService.loadResource(R.drawable.leftmenu_foot_add_icon, itemUserHead);
            } else {
                PictureService.loadImage(space.getCover_url(), itemUserHead);
                Space currentSpace = CCApplication.getInstance().getCurrentSpace();
                // The comparison is by id, so a different Space object for the same space still
                // marks the row.
                if (currentSpace != null && currentSpace.getId() == space.getId()) {
                    seletedView.setVisibility(View.VISIBLE);
                }
            }
            itemUserHead.setOnClickListener(this::onClick);
            itemUserTips.setVisibility(View.GONE);
        }


        @Override
        public void onClick(View v) {
            // The listener runs before the marker is shown. notifyDataSetChanged then rebinds
            // every row, which recomputes each marker from the current space.
            if (listener != null) {
                listener.onAction(position, space);
            }
            switch (v.getId()) {
                case R.id.item_user_head:
                    seletedView.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Edit-mode row. A click on the whole row goes to onClick, while the head image gets its own
     * click and long-click handlers in bind().
     */
    protected class FunClassifyViewHolder extends BaseViewHolder implements View.OnClickListener {
        private Space space;
        @BindView(R.id.classify_item_head)
        FCHeadImageView classifyItemHead;
        @BindView(R.id.classify_item_title)
        TextView classifyItemTitle;
        @BindView(R.id.classify_item_status_text)
        TextView classifyItemStatusText;
        @BindView(R.id.classify_item_feedcount_layuout)
        LinearLayout classifyItemFeedcountLayout;
        @BindView(R.id.classify_item_tips)
        ImageView classifyItemTipsView;
        @BindView(R.id.item_user_tips)
        TextView itemUserTips;
        Animation shakeAnimation;

        private int position;

        public FunClassifyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

        }

        @SuppressLint("WrongConstant")
        @Override
        public void bind(int position) {
            this.position = position;
            space = spaces.get(this.position);
            // The online-count layout starts hidden and is shown only when online_count is
            // positive.
            classifyItemFeedcountLayout.setVisibility(View.INVISIBLE);
            if (space.getShowType() == 2) {
                PictureService.loadResource(R.drawable.leftmenu_foot_add_icon, classifyItemHead);
                // Listeners and the animation are removed here because a recycled holder may last
                // have shown a normal space that had handlers and was shaking.
                classifyItemHead.setOnClickListener(null);
                classifyItemHead.setClickable(false);
                classifyItemHead.setOnLongClickListener(null);
                classifyItemHead.setLongClickable(false);
                rootView.clearAnimation();
                classifyItemFeedcountLayout.setVisibility(View.INVISIBLE);
                classifyItemTitle.setText("");
                itemUserTips.setVisibility(View.GONE);
            } else {
                PictureService.loadImage(space.getCover_url(), classifyItemHead);
                classifyItemTitle.setText(space.getName());
                if (space.getOnline_count() > 0) {
                    classifyItemFeedcountLayout.setVisibility(View.VISIBLE);
                    classifyItemStatusText.setText(LeftMenuFootAdapter.this.context.getString(R.string.online_user, space.getOnline_count()));
                }
                // While shaking, a head tap only stops shaking for all rows. Otherwise it opens
                // the activity's more layout (when the context is a GlobalActivity that is not
                // finishing) and reports the space to the listener.
                classifyItemHead.setOnClickListener(v -> {
                    if (shaking) {
                        shaking = false;
                        notifyDataSetChanged();
                    } else {
                        if (LeftMenuFootAdapter.this.context instanceof GlobalActivity) {
                            GlobalActivity activity = (GlobalActivity) LeftMenuFootAdapter.this.context;
                            if (!activity.isFinishing()) {
                                activity.showMoreLayout();
                            }
                        }
                        if (listener != null) {
                            listener.onAction(this.position, space);
                        }
                    }
                });
                // The animation is loaded once per holder and restarted on each bind. setFillAfter
                // keeps its end state on the row.
                if (shaking) {
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(LeftMenuFootAdapter.this.context, R.anim.shark);
                    }
                    shakeAnimation.reset();
                    shakeAnimation.setFillAfter(true);
                    rootView.startAnimation(shakeAnimation);
                } else {
                    // Stopping releases this holder's Animation, so the next shaking bind loads a
                    // fresh one.
                    if (shakeAnimation != null) {
                        shakeAnimation.cancel();
                        shakeAnimation.reset();
                        shakeAnimation = null;
                        rootView.clearAnimation();
                    }
                }
                // Returning true consumes the long press, so the head's click handler does not
                // also fire.
                classifyItemHead.setOnLongClickListener(v -> {
                    shaking = true;
                    notifyDataSetChanged();
                    return true;
                });

                itemUserTips.setVisibility(View.GONE);
            }

        }

        /**
         * Reports the position and space from the last bind, whether or not the rows are shaking.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(position, space);
            }
        }
    }
}
