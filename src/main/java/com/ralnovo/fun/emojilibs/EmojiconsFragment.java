/*
 * Builds an emoji and GIF picker: three tab layouts each swap a new GridPagerAdapter into one
 * ViewPager, and a row of dots beneath it marks the current page. The last chosen tab is stored in
 * a SharedPreferences file and restored in onCreateView by simulating a click on that tab. Emoji
 * lists are cut into pages of ITEM_COUNT icons plus one appended icon, behind a recents page. GIF
 * data pushed in through refreshGifDatas is cut into pages of GIF_COUNT. The activity or parent
 * fragment must implement OnEmojiconSendClickedListener, and static helpers edit an EditText
 * directly.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnovo.fun.emojilibs.emoji.Emojicon;
import com.ralnovo.fun.emojilibs.emoji.LavaEmojiCategory;
import com.ralnovo.fun.emojilibs.emoji.People;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiconsFragment extends Fragment implements ViewPager.OnPageChangeListener, EmojiconRecents {

    /**
     * Replaced whenever a tab rebuilds its pages; addRecentEmoji and doPoint always act on
     * whichever adapter is current.
     */
    private PagerAdapter mEmojisAdapter;
    private ViewPager mViewPager;//表情的ViewPager
    private LinearLayout mPointLayout;
    private TextView mSendButton;//表情窗口发送按键
    SharedPreferences sharedPreferences;


    /**
     * Filled once, on the first initEmojisFragemnts call, and reused on every later switch back to
     * the main tab.
     */
    private ArrayList<Emojicon> mAllEmojiIcons;

    private OnEmojiconSendClickedListener mOnEmojiconSendClickedListener;

    private int mEmojiTabLastSelectedIndex = -1;
    private boolean mUseSystemDefault = false;
    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    private static final String USE_TYPE_DEFAULT_KEY = "swith_type_key";
    private static final String USE_FAVOR_HIDE_MODE = "use_favor_hide_mode";
    /**
     * True only while the favor (GIF) tab is selected, so refreshGifDatas knows whether to rebuild
     * the pager at once.
     */
    private boolean isGIF = false;
    public static EmojiconsFragment newInstance(boolean useSystemDefaults) {
        EmojiconsFragment emojiconsFragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefaults);
        emojiconsFragment.setArguments(args);
        return emojiconsFragment;
    }

    /**
     * When true, the favor tab is hidden in onCreateView; it stays false if no arguments were
     * given.
     */
    private boolean mHideFavorMode = false;

    //带模式的EmojiFragment
    public static EmojiconsFragment newInstance(boolean useSystemDefaults, boolean hideFavor) {
        EmojiconsFragment emojiconsFragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefaults);
        args.putBoolean(USE_FAVOR_HIDE_MODE, hideFavor);
        emojiconsFragment.setArguments(args);
        return emojiconsFragment;
    }

    @Override
    public void addRecentEmoji(Context context, Emojicon emojicon) {
        // Position 0 of both emoji tabs is the recents page.
        EmojiconRecentsGridFragment fragment = (EmojiconRecentsGridFragment) mEmojisAdapter.instantiateItem(mViewPager, 0);
        fragment.addRecentEmoji(context, emojicon);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked before the parent fragment; if neither implements the listener,
        // attaching fails with IllegalArgumentException.
        if (getActivity() instanceof OnEmojiconSendClickedListener) {
            mOnEmojiconSendClickedListener = (OnEmojiconSendClickedListener) getActivity();
        } else if (getParentFragment() instanceof OnEmojiconSendClickedListener) {
            mOnEmojiconSendClickedListener = (OnEmojiconSendClickedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(context + " must implement interface "
                    + OnEmojiconSendClickedListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUseSystemDefault = getArguments().getBoolean(USE_SYSTEM_DEFAULT_KEY);
            mHideFavorMode = getArguments().getBoolean(USE_FAVOR_HIDE_MODE);
        } else {
            mUseSystemDefault = false;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.emojicons, container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.emojis_pager);
        mViewPager.setOnPageChangeListener(this);
        final RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.emoji_main_layout);
        final RelativeLayout favorLayout = (RelativeLayout) rootView.findViewById(R.id.emoji_favor_layout);
        final RelativeLayout category200Layout = (RelativeLayout) rootView.findViewById(R.id.emoji_category_200);
        // The "page" key holds the last tab index (0 main, 1 favor, 2 category 200), written by
        // each tab's click handler and read below.
        final SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("EmojiconsFragment", Context.MODE_PRIVATE);
        // mainLayout is marked selected up front so the tab state is right even when the stored
        // page matches no case below.
        favorLayout.setVisibility(mHideFavorMode ? View.GONE : View.VISIBLE);
        mainLayout.setSelected(true);
        favorLayout.setSelected(false);
        category200Layout.setSelected(false);
        mainLayout.setOnClickListener(v -> {
            mainLayout.setSelected(true);
            favorLayout.setSelected(false);
            category200Layout.setSelected(false);
            initEmojisFragemnts();
            isGIF = false;
            sharedPreferences.edit().putInt("page", 0).apply();
        });
        favorLayout.setOnClickListener(v -> {
            mainLayout.setSelected(false);
            favorLayout.setSelected(true);
            category200Layout.setSelected(false);
            initGifesFragments();
            isGIF = true;
            sharedPreferences.edit().putInt("page", 1).apply();
        });
        category200Layout.setOnClickListener(v -> {
            mainLayout.setSelected(false);
            favorLayout.setSelected(false);
            category200Layout.setSelected(true);
            initEmojisCategory200Fragemnts();
            isGIF = false;
            sharedPreferences.edit().putInt("page", 2).apply();
        });
        mPointLayout = (LinearLayout) rootView.findViewById(R.id.emojis_pager_point_layout);
        mSendButton = (TextView) rootView.findViewById(R.id.emojis_pager_point_layout_functioin_send);
        setSendButtonBackColor(false);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmojiconSendClickedListener != null) {
                    mOnEmojiconSendClickedListener.onEmojiconSendClicked(v);
                }
            }
        });
        // Builds emoji pages before restoring the tab, so mEmojisAdapter is non-null even if the
        // restored tab builds nothing: the GIF tab returns early with no GIF data, and the
        // category tab skips the pager with fewer than two categories, yet both still reach
        // doPoint.
        initEmojisFragemnts();
        int page = sharedPreferences.getInt("page", 0);
        // performClick runs the same handler as a tap, so the restored tab rebuilds its pages and
        // writes the same index back. An index outside 0 to 2 leaves the emoji pages built above.
        switch (page){
            case 0:
                mainLayout.performClick();
                break;
            case 1:
                favorLayout.performClick();
                break;
            case 2:
                category200Layout.performClick();
                break;
        }
        return rootView;
    }

    /**
     * Recreates every dot on each call, one per adapter page, so the row follows both page changes
     * and adapter swaps.
     */
    private void doPoint(final int position) {
        mPointLayout.removeAllViews();

        for (int i = 0; i < mEmojisAdapter.getCount(); i++) {
            View view = new View(getContext());
            if (i == position) {
                view.setBackgroundResource(R.drawable.dot_focused);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            // LayoutParams sizes are raw pixels: each dot is 20 by 20 px, and every dot after the
            // first gets a 20 px left gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            if (i != 0) {
                layoutParams.leftMargin = 20;
            }
            view.setLayoutParams(layoutParams);
            mPointLayout.addView(view);
        }
    }

    @Override
    public void onDetach() {
        mOnEmojiconSendClickedListener = null;
        super.onDetach();
    }

    /**
     * Keeps fragment instances created up front; getItem returns the same instance from the list
     * each time the pager asks for a position.
     */
    private static class GridPagerAdapter extends FragmentStatePagerAdapter {

        private List<GridBaseFragment> fragments;
        public GridPagerAdapter(FragmentManager fragmentManager, List<GridBaseFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private static final int ITEM_COUNT = 23;//每一页的表情个数

    /**
     * Same paging as initEmojisFragemnts, but over the second category only.
     */
    private void initEmojisCategory200Fragemnts() {
        List<LavaEmojiCategory> avaEmojiCategorys = EmojiResManager.getInstance(getActivity()).getEmojiCategorys();
        // With fewer than two categories the current adapter stays in place, and doPoint(0) below
        // redraws dots for it.
        if (avaEmojiCategorys.size() > 1) {
            LavaEmojiCategory emojiCategory = avaEmojiCategorys.get(1);//编号从0开始

            List<Emojicon> allEmojiIcons = emojiCategory.getEmojiIconValues();
            // For example, 50 icons give 2 full pages and a remainder of 4, so the pager gets
            // recents plus pages of 24, 24 and 5 cells.
            int remainder = allEmojiIcons.size() % ITEM_COUNT;
            int iconsViewPageCount = allEmojiIcons.size() / ITEM_COUNT;

            List<GridBaseFragment> fragments = new ArrayList<>();
            fragments.add(new EmojiconRecentsGridFragment());

            for (int i = 0; i < iconsViewPageCount; i++) {
                ArrayList<Emojicon> emojiconInPage = new ArrayList<>(allEmojiIcons.subList(i * ITEM_COUNT, (i + 1) * ITEM_COUNT));
                // Every page, full or partial, ends with one extra icon built from a fixed code
                // point, so a full page holds ITEM_COUNT + 1 cells.
                emojiconInPage.add(emojiconInPage.size(), Emojicon.fromCodePoint(0x1FACE));
                fragments.add(EmojiconGridFragment.newInstance(1, emojiconInPage, mUseSystemDefault));
            }
            if (remainder > 0 ) {
                ArrayList<Emojicon> emojiconInPage = new ArrayList<>(allEmojiIcons.subList(iconsViewPageCount * ITEM_COUNT, iconsViewPageCount * ITEM_COUNT + remainder));
                emojiconInPage.add(emojiconInPage.size(), Emojicon.fromCodePoint(0x1FACE));
                fragments.add(EmojiconGridFragment.newInstance(1, emojiconInPage, mUseSystemDefault));
            }

            mEmojisAdapter = new GridPagerAdapter(getChildFragmentManager(), fragments);

            mViewPager.setAdapter(mEmojisAdapter);

        }
        doPoint(0);
    }

    private void initEmojisFragemnts() {
        // Order of the combined list: the first category's icons if any exist, then the People
        // arrays in order DATA through DATA4.
        if (mAllEmojiIcons == null) {
            mAllEmojiIcons = new ArrayList<>();
            List<LavaEmojiCategory> avaEmojiCategorys = EmojiResManager.getInstance(getActivity()).getEmojiCategorys();
            if (!avaEmojiCategorys.isEmpty()) {
                LavaEmojiCategory emojiCategory = avaEmojiCategorys.get(0);
                mAllEmojiIcons.addAll(emojiCategory.getEmojiIconValues());
            }
            mAllEmojiIcons.addAll(mAllEmojiIcons.size(), Arrays.asList(People.DATA));
            mAllEmojiIcons.addAll(mAllEmojiIcons.size(), Arrays.asList(People.DATA1));
            mAllEmojiIcons.addAll(mAllEmojiIcons.size(), Arrays.asList(People.DATA2));
            mAllEmojiIcons.addAll(mAllEmojiIcons.size(), Arrays.asList(People.DATA3));
            mAllEmojiIcons.addAll(mAllEmojiIcons.size(), Arrays.asList(People.DATA4));
        }

        // For example, 46 icons give 2 full pages and a remainder of 0, so no partial page is
        // added and the pager holds recents plus two pages.
        int remainder = mAllEmojiIcons.size() % ITEM_COUNT;
        int iconsViewPageCount = mAllEmojiIcons.size() / ITEM_COUNT;

        List<GridBaseFragment> fragments = new ArrayList<>();
        // The recents page always sits at position 0, which addRecentEmoji relies on.
        fragments.add(new EmojiconRecentsGridFragment());

        for (int i = 0; i < iconsViewPageCount; i++) {
            ArrayList<Emojicon> emojiconInPage = new ArrayList<>(mAllEmojiIcons.subList(i * ITEM_COUNT, (i + 1) * ITEM_COUNT));
            emojiconInPage.add(emojiconInPage.size(), Emojicon.fromCodePoint(0x1FACE));
            fragments.add(EmojiconGridFragment.newInstance(1, emojiconInPage, mUseSystemDefault));
        }
        if (remainder > 0 ) {
            ArrayList<Emojicon> emojiconInPage = new ArrayList<>(mAllEmojiIcons.subList(iconsViewPageCount * ITEM_COUNT, iconsViewPageCount * ITEM_COUNT + remainder));
            emojiconInPage.add(emojiconInPage.size(), Emojicon.fromCodePoint(0x1FACE));
            fragments.add(EmojiconGridFragment.newInstance(1, emojiconInPage, mUseSystemDefault));
        }

        mEmojisAdapter = new GridPagerAdapter(getChildFragmentManager(), fragments);

        mViewPager.setAdapter(mEmojisAdapter);
        doPoint(0);
    }

    private static final int GIF_COUNT = 10;//每一页的表情个数

    private void initGifesFragments() {
        // Until refreshGifDatas has run, the current adapter and dots are left as they are.
        if (mGifInfos == null) {
            return;
        }
        // There is no recents page here; for example, 15 GIF entries give one page of 10 and one
        // of 5.
        int remainder = mGifInfos.size() % GIF_COUNT;
        int iconsViewPageCount = mGifInfos.size() / GIF_COUNT;

        List<GridBaseFragment> fragments = new ArrayList<>();

        for (int i = 0; i < iconsViewPageCount; i++) {
            ArrayList<GifInfo> gifsInPage = new ArrayList<>();
            gifsInPage.addAll(mGifInfos.subList(i * GIF_COUNT, (i + 1) * GIF_COUNT));
            fragments.add(GifGridFragment.newInstance(gifsInPage));
        }
        if (remainder > 0) {
            ArrayList<GifInfo> gifsInPage = new ArrayList<>();
            gifsInPage.addAll(mGifInfos.subList(iconsViewPageCount * GIF_COUNT, iconsViewPageCount * GIF_COUNT + remainder));
            fragments.add(GifGridFragment.newInstance(gifsInPage));
        }
        mEmojisAdapter = new GridPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mEmojisAdapter);
        doPoint(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Dots are redrawn before the duplicate check, so a repeated selection still refreshes
        // them.
        doPoint(position);
        if (mEmojiTabLastSelectedIndex == position) {
            return;
        }
        mEmojiTabLastSelectedIndex = position;
    }

    public void setSendButtonView(int visibility) {
        // Guards calls made before onCreateView has looked up the button.
        if (mSendButton != null) {
            mSendButton.setVisibility(visibility);
        }
    }

    public void setSendButtonBackColor(boolean canSend) {

    }


    private ArrayList<GifInfo> mGifInfos;

    /**
     * Replaces the GIF list in place. A new GifInfo(1) is always placed first, so a null or empty
     * input still leaves one entry.
     */
    public void refreshGifDatas(List<GifInfo> gifInfos) {
        LogUtil.logError("dev at sign >>> refreshGifDatas()"+gifInfos);
        GifInfo firstGit = new GifInfo(1);
        if (mGifInfos == null) {
            mGifInfos = new ArrayList<>();
        }
        mGifInfos.clear();
        mGifInfos.add(firstGit);
        if (gifInfos != null && !gifInfos.isEmpty()) {
            mGifInfos.addAll(gifInfos);
        }
        // Pages are rebuilt only if the GIF tab is showing; otherwise the stored list is used the
        // next time that tab is clicked.
        if (isGIF) {
            initGifesFragments();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Interface for listening for a send click
     */
    public interface OnEmojiconSendClickedListener {
        void onEmojiconSendClicked(View v);
    }

    /**
     * A convenience method to set an emoji spanned on the {@link EditText}
     * Use it if you simply want to have an input support for emoji.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means no cursor, so the emoji goes at the end; otherwise it
        // replaces the selection, and min and max cover a selection made backwards.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end),
                    emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }

        // After the insert, addEmojis is run on the whole text, sized from the EditText's text
        // size.
        if (emojicon.getType() == Emojicon.TYPE_INLINE) {
            EmojiconHandler.addEmojis(BaseApplication.getInstance(), editText.getText(), (int) editText.getTextSize(), 1, (int) editText.getTextSize(), false);
        }
    }

    /**
     * A convenience method to emulate a backspace click
     */
    public static void backspace(EditText editText) {
        // Action 0 is ACTION_DOWN, so a single key-down DEL event is sent, with no matching
        // key-up.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

}
