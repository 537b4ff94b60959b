/*
 * Shows at most four suggested subjects plus, when more were supplied, one extra trailing row.
 * setSubjects keeps the first four and sets hasMore, and getItemCount adds one row for it. The
 * holder's bind treats the position equal to the list size as that extra row: it shows the mask
 * and leaves subject null. Every row uses the same layout and reports clicks to the base
 * clickListener with its subject.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.data.Subject;

import java.util.ArrayList;
import java.util.List;

public class SuggestSubjectAdapter extends BaseRecyclerAdapter {

    private List<Subject> subjects = new ArrayList<>();
    /**
     * Set by setSubjects on each call; true only when the latest list held more than 4 subjects.
     */
    private boolean hasMore = false;

    LayoutInflater inflater;

    public SuggestSubjectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // With 6 subjects given, 4 are kept and hasMore is true, so there are 5 rows: positions 0
        // to 3 are subjects and position 4 is the extra row.
        return hasMore ? subjects.size() + 1 : subjects.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_suggest_subject, parent, false);
        return new CountryCodeViewHolder(v);
    }

    public void setSubjects(List<Subject> subjects) {
        if (subjects != null && !subjects.isEmpty()) {
            this.subjects.clear();
            hasMore = false;
            if (subjects.size() > 4) {
                // subList is a view of the caller's list, but addAll copies its elements into
                // this.subjects, so later changes to the caller's list are not seen here.
                List<Subject> list = subjects.subList(0, 4);
                this.subjects.addAll(list);
                hasMore = true;
            } else {
                this.subjects.addAll(subjects);
            }
            notifyDataSetChanged();
        } else {
            this.subjects.clear();
            hasMore = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.circle_cover)
        FCImageView circleCover;
        @BindView(R.id.all_subject)
        View allSubject;
        @BindView(R.id.all_mask)
        View allMask;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.hongbao_icon)
        ImageView hongbaoIcon;

        Subject subject;

        public CountryCodeViewHolder(View view) {
            super(view);
            // The listener is set once here rather than on every bind, because onClick reads the
            // subject field at click time.
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            // Only the position one past the last kept subject takes this branch, and only when
            // hasMore is set.
            if (hasMore && position == subjects.size()) {
                // Cleared so that a click on the extra row reports null rather than a subject left
                // from an earlier bind of this recycled view.
                subject = null;
                allMask.setVisibility(View.VISIBLE);
                allSubject.setVisibility(View.VISIBLE);
            } else {
                allMask.setVisibility(View.GONE);
                allSubject.setVisibility(View.GONE);
                subject = subjects.get(position);
                PictureService.loadResized(subject.getBanner_url(), circleCover, dpToPx(100), dpToPx(60));
                // Subjects flagged isHongBao show the plain name with a start drawable; the others
                // show the name after a "# " prefix.
                if (subject.isHongBao()) {
                    String html = "<img  vertical-align=\"middle\" src='file:///android_asset/ic_subject_has_pride.png'/>" +
                            "  " + subject.getName();
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_subject_has_pride, 0, 0, 0);
                    name.setText(subject.getName());
                } else {
                    // A drawable set on an earlier bind is cleared here, so a recycled view
                    // does not show the icon.
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    name.setText("# " + subject.getName());
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition(), subject);
            }
        }
    }
}
