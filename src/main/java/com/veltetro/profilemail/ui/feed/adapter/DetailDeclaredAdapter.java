/*
 * Holds a list of Comment objects for a RecyclerView and draws each one as a row with avatar,
 * name, constellation and age text, a gender icon and a type icon. setComments replaces the list,
 * addComments appends to it and onDisplayNameChange updates names in place, and each of them
 * refreshes every row through notifyDataSetChanged. onBindViewHolder passes the position to the
 * holder, whose bind reads that index from the adapter's own list. A tap on a row reports the
 * adapter position and the Comment that row last showed.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;

import butterknife.BindView;

import com.veltetro.base.AppUtils;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.DisplayNameChange;

import java.util.ArrayList;
import java.util.List;

public class DetailDeclaredAdapter extends FunRecylerAdapter {

    /**
     * Callers' elements are copied into this list rather than the caller's list being kept, so
     * later changes to a caller's list do not reach the rows.
     */
    private List<Comment> comments = new ArrayList<>();

    public DetailDeclaredAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setComments(List<Comment> comments) {
        this.comments.clear();
        // Null or empty input leaves the list empty, and the refresh below still runs so that old
        // rows disappear.
        if (comments != null && !comments.isEmpty()) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_declared_items,parent,false);
        return new DeclaredViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * Appends with no duplicate check, so a comment passed twice shows as two rows; null or empty
     * input adds nothing but still refreshes every row.
     */
    public void addComments(List<Comment> cs) {
        if (cs != null && !cs.isEmpty()) {
            comments.addAll(cs);
        }
        notifyDataSetChanged();
    }

    /**
     * Each comment is asked to apply the change, and the list is redrawn only if at least one
     * reports an update, so a change for users not in the list causes no redraw.
     */
    public void onDisplayNameChange(DisplayNameChange displayNameChange) {
        boolean changed = false;
        for(Comment c : comments){
            if(c.updateDisplayNameChange(displayNameChange)){
                changed = true;
            }
        }
        if(changed){
            notifyDataSetChanged();
        }
    }

    /**
     * Not static, so bind can read the adapter's comments list directly.
     */
    public class DeclaredViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.signature_text)
        TextView signatureText;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.declare_type)
        ImageView declareType;

        private Comment comment;

        /**
         * The whole row is the click target, and it reports the comment that bind stored last.
         */
        public DeclaredViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // Kept in a field so that onClick reports the comment this recycled row currently
            // shows.
            comment = comments.get(position);
            User member = comment.getSpaceMember();
            // The avatar is requested at 50 dp square, converted to pixels by dpToPx.
            PictureService.loadResized(member.getAvatar_url(), userHead, dpToPx(50.0F), dpToPx(50.0F));
            // Recycled views may keep the state of an earlier row, so both visibilities are set
            // again on every bind.
            displayName.setVisibility(View.GONE);
            signatureText.setVisibility(View.VISIBLE);
            name.setText(AppUtils.nullToEmpty(member.getDisplayNameOrNickName()));
            // The two parts are always joined by one space, even when either part is missing.
            signatureText.setText(AppUtils.nullToEmpty(member.getConstellation()) + " " + AppUtils.nullToEmpty(member.getAge_section()));
            // Male members get the male icon and all others the female one, drawn on the left
            // only; the zeros leave the other three sides empty.
            signatureText.setCompoundDrawablesWithIntrinsicBounds(member.isMale() ? R.drawable.ic_user_male_small : R.drawable.ic_user_female_small, 0, 0, 0);
            // Only types 2 to 6 set an icon. Any other type clears the image the recycled
            // view showed before.
            switch (comment.getType()) {
                case 2:
                    declareType.setImageResource(R.drawable.approve_icon1);
                    break;
                case 3:
                    declareType.setImageResource(R.drawable.approve_icon2);
                    break;
                case 4:
                    declareType.setImageResource(R.drawable.approve_icon3);
                    break;
                case 5:
                    declareType.setImageResource(R.drawable.approve_icon4);
                    break;
                case 6:
                    declareType.setImageResource(R.drawable.approve_icon5);
                    break;
                default:
                    declareType.setImageDrawable(null);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that value unchanged.
            if(clickListener != null){
                clickListener.onAction(getAdapterPosition(), comment);
            }
        }
    }
}
