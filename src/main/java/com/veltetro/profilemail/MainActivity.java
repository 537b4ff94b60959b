/*
 * Hosts four pages in a pager that the tab bar switches through selectPage, which also closes any
 * open search and marks the matching tab. Launch and new intents go through handleAction, which
 * picks a page or opens another screen by the action code. The screen keeps flags for the home
 * card, the like mode of the centre button and a running reply animation; the animation flag is
 * set when a sent reply's snapshot starts flying to the mailbox icon and blocks both new reply
 * dialogs and new animations until it ends. Emoji and GIF picks are routed to the reply dialog
 * found by its fragment tag. The unread badge is read from the chat database off the main thread
 * on resume and on unread-change events.
 */
package com.veltetro.profilemail;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.Letter;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.LetterSyncEvent;
import com.veltetro.profilemail.data.event.SnapUnReadCountChange;
import com.veltetro.profilemail.data.RegistraionLetterRsp;
import com.veltetro.profilemail.ui.chat.DialogueFragment;
import com.veltetro.profilemail.ui.circle.fragment.CircleMainFragment;
import com.veltetro.profilemail.ui.home.HomeFragment;
import com.veltetro.profilemail.ui.mail.MailFragment;
import com.veltetro.profilemail.ui.mail.ReplyLetterFragment;
import com.chinalwb.are.AREditor;
import com.ralnovo.fun.emojilibs.emoji.Emojicon;
import com.ralnovo.fun.emojilibs.EmojiconGridFragment;
import com.ralnovo.fun.emojilibs.EmojiconsFragment;
import com.ralnovo.fun.emojilibs.GifGridFragment;
import com.ralnovo.fun.emojilibs.GifInfo;
import com.veltetro.profilemail.ui.mail.view.RegistrationGroupView;
import com.veltetro.profilemail.ui.mail.view.SearchGroupView;
import com.veltetro.profilemail.ui.mesh.MeshView;
import com.veltetro.profilemail.ui.search.SearchFragment;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen: a bottom tab bar over a pager of the match cards (home), circles, letters and
 * conversations. The profile tab opens the "mine" page and the centre button publishes a feed.
 * Launch extras (see Navigator.openMainWithAction): an action code (2 space messages, 3 private
 * chats, 5 system notices, 6 letters, 7 a user's profile, 8 a registration letter), a uid and a
 * letter id.
 */
public class MainActivity extends CCActivity implements GifGridFragment.OnGifClickedListener,
        EmojiconsFragment.OnEmojiconSendClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {
    /**
     * Keys for the launch extras read in handleAction: the action code, a user id and a letter id.
     */
    static final String EXTRA_ACTION = "com.veltetro.lava.ui.global.GlobalActivity_select_action_key";
    static final String EXTRA_UID = "com.veltetro.uid_data_key";
    static final String EXTRA_LETTER_ID = "com.veltetro.lava.ui.global.GlobalActivity_select_param_letter_id";

    /**
     * Page indexes match both the slots of the pages array and the pager positions.
     */
    static final int PAGE_HOME = 0;
    static final int PAGE_CIRCLE = 1;
    static final int PAGE_MAIL = 2;
    static final int PAGE_IM = 3;

    RegistrationGroupView gistraterGroup;
    FunViewPager fragmentContainer;
    ImageView tabPostImg;
    LinearLayout tabPost;
    ImageView tabSquareImg;
    LinearLayout tabSquare;
    ImageView tabImImg;
    LinearLayout tabIm;
    ImageView tabProfileImg;
    LinearLayout tabProfile;
    ImageView newFeedTab;
    ConstraintLayout tabBar;
    FrameLayout searchContainer;
    TextView toolRightTips;
    TextView tabPostTips;
    FrameAnimationDrawableImageView mailboxIcon;
    MeshView letterMesh;
    ConstraintLayout replyLetterAnimationLay;
    SearchGroupView searchGroup;

    /** True while a sent reply flies into the mailbox; letter taps wait for it. */
    public boolean replyAnimating;
    /**
     * Cleared when the card is closed; set again whenever the home page is selected.
     */
    private boolean homeCardVisible = true;
    /**
     * When true, the centre button likes the shown card instead of opening the new-feed screen.
     */
    private boolean likeButtonsVisible;
    private final Fragment[] pages = new Fragment[4];
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pages[PAGE_HOME] = new HomeFragment();
        pages[PAGE_CIRCLE] = new CircleMainFragment();
        pages[PAGE_MAIL] = new MailFragment();
        pages[PAGE_IM] = new DialogueFragment();
        fragmentContainer.setScrollble(false);
        // A limit as large as the page count keeps every page alive, so switching tabs doesn't
        // rebuild them.
        fragmentContainer.setOffscreenPageLimit(pages.length);
        fragmentContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            /** After a recreation the pager reuses the restored pages, so the array takes those instead of its new ones. */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keeping the array in step with the pager means casts such as pages[PAGE_MAIL]
                // reach the fragment actually shown.
                return pages[position] = (Fragment) super.instantiateItem(container, position);
            }
        });
        fragmentContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        mailboxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(PAGE_MAIL);
            }
        });
        // Sets the tab state for the first page before an action may move to another.
        updateTabs(PAGE_HOME);
        // A launch without an action extra gets -1, which changes nothing.
        handleAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the new extras rather than the launch ones.
        setIntent(intent);
        handleAction(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is read again on every resume, so counts that changed while away show up.
        refreshPrivateUnreadBadge();
    }

    private void handleAction(Intent intent) {
        int action = intent.getIntExtra(EXTRA_ACTION, -1);
        switch (action) {
            case 2:
                Space space = CCApplication.getInstance().getCurrentSpace();
                if (space != null) {
                    Navigator.openSpaceMessages(this, space);
                }
                break;
            case 3:
                selectPage(PAGE_IM);
                Navigator.openPrivateChatList(this);
                break;
            case 5:
                selectPage(PAGE_IM);
                Navigator.openSystemNotification(this);
                break;
            // Stores the letter id (-1 when absent) on the mail page, then falls through to case 6
            // so the mail page is selected too.
            case 8:
                ((MailFragment) pages[PAGE_MAIL]).setRegisterLetterId(intent.getLongExtra(EXTRA_LETTER_ID, -1));
            case 6:
                selectPage(PAGE_MAIL);
                break;
            case 7:
                long uid = intent.getLongExtra(EXTRA_UID, -1);
                // A missing uid reads as -1 and anything not positive is ignored.
                if (uid > 0) {
                    Navigator.openUserProfile(this, uid);
                }
                break;
            default:
                break;
        }
    }

    private void selectPage(int page) {
        // An open search is closed first so the chosen page isn't covered by it.
        hideSearch();
        fragmentContainer.setCurrentItem(page, false);
        // Called directly because onPageSelected fires only when the page actually changes, so a
        // tap on the current tab still marks its tab.
        updateTabs(page);
    }

    private void updateTabs(int page) {
        tabSquare.setSelected(page == PAGE_HOME);
        tabSquareImg.setSelected(page == PAGE_HOME);
        tabPost.setSelected(page == PAGE_CIRCLE);
        tabPostImg.setSelected(page == PAGE_CIRCLE);
        tabIm.setSelected(page == PAGE_IM);
        tabImImg.setSelected(page == PAGE_IM);
        mailboxIcon.setSelected(page == PAGE_MAIL);
        // The profile tab has no page and is never marked here; returning to home makes the card
        // visible again.
        if (page == PAGE_HOME) {
            homeCardVisible = true;
        }
    }

    void onTabHomeClicked() {
        selectPage(PAGE_HOME);
    }

    void onTabCircleClicked() {
        selectPage(PAGE_CIRCLE);
    }

    void onTabImClicked() {
        selectPage(PAGE_IM);
    }

    void onTabProfileClicked() {
        Navigator.openMine(this);
    }

    /** While a closed match card is shown, the centre button likes that user. */
    void onTabNewFeedClicked() {
        // Both conditions are needed: like mode alone doesn't act while another page is shown.
        if (likeButtonsVisible && isMainTabSelected()) {
            ((HomeFragment) pages[PAGE_HOME]).swipeRightCard();
        } else {
            Navigator.openNewFeed(this, 0, 0, false, false);
        }
    }

    /** Swallows taps on the bar between the tabs, so they don't reach the page below. */
    void emptyClick() {
    }

    public boolean isMainTabSelected() {
        // Guarded against a null pager so callers can ask before the views are in place.
        return fragmentContainer != null && fragmentContainer.getCurrentItem() == PAGE_HOME;
    }

    public boolean isHomeVisible() {
        return homeCardVisible && isMainTabSelected();
    }

    public void setLikeButtonsVisible(boolean visible) {
        likeButtonsVisible = visible;
        // The activated state lets the centre button's drawable show the like mode.
        newFeedTab.setActivated(visible);
    }

    /** Leaves the match cards for the circle feeds. */
    public void closeHomeCard() {
        homeCardVisible = false;
        selectPage(PAGE_CIRCLE);
    }

    /** Marks the card as closed without changing page (the feed below takes over). */
    public void closeCardOnPause() {
        homeCardVisible = false;
    }

    public void dismissHomeCard() {
        closeHomeCard();
    }

    public void showReplyDialog(Letter letter) {
        // A null letter or a reply still flying to the mailbox leaves the tap without effect.
        if (letter == null || replyAnimating) {
            return;
        }
        // The tag is how the emoji and GIF callbacks below find this dialog again.
        new ReplyLetterFragment(letter).show(getSupportFragmentManager(), "reply_letter");
    }

    /** A GIF picked in the reply dialog's panel (its grid reports to this screen) becomes the reply. */
    @Override
    public void onGifClicked(GifInfo item) {
        // Without a reply dialog open the pick is dropped.
        Fragment reply = getSupportFragmentManager().findFragmentByTag("reply_letter");
        if (reply instanceof ReplyLetterFragment) {
            ((ReplyLetterFragment) reply).selectGif(item);
        }
    }

    /** An emoji picked in the reply dialog's panel goes into its text, as ReplyMailActivity does. */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        Fragment reply = getSupportFragmentManager().findFragmentByTag("reply_letter");
        // The editor is found through the dialog's views, so nothing happens until the dialog
        // exists.
        if (!(reply instanceof ReplyLetterFragment) || ((ReplyLetterFragment) reply).getDialog() == null) {
            return;
        }
        AREditor edit = ((ReplyLetterFragment) reply).getDialog().findViewById(R.id.letter_reply_edit_input);
        // this emoji stands for the delete key of the emoji panel
        if (emojicon.getEmoji().equals(Emojicon.fromCodePoint(0x1face).getEmoji())) {
            EmojiconsFragment.backspace(edit.getARE());
        } else {
            EmojiconsFragment.input(edit.getARE(), emojicon);
        }
    }

    /**
     * Sending from the emoji panel does nothing on this screen.
     */
    @Override
    public void onEmojiconSendClicked(View v) {
    }

    /** A reply was sent: its snapshot flies into the mailbox icon. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LetterSyncEvent event) {
        // Only one animation runs at a time; events arriving during one are dropped.
        if (isFinishing() || replyAnimating) {
            return;
        }
        try {
            letterMesh.setBitmap(event.getBitmap());
        } catch (RuntimeException noBitmap) {
            // Events sent for a letter without a snapshot carry no animation.
            return;
        }
        // The flag is set only after the bitmap was accepted, so a failed event doesn't block
        // later ones.
        replyAnimating = true;
        replyLetterAnimationLay.setVisibility(View.VISIBLE);
        int[] mesh = new int[2];
        int[] icon = new int[2];
        letterMesh.getLocationOnScreen(mesh);
        mailboxIcon.getLocationOnScreen(icon);
        // Target is the mailbox icon's centre in the mesh's own coordinates: mesh at (100, 400),
        // icon at (500, 1800) sized 80 by 60 gives (440, 1430).
        float targetX = icon[0] - mesh[0] + mailboxIcon.getWidth() / 2f;
        float targetY = icon[1] - mesh[1] + mailboxIcon.getHeight() / 2f;
        letterMesh.startAnimation(targetX, targetY, 600, new Runnable() {
            @Override
            public void run() {
                // The end callback hides the overlay, drops the bitmap and clears the flag, which
                // reopens reply dialogs and animations.
                replyLetterAnimationLay.setVisibility(View.GONE);
                letterMesh.setBitmap(null);
                replyAnimating = false;
            }
        });
    }

    /** Shows or hides the prompt to write a registration letter. */
    public void setRegistrationData(boolean show, RegistraionLetterRsp data) {
        if (show) {
            // The data is passed only when showing; hiding keeps whatever the view already holds.
            gistraterGroup.setRegisterData(data);
            gistraterGroup.setVisibility(View.VISIBLE);
        } else {
            gistraterGroup.setVisibility(View.GONE);
        }
    }

    /** Shows an empty-list tip inside the view with the given id, or removes it. */
    public void showTip(boolean show, int containerId, int iconRes, String tips) {
        if (show) {
            showEmptyViewById(containerId, iconRes, tips);
        } else {
            // Removal looks the container up by id and passes it to the base class.
            removeEmptyViewFrom((ViewGroup) findViewById(containerId));
        }
    }

    public void showSearchGroup() {
        searchGroup.setVisibility(View.VISIBLE);
        searchGroup.startSearch();
    }

    public void showSearchFragment() {
        if (searchFragment == null) {
            // One SearchFragment is made and reused on each later showing.
            searchFragment = new SearchFragment();
        }
        searchContainer.setVisibility(View.VISIBLE);
        // Allowing state loss lets the commit go through even after the state was saved, at the
        // cost of the change being lost if the screen is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_container, searchFragment).commitAllowingStateLoss();
    }

    /**
     * Returns true only if a search fragment or the search group was showing, so callers can tell
     * whether a back press was used up; the container is hidden either way.
     */
    private boolean hideSearch() {
        boolean shown = false;
        if (searchFragment != null && searchFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
            shown = true;
        }
        searchContainer.setVisibility(View.GONE);
        if (searchGroup.getVisibility() == View.VISIBLE) {
            searchGroup.setVisibility(View.GONE);
            shown = true;
        }
        return shown;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search; only with nothing to close does it go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && hideSearch()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapUnReadCountChange event) {
        // Unread changes re-read the count the same way as a resume does.
        refreshPrivateUnreadBadge();
    }

    /** Shows the unread private message count on the conversations tab (99+ above 99). */
    public void refreshPrivateUnreadBadge() {
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer count) {
                // Example: 5 shows "5", 120 shows the over-ninety-nine text, and 0 hides the badge
                // and clears its text.
                if (count > 0) {
                    toolRightTips.setVisibility(View.VISIBLE);
                    toolRightTips.setText(count > 99 ? getString(R.string.number_over_ninety_nine) : String.valueOf(count));
                } else {
                    toolRightTips.setVisibility(View.GONE);
                    toolRightTips.setText("");
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return ChatDbManager.getInstance().getUnreadCount();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        subscribe(observer);
    }
}
