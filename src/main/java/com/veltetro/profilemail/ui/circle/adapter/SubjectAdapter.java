/*
 * Shows an ordered list of subjects in which some entries are plain section labels and the rest
 * are image cards, inside a SwipeMenuRecyclerView that supports dragging. An edit mode reveals
 * delete and sort controls on each card. Delete asks for confirmation first; depending on the
 * subject's red-packet state and the user's channel permission, it may only inform the user
 * instead. After a confirmed delete, the server request runs off the main thread, and the subject
 * leaves the list only when the server reports success. The current order can be exported as JSON,
 * numbered from one.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;


import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FeedPermissions;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.SortedSubject;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import me.nereo.multi_image_selector.utils.ImageSelectorInit;

public class SubjectAdapter extends FunRecylerAdapter {

    /**
     * Holds both label entries and card entries; the view type is chosen per item from
     * getLocalType.
     */
    private List<Subject> subjects = new ArrayList<>();
    /**
     * Used to start drag sorting from a card's sort handle.
     */
    private SwipeMenuRecyclerView recyclerView;
    private boolean editMode = false;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType for subjects whose local type is 1. It gets a
        // label row built in code instead of an inflated card.
        if (viewType == 1) {
            FrameLayout frameLayout = new FrameLayout(context);
            // The frame is held at least as wide as the value ImageSelectorInit.getScreenWidth() gives, so the label can
            // center across it.
            frameLayout.setMinimumWidth(ImageSelectorInit.getScreenWidth());
            TextView title = new TextView(context);
            title.setId(R.id.label);
            title.setTextColor(getColorCompat(R.color.b3));
            title.setTextSize(12);
            title.setPadding(dpToPx(15), dpToPx(2.5f), dpToPx(15), dpToPx(2.5f));
            title.setBackground(app.util.CommonUtils.createRoundedDrawable(R.color.color_f6f6f6, dpToPx(11)));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            frameLayout.addView(title, params);
            return new SubjectTitleViewHolder(frameLayout);
        } else {
            View view = inflater.inflate(R.layout.subject_circle_item_layout, parent, false);
            return new FunSubjectViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (subjects.get(position).getLocalType() == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isEmpty2() {
        return getItemCount() <= 0;
    }

    class SubjectTitleViewHolder extends BaseViewHolder {

        TextView nameView;

        public SubjectTitleViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.label);
        }

        @Override
        public void bind(int position) {
            // Label rows show only the subject's name.
            nameView.setText(subjects.get(position).getName());
        }
    }

    class FunSubjectViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.circle_card_head)
        FCImageView circleCardHead;
        @BindView(R.id.circle_card_desc)
        TextView circleCardDesc;
        @BindView(R.id.star_hongbao)
        IconTextBtn starHongbao;
        @BindView(R.id.circle_card_pilelayout)
        PileLayout circleCardPilelayout;
        @BindView(R.id.circle_card_joined)
        TextView circleCardJoined;
        @BindView(R.id.relativeLayout)
        RelativeLayout relativeLayout;
        @BindView(R.id.del)
        ImageView del;
        @BindView(R.id.sort)
        ImageView sort;
        @BindView(R.id.tool_lay)
        LinearLayout toolLay;
        @BindView(R.id.count_lay)
        LinearLayout countLay;

        private Subject subject;
        private int position;

        public FunSubjectViewHolder(View itemView) {
            super(itemView);
            setItemClickListener(this);
            int w = ImageSelectorInit.getScreenWidth() - dpToPx(30);
            // The card keeps a 23:11 width-to-height ratio. For example, a width of 690 px gives
            // (int)(690 * 11 / 23) = 330 px of height.
            CommonUtils.setViewSize(relativeLayout, w, (int) (1f * w * 11 / 23));
            starHongbao.setBackground(app.util.CommonUtils.createRoundedDrawable(R.color.black_20p, dpToPx(12)));
        }

        @Override
        public void bind(int position) {
            // The subject and position are stored for onClick, which reports whatever was bound
            // last.
            subject = subjects.get(position);
            this.position = position;
            if (TextUtils.isEmpty(subject.getBanner_url())) {
                PictureService.loadResource(R.color.b1, circleCardHead);
            } else {
                PictureService.loadResized(subject.getBanner_url(), circleCardHead, ImageSelectorInit.getScreenWidth() - dpToPx(30), dpToPx(115));
            }
            // The member count area is hidden when there are zero users.
            countLay.setVisibility(subject.getUser_count() > 0 ? View.VISIBLE : View.GONE);
            circleCardJoined.setText(subject.getMemberCountStr());
            circleCardDesc.setText(subject.getDisplayName());
            if (subject.isHongBao()) {
                starHongbao.setVisibility(View.VISIBLE);
            } else {
                starHongbao.setVisibility(View.GONE);
            }
            // The tool row follows the adapter-wide edit mode, so setEditMode must rebind every
            // row for it to take effect.
            toolLay.setVisibility(editMode ? View.VISIBLE : View.GONE);

            del.setOnClickListener(v -> confirmDelete(subject));

            sort.setOnLongClickListener(v -> {
                // Long-pressing the sort handle starts a drag of this card in the recycler view.
                recyclerView.startDrag(this);
                return true;
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(position, subject);
            }
        }
    }

    public SubjectAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show up here.
     */
    public void replaceSubjects(List<Subject> subjects) {
        this.subjects.clear();
        this.subjects.addAll(subjects);
        notifyDataSetChanged();
    }

    /**
     * Produces a JSON array with one SortedSubject per item, whose index is the item's place in
     * the list counted from 1. For example, two subjects give two entries with indexes 1 and 2.
     * Label entries are included and take up numbers too.
     */
    public String getSortedSubjectsJson() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        int i = 1;
        for (Subject subject : subjects) {
            // A comma goes before every entry except the first.
            if (i > 1) {
                stringBuilder.append(",");
            }
            stringBuilder.append(GsonUtils.toJson2(new SortedSubject(subject.getId(), i++)));
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * Returns the adapter's own list, not a copy; changing it changes what is shown, without any
     * refresh.
     */
    public List<Subject> getSubjects() {
        return subjects;
    }

    public void addSubjects(List<Subject> subjects) {
        this.subjects.addAll(subjects);
        notifyDataSetChanged();
    }

    /**
     * A subject is removed locally only after the server's delete succeeds; a failed response
     * leaves the list as it was.
     */
    private void deleteSubject(Subject subject) {
        showLoading(context);
        Observable<CommonRsp> observable = CCApplication.getInstance().getApiService().deleteFeed(subject.getSpace_id(), subject.getChannel_id(), subject.getFeed_id());
        // The request runs on an io thread, and the results are delivered on the main thread so
        // the adapter can be changed there.
        observable = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (!isFailed(rsp)) {
                    subjects.remove(subject);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Runs after success or failure, so the loading indicator is always closed.
                dismissLoading(context);
            }
        };
        observable.subscribeWith(callback);
        // Registers the callback with the activity so the request can be disposed along with it.
        setActivityCallback(context, (io.reactivex.disposables.Disposable) callback);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    private void confirmDelete(Subject subject) {
        if (subjects == null) return;
        // 未过期的红包话题需要权限才能删除
        if (subject.isHongBao() && !subject.isHongBaoExired()) {
            // Only a user who can publish to the subject's space may delete an unexpired
            // red-packet subject. Other users see a dialog whose button just closes it.
            if (FeedPermissions.canPublishToChannel(subject.getSpace_id())) {
                FcRCDlg dlg = new FcRCDlg(context);
                dlg.setDescText(context.getString(R.string.confirm_red_bao_subject_del));
                dlg.setOkButton(context.getString(R.string.ok), v -> {
                    dlg.dismiss();
                    deleteSubject(subject);
                });
                dlg.show();
            } else {
                FcRCDlg dlg = new FcRCDlg(context);
                dlg.setDescText(context.getString(R.string.confirm_red_bao_subject_del2));
                dlg.setOkButton(context.getString(R.string.i_know), v -> dlg.dismiss());
                dlg.show();
            }

        } else {
            // Ordinary subjects, and red-packet subjects that have expired, need only a plain
            // confirmation.
            FcRCDlg dlg = new FcRCDlg(context);
            dlg.setDescText(context.getString(R.string.confirm_noamal_subject_del));
            dlg.setOkButton(context.getString(R.string.ok), v -> {
                dlg.dismiss();
                deleteSubject(subject);
            });
            dlg.show();
        }
    }
}
