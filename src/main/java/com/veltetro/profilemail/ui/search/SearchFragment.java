/*
 * Runs a search screen with a text field and a three-page result pager, and hands each search key
 * to the child fragment of the page currently shown. A search starts when the keyboard's search
 * action fires, when a hot key is long-clicked, or when the user switches pages while the field
 * holds text. All three paths call search(), which reads the pager's current item and forwards the
 * key to that page's fragment. SearchPagerAdapter creates the child fragments with the field's
 * current text as their first key. It stores them in the three fields that search() reads.
 */
package com.veltetro.profilemail.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.scrollable.ScrollableHelper;
import com.veltetro.profilemail.data.HotSearchKey;
import com.veltetro.profilemail.ui.feed.FeedListFragment;
import com.veltetro.profilemail.ui.search.adapter.HotKeysAdapter;
import com.xw.repo.XEditText;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class SearchFragment extends BaseEmptyViewFragment implements ScrollableHelper.ViewProvider {

    /**
     * These view fields are assigned by SearchFragment_ViewBinding and set back to null by its
     * unbind, so they hold views only between those two calls.
     */
    @BindView(R.id.edit_search)
    XEditText editSearch;
    /**
     * The id comes from the R class of com.ralnovo.fun.emojilibs, not this module's R, and the
     * binding class uses that same id.
     */
    @BindView(com.ralnovo.fun.emojilibs.R.id.cancel)
    TextView cancel;
    @BindView(R.id.search_lay)
    ConstraintLayout searchLay;
    @BindView(R.id.hot_point_list)
    RecyclerView hotPointList;
    @BindView(R.id.hot_point)
    LinearLayout hotPoint;
    @BindView(R.id.key_suggest_list)
    RecyclerView keySuggestList;

    @BindView(R.id.search_result_indicator)
    MagicIndicator searchResultIndicator;
    @BindView(R.id.search_result_viewpager)
    FunViewPager searchResultViewpager;
    @BindView(R.id.search_result)
    LinearLayout searchResult;
    @BindView(R.id.search_root)
    View searchRoot;

    /**
     * Feeds hotPointList; long-clicking one of its items copies the key into the field and
     * searches it.
     */
    private HotKeysAdapter hotKeysAdapter;

    /**
     * Created in setupViews on the child fragment manager, so the pages it adds belong to this
     * fragment.
     */
    private SearchPagerAdapter pagerAdapter;
    /**
     * These three are assigned in SearchPagerAdapter.instantiateItem and stay null until the pager
     * creates or restores that page. search() skips any of them that is null or not yet added.
     */
    FeedListFragment feedListFragment;
    CircleSearchFragment circleSearchFragment;
    UserSearchFragment userSearchFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the base class, which inflates getLayoutRes().
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // swallow clicks so they do not reach views underneath
        view.setOnClickListener(v -> {

        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initContentView() {
        // bindEvents only registers listeners, so it can run before setupViews creates the pager
        // that search() reads when those listeners fire.
        ActivityUtils.adjustForStatusBar(getActivity(), searchRoot);
        bindEvents();
        setupViews();
        // After setup only the result area is visible. Within this class the hot-key and
        // suggestion areas are only hidden, here.
        setHotPointVisible(false);
        setKeySuggestVisible(false);
        setSearchResultVisible(true);
    }

    private void setupIndicator(){
        // The title order must match SearchPagerAdapter.getItem: index 0 is the feed page, 1 the
        // circle page and 2 the user page.
        final String[] titles = new String[]{
                getString(R.string.tiezi),
                getString(R.string.circle),
                getString(R.string.user)
        };

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        // Adjust mode spreads the titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter(){
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getColorCompat(R.color.color_999999));
                simplePagerTitleView.setSelectedColor(getColorCompat(R.color.color_333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener(v -> {
                    // Changing the page this way also fires onPageSelected, so a non-empty search
                    // field is searched again on the new page.
                    searchResultViewpager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The indicator line is a fixed 32 by 4 with a 13 offset, each converted from dp
                // to pixels through UIUtil.dip2px for the given context.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setYOffset(UIUtil.dip2px(context,13));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context,4));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context,32));
                linePagerIndicator.setColors(Color.parseColor("#4CE4E4"));
                return linePagerIndicator;
            }
        });
        searchResultIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted title follows swipes as well as taps.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(searchResultIndicator, searchResultViewpager);

    }

    private void setupViews() {
        pagerAdapter = new SearchPagerAdapter(getActivity(), getChildFragmentManager());
        searchResultViewpager.setAdapter(pagerAdapter);
        searchResultViewpager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every other page within range of the current one.
        // Once created, all three fragments stay alive, and search() finds them still added.
        searchResultViewpager.setOffscreenPageLimit(2);

        hotKeysAdapter = new HotKeysAdapter();
        // Three spans in horizontal orientation give three rows of keys that scroll sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        hotPointList.setLayoutManager(staggeredGridLayoutManager);
        hotPointList.setAdapter(hotKeysAdapter);
        hotKeysAdapter.setItemLongClickListener((pos, t) -> {
            LogUtil.logDebugDefault("mSubjectAdapter onItemClick:" + t);
            // Items are cast to HotSearchKey; a null item is skipped, so nothing is searched.
            HotSearchKey searchKey = (HotSearchKey) t;
            if(searchKey != null) {
                // Setting the text also feeds the debounced text stream, but that observer does
                // nothing, so only the explicit search() call runs a query.
                editSearch.setText(searchKey.getText());
                search(searchKey.getText());
            }
        });

        searchResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The untrimmed text is re-sent each time a page is selected. For example, after
                // searching "cat" on page 0, swiping to page 2 calls
                // userSearchFragment.search("cat"). That page reloads only if its own key differs.
                if(!TextUtils.isEmpty(editSearch.getText())){
                    search(editSearch.getText().toString());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the adapter is set, because binding the indicator needs the pager it follows.
        setupIndicator();
    }

    @Override
    public View getScrollableView() {
        // Returns null, so this fragment offers no scrollable view to ScrollableHelper.
        return null;
    }

    void setHotPointVisible(boolean visible) {
        hotPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setKeySuggestVisible(boolean visible) {
        keySuggestList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setSearchResultVisible(boolean visible) {
        searchResult.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(com.ralnovo.fun.emojilibs.R.id.cancel)
    public void onViewClicked() {
        // Cancel closes the whole screen by asking the hosting activity to remove this fragment.
        getCCActivity().removeFragment(this);
    }

    void bindEvents() {
        // Text changes are debounced by 500 ms and delivered on the scheduler from AndroidSchedulers.mainThread().
        // The observer is empty, so typing alone never starts a search.
        Observable<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> rxTextView = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(editSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.observers.DisposableObserver textObserver = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
                    @Override
                    public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent keyWord) {
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };
        rxTextView.subscribeWith(textObserver);

        // The observer is handed to the base class's subscribe, the same call UserSearchFragment
        // uses for its request callbacks.
        subscribe(textObserver);

        // Only the keyboard's search action is handled. It returns true even when the trimmed key
        // is empty, which consumes the action without searching. Any other action returns false
        // and gets default handling.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = editSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    // The keyboard is hidden only when a non-empty key is actually searched.
                    CommonUtils.hideKeyboard(getActivity(), editSearch);
                    search(key);
                }
                return true;
            }
            return false;
        });

    }

    /**
     * Chooses the target by the pager's current item. If that page's fragment is still null or not
     * added, the key is dropped, and the page will only get the field text it was created with.
     * The feed page takes the key through setSearchKey, while the circle and user pages take it
     * through search.
     */
    private void search(String key){
        if(searchResultViewpager.getCurrentItem() == 0){
            if(feedListFragment != null && feedListFragment.isAdded()){
                feedListFragment.setSearchKey(key);
            }
        }else if(searchResultViewpager.getCurrentItem() == 1){
            if(circleSearchFragment != null && circleSearchFragment.isAdded()){
                circleSearchFragment.search(key);
            }
        }else if(searchResultViewpager.getCurrentItem() == 2){
            if(userSearchFragment != null && userSearchFragment.isAdded()){
                userSearchFragment.search(key);
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its manager has no fragment for a position.
     * instantiateItem also runs for restored fragments, so both methods write the three fields.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {

        public SearchPagerAdapter(Context ctx, FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position ==0){
                FeedListFragment feedListFragment = new FeedListFragment();
                Bundle bundle = new Bundle();
                // The feed page gets the trimmed text, while the circle and user pages below get
                // the text untrimmed.
                bundle.putString("DATA_SOURCE_PARAM_SEARCH_KEY",editSearch.getText().toString().trim());
                bundle.putInt("DATA_SOURCE_PARAM", 7);
                feedListFragment.setArguments(bundle);
                // The local variable shadows the field, so the outer instance is named explicitly
                // to store it.
                SearchFragment.this.feedListFragment = feedListFragment;
                return feedListFragment;
            }else if(position ==1) {
                circleSearchFragment = CircleSearchFragment.newInstance(editSearch.getText().toString());
                return circleSearchFragment;
            }else if(position ==2) {
                userSearchFragment = UserSearchFragment.newInstance(editSearch.getText().toString());
                return userSearchFragment;
            }
            // getCount limits positions to 0 through 2, so this null return is not reached through
            // the pager.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing fragment from the manager if there is one,
            // otherwise the one from getItem. Recording it here keeps the fields valid after the
            // framework recreates the fragments.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FeedListFragment) {
                SearchFragment.this.feedListFragment = (FeedListFragment) item;
            } else if (item instanceof CircleSearchFragment) {
                circleSearchFragment = (CircleSearchFragment) item;
            } else if (item instanceof UserSearchFragment) {
                userSearchFragment = (UserSearchFragment) item;
            }
            return item;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed whenever notifyDataSetChanged runs,
            // so each page is instantiated again.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Three pages, matching the three indicator titles.
            return 3;
        }
    }
}
