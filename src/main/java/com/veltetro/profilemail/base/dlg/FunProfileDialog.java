/*
 * Shows a centered dialog with the current user's avatar and profile completeness; the OK button
 * opens the profile editor and the cancel button cancels the dialog. The constructor sets the
 * layout, whose setContentView override binds the annotated views, and then fills them from the
 * application's user. The user data is therefore read once, at construction, and is not refreshed
 * afterwards.
 */
package com.veltetro.profilemail.base.dlg;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.data.User;

public class FunProfileDialog extends FcCommonDlg {

    private final Context context;

    @BindView(android.support.v4.R.id.title)
    TextView title;

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    @BindView(R.id.ok_btn)
    TextView okBtn;

    @BindView(com.veltetro.lightyear.R.id.head)
    FCHeadImageView head;

    @BindView(com.veltetro.lightyear.R.id.complete_count)
    TextView completeCount;

    @BindView(com.veltetro.lightyear.R.id.top_content)
    LinearLayout topContent;

    public FunProfileDialog(Context context) {
        super(context);
        // Must be assigned before initView, because bindUserData calls dpToPx, which reads
        // context.
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(com.veltetro.lightyear.R.layout.dialog_profile_center);
        bindUserData();
    }

    private void bindUserData(){
        User user = CCApplication.getInstance().getCurrentUser();
        // The avatar is requested at 70dp square, converted to pixels for this context's density.
        PictureService.loadResized(user.getAvatar_url(), head, dpToPx(70f), dpToPx(70f));
        // A completeness score of 80, for example, is shown as "80%".
        completeCount.setText(user.getExtend().getProfile().getCompleteness_score() + "%");
    }

    @OnClick(R.id.cancel_btn)
    void cancleEvent(){
        cancel();
    }

    @OnClick(R.id.ok_btn)
    void doEvent(){
        Navigator.openProfile(context);
        dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here, right after inflation, is what makes the @BindView fields non-null before
        // bindUserData uses them.
        ButterKnife.bind(this);
    }

    /** dp convert to px
     * @param dpValue float dp value
     */
    protected int dpToPx(float dpValue) {
        return DensityUtil.dpToPx(context, dpValue);
    }

}
