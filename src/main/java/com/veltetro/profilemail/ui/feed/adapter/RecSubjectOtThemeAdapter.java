/*
 * Shows a list of RecSubjectsOrTheme entries in two row styles. An entry with an empty icon path
 * gets the subject layout (view type 0), and any other entry gets the theme layout (type 1).
 * setSubjects copies the caller's entries into the adapter's own list and refreshes every row.
 * getItemViewType and the holder's bind both read that list and must apply the same icon-path
 * test. Each holder fills a grid of image slots from the entry's img_list, paints unused slots
 * with a flat color, and hands clicks to the base adapter's long-click listener with the bound
 * entry.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.RecSubjectsOrTheme;

import java.util.ArrayList;
import java.util.List;

public class RecSubjectOtThemeAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;

    /**
     * The adapter's own list. setSubjects copies references into it, so later changes to the
     * caller's list do not alter what is shown.
     */
    private List<RecSubjectsOrTheme> subjects = new ArrayList<>();

    public RecSubjectOtThemeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a null or "" icon path makes TextUtils.isEmpty true, giving type 0; any other
        // path gives 1. bind repeats this test, so both must change together.
        if (!TextUtils.isEmpty(subjects.get(position).getIcon_path())) {
            return 1;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 inflates the subject row, and every other value inflates the theme row. Both use
        // the same holder class, which is why several of its views are bound as optional.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.feed_list_item_rec_subject_list_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.feed_list_item_rec_theme_list_item, parent, false);
        }
        return new CountryCodeViewHolder(view);
    }

    public void setSubjects(List<RecSubjectsOrTheme> subjects) {
        // A null or empty argument empties the list and still notifies, so the list goes blank
        // instead of keeping the previous entries.
        if (subjects == null || subjects.isEmpty()) {
            this.subjects.clear();
            notifyDataSetChanged();
            return;
        }
        this.subjects.clear();
        this.subjects.addAll(subjects);
        // Always a full refresh: every visible row is rebound and there are no per-item change
        // animations.
        notifyDataSetChanged();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * The entry last bound to this holder, handed to the listener in onClick.
         */
        RecSubjectsOrTheme subject;

        @Nullable
        @BindView(R.id.subject_name)
        TextView subjectName;

        @BindView(R.id.img1)
        FCImageView img1;

        @BindView(R.id.img2)
        FCImageView img2;

        @BindView(R.id.img3)
        FCImageView img3;

        @BindView(R.id.img4)
        FCImageView img4;

        @BindView(R.id.root)
        ConstraintLayout root;

        @Nullable
        @BindView(R.id.img5)
        FCImageView img5;

        @Nullable
        @BindView(R.id.theme_name)
        TextView themeName;

        @Nullable
        @BindView(R.id.theme_desc)
        TextView themeDesc;

        @Nullable
        @BindView(R.id.creator_head)
        FCImageView creatorHead;

        public CountryCodeViewHolder(View view) {
            super(view);
            // Registers the click handler once when the holder is created, not on every bind.
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            // Stored before any view work, so a later click reports the entry now on screen.
            subject = subjects.get(position);
            // Same test as getItemViewType. The subject branch writes subjectName and img1 to
            // img4, and the theme branch writes the theme fields and img5. If the two tests ever
            // disagreed, a field bound as optional could be null here.
            if (TextUtils.isEmpty(subject.getIcon_path())) {
                // The title is the name prefixed with "# ", for example "# travel" for the name
                // "travel".
                subjectName.setText("# " + subject.getName());
                if (CommonUtils.isNotEmptyCollection(subject.getImg_list())) {

                    // When the list check passes, the first image always goes into img1, and the
                    // list size decides the other three slots. Every subject image is requested at
                    // dpToPx(94.5) by dpToPx(89.5).
                    PictureService.loadResized(subject.getImg_list().get(0), img1,
                            dpToPx(94.5f), dpToPx(89.5f));
                    // Example: size 3 fails "> 3" and passes "> 2", so img2 and img3 get images
                    // and img4 gets the color. A size of 4 or more fills all four slots, and
                    // entries past the fourth are not shown.
                    if (subject.getImg_list().size() > 3) {
                        PictureService.loadResized(subject.getImg_list().get(1), img2,
                                dpToPx(94.5f), dpToPx(89.5f));
                        PictureService.loadResized(subject.getImg_list().get(2), img3,
                                dpToPx(94.5f), dpToPx(89.5f));
                        PictureService.loadResized(subject.getImg_list().get(3), img4,
                                dpToPx(94.5f), dpToPx(89.5f));
                    } else if (subject.getImg_list().size() > 2) {
                        PictureService.loadResized(subject.getImg_list().get(1), img2,
                                dpToPx(94.5f), dpToPx(89.5f));
                        PictureService.loadResized(subject.getImg_list().get(2), img3,
                                dpToPx(94.5f), dpToPx(89.5f));
                        // Each slot without an image still gets written, so a recycled holder
                        // never keeps a picture from the entry it showed before.
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img4);
                    } else if (subject.getImg_list().size() > 1) {
                        PictureService.loadResized(subject.getImg_list().get(1), img2,
                                dpToPx(94.5f), dpToPx(89.5f));
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img3);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img4);
                    } else {
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img2);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img3);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img4);
                    }

                } else {
                    // If the check fails, all four slots get the flat color.
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img1);
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img2);
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img3);
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img4);
                }
            } else {
                themeName.setText(subject.getName());
                // Fills the feed_member_count string with the user's short nickname and the feed
                // count as formatted by CommonUtils.formatCountKilo.
                themeDesc.setText(CCApplication.getApp().getString(R.string.feed_member_count,
                        subject.getUser().getShortNick_name(), CommonUtils.formatCountKilo(subject.getFeed_count())));
                // In this branch the icon path, which is what selected the theme layout, is loaded
                // into the small 24 by 24 dp creatorHead view.
                PictureService.loadResized(subject.getIcon_path(), creatorHead,
                        dpToPx(24f), dpToPx(24f));
                if (CommonUtils.isNotEmptyCollection(subject.getImg_list())) {

                    PictureService.loadResized(subject.getImg_list().get(0), img1,
                            dpToPx(94.5f), dpToPx(94.5f));
                    // Theme rows have five slots. Five or more images put img1 and img2 at 94.5 dp
                    // square and img3 to img5 at 62.5 dp square. Example: 4 images pass "> 3", so
                    // img1 to img4 get images and img5 gets the color. Entries past the fifth are
                    // not shown.
                    if (subject.getImg_list().size() > 4) {
                        PictureService.loadResized(subject.getImg_list().get(1), img2,
                                dpToPx(94.5f), dpToPx(94.5f));
                        PictureService.loadResized(subject.getImg_list().get(2), img3,
                                dpToPx(62.5f), dpToPx(62.5f));
                        PictureService.loadResized(subject.getImg_list().get(3), img4,
                                dpToPx(62.5f), dpToPx(62.5f));
                        PictureService.loadResized(subject.getImg_list().get(4), img5,
                                dpToPx(62.5f), dpToPx(62.5f));
                    } else if (subject.getImg_list().size() > 3) {
                        PictureService.loadResized(subject.getImg_list().get(1), img2,
                                dpToPx(94.5f), dpToPx(89.5f));
                        PictureService.loadResized(subject.getImg_list().get(2), img3,
                                dpToPx(62.5f), dpToPx(62.5f));
                        PictureService.loadResized(subject.getImg_list().get(3), img4,
                                dpToPx(62.5f), dpToPx(62.5f));
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img5);
                    } else if (subject.getImg_list().size() > 2) {
                        PictureService.loadResized(subject.getImg_list().get(1), img2,
                                dpToPx(94.5f), dpToPx(89.5f));
                        PictureService.loadResized(subject.getImg_list().get(2), img3,
                                dpToPx(62.5f), dpToPx(62.5f));
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img4);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img5);
                    } else if (subject.getImg_list().size() > 1) {
                        PictureService.loadResized(subject.getImg_list().get(1), img2,
                                dpToPx(94.5f), dpToPx(89.5f));
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img3);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img4);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img5);
                    } else {
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img2);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img3);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img4);
                        PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img5);
                    }
                } else {
                    // If the check fails, all five slots get the flat color.
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img1);
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img2);
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img3);
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img4);
                    PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, img5);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), subject);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base adapter's handling runs first, then the holder fills its views for this
        // position.
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }
}
