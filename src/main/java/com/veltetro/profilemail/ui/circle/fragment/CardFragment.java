/*
 * Presents one Subject as a clickable card. newInstance stores a position and the Parcelable
 * Subject in the arguments Bundle. When the base fragment calls initContentView, the Subject is
 * read back and bindSubject fills the banner image, the joined-count text, the description and the
 * pile of latest users. initContentView uses mCardView directly, so the views must already be
 * bound when it runs.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

public class CardFragment extends BaseEmptyViewFragment {

    @BindView(R.id.circle_card_cardview)   CardView mCardView;
    @BindView(R.id.circle_card_head)  FCImageView circleCardHead;
    @BindView(R.id.circle_card_desc)  TextView circleCardDesc;
    @BindView(R.id.circle_card_pilelayout)  PileLayout circleCardPilelayout;
    @BindView(R.id.circle_card_joined)  TextView circleCardJoined;
    private Subject subject;

    /**
     * The two argument keys are the same literals read in initContentView. If they drift apart,
     * getInt yields 0 and getParcelable yields null, which bindSubject treats as having no
     * subject.
     */
    public static CardFragment newInstance(int position, Subject subject) {

        Bundle args = new Bundle();

        CardFragment fragment = new CardFragment();
        args.putInt("com.veltetro.fun.ui.circle.fragment.CardFragment_key", position);
        args.putParcelable("com.veltetro.fun.ui.circle.fragment.CardFragment_data_key", subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the bound card; after the binding's unbind has run, this is null.
     */
    public CardView getCardView() {
        return mCardView;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.circle_card_fragment;
    }


    @OnClick(R.id.circle_card_cardview)
    public void startSubjectDetailAc(){
    }

    private void bindSubject(){
        // With no subject, every view keeps whatever the layout gave it.
        if(subject == null)
            return;
        // A null or empty banner URL shows a bundled drawable instead of starting a network load.
        if(TextUtils.isEmpty(subject.getBanner_url()))
            PictureService.loadResource(R.drawable.circle_image_icon, circleCardHead);
        else
            PictureService.loadImage(subject.getBanner_url(), circleCardHead);
        // The user count is formatted into the count_canyu string resource.
        circleCardJoined.setText(getString(R.string.count_canyu, subject.getUser_count()));
        circleCardDesc.setText(subject.getDescription());
        circleCardPilelayout.setUsersWithoutMore(subject.getLatest_users());
    }

    @Override
    protected void initContentView() {
        // Sets the maximum elevation to eight times the current one, so an elevation of 2 allows
        // up to 16.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() *8);

        Bundle bundle = this.getArguments();
        int position = bundle.getInt("com.veltetro.fun.ui.circle.fragment.CardFragment_key");

         // A missing entry gives null here, which bindSubject handles by returning early.
         subject = bundle.getParcelable("com.veltetro.fun.ui.circle.fragment.CardFragment_data_key");
        bindSubject();
    }
}
