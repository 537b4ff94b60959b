/*
 * Shows a searchable list of country codes beside a strip of initial letters. updateCountries
 * sorts a list, builds the strip from its initials and passes the list to CountryCodeAdapter.
 * onCreate calls it with every code, and the search action calls it with a filtered list. Touching
 * the strip shows a floating letter and scrolls to that letter's label row. Picking a row is
 * handled in the adapter, which returns the choice as the activity result.
 */
package com.veltetro.profilemail.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.data.CountryCode;
import com.veltetro.profilemail.phone.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  国家选择界面
 */
public class CountryCodeActivity extends CCActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.edit_search) EditText editSearch;
    @BindView(R.id.cursor_view) TextView cursorView;
    @BindView(R.id.letter_layout) LinearLayout letterLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.root_view) View rootView;

    LinearLayoutManager layoutManager;
    CountryCodeAdapter adapter;

    /**
     * Letters currently shown in the strip. touchLetters reads this to map a touch height to a
     * letter; it is assigned only when there are at least two letters.
     */
    private List<String> letters = null;

    @OnClick(R.id.close_page)
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CountryCodeAdapter(this);
        recyclerView.setAdapter(adapter);
        editSearch.setOnEditorActionListener(this);
        ActivityUtils.setupRootView(this, rootView);
        updateCountries(PhoneUtils.loadCountryCodes());
    }

    /**
     * 提取首字母列表
     */
    private List<String> extractInitials(List<CountryCode> countryCodes) {
        // A null or empty input yields null, which showLetterIndex treats as a reason to hide the
        // strip.
        if (countryCodes == null || countryCodes.isEmpty()) {
            return null;
        }

        List<String> result = new ArrayList<>();
        // Relies on the list already being sorted, as updateCountries does first, so equal
        // initials sit next to each other. For example, initials A, A, B, C, C give [A, B, C].
        char currentLetter = 0;

        for (CountryCode item : countryCodes) {
            if (currentLetter != item.getEnglishFirst()) {
                currentLetter = item.getEnglishFirst();
                result.add(String.valueOf(item.getEnglishFirst()));
            }
        }

        return result;
    }

    private void showLetterIndex(List<String> letters) {
        // A single letter gives no useful index, so the strip is hidden unless there are at least
        // two.
        if (letters != null && letters.size() > 1) {
            this.letters = letters;
            letterLayout.setVisibility(View.VISIBLE);
        } else {
            letterLayout.setVisibility(View.GONE);
            return;
        }

        letterLayout.removeAllViews();

        for (String l : letters) {
            TextView textView = new TextView(this);
            int padding = DensityUtil.dpToPx(this, 8.0F);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.app_primary_color));
            textView.setText(l);
            letterLayout.addView(textView);
        }
    }

    private void updateCountries(List<CountryCode> countryCodes) {
        // Sorts the given list in place by CountryCode's own ordering. Both the initials
        // extraction and the adapter's label grouping depend on this ordering.
        Collections.sort(countryCodes);
        List<String> initials = extractInitials(countryCodes);
        showLetterIndex(initials);
        adapter.setCountries(countryCodes);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled. Returning false for any other action lets
        // the default handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = editSearch.getText().toString().trim().toLowerCase();
            List<CountryCode> result = new ArrayList<>();
            // An empty query restores the full list. Otherwise an item matches when the lowercased
            // keyword appears in its name or in its lowercased English name; for example, "chi"
            // matches an English name of "China".
            if (TextUtils.isEmpty(keyword)) {
                result = PhoneUtils.loadCountryCodes();
            } else {
                for (CountryCode item : PhoneUtils.loadCountryCodes()) {
                    String name = item.getName();
                    String englishName = item.getEnglishName().toLowerCase();
                    if (name.contains(keyword) || englishName.contains(keyword)) {
                        result.add(item);
                    }
                }
            }
            updateCountries(result);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.onActivityResumed(this);
    }

    @OnTouch(R.id.letter_layout)
    boolean touchLetters(View v, MotionEvent event) {
        final int height = letterLayout.getHeight();
        final int width = letterLayout.getWidth();
        final int top = letterLayout.getTop();
        final int cursorHeight = cursorView.getHeight();
        float y = event.getY();
        // A touch above or below the strip hides the floating letter and gives up the gesture.
        boolean isOutside = (y < 0 || y > height);

        if (isOutside) {
            cursorView.setVisibility(View.GONE);
            return false;
        }

        // Splits the strip height evenly across the letters. With a height of 260 and 26 letters,
        // each slot is 10 px, so y 37 maps to index 3.
        int itemHeight = height / letters.size();
        int index = (int)(y / itemHeight);

        // Integer division can leave a remainder at the bottom. With a height of 265 and 26
        // letters, slots are 10 px, so y 262 gives index 26, which this check rejects.
        if (index >= letters.size()) {
            return false;
        }

        String letter = letters.get(index);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                cursorView.setVisibility(View.GONE);
                break;
            default:
                cursorView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cursorView.getLayoutParams();
                // Centres the floating letter on the finger, measured from the strip's top in its
                // parent. For example, a top of 100, a cursor height of 40 and y 37 give a top
                // margin of 117.
                lp.topMargin = (int)(top - cursorHeight / 2 + y);
                cursorView.setLayoutParams(lp);
                cursorView.setText(letter);
                int position = adapter.getLetterPosition(letter);
                layoutManager.scrollToPositionWithOffset(position, 0);
                break;
        }

        return true;
    }

}
