/*
 * Keeps recently used emoji in SharedPreferences as lines of "type emoji", newest first.
 * onCreateView replaces the list the parent read from its arguments with the stored one.
 * addRecentEmoji reloads the list, moves the emoji to the front, trims it to MAX, saves it and
 * refreshes the grid.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovo.fun.emojilibs.emoji.Emojicon;

import java.util.ArrayList;

/**
 * The page of recently used emoji, newest first, at most 40, kept across runs.
 */
public class EmojiconRecentsGridFragment extends EmojiconGridFragment implements EmojiconRecents {

    private static final String PREFS = "emojicon_recents";
    private static final String KEY = "recents";
    private static final int MAX = 40;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super, so it overrides the argument list; refresh then redraws the already
        // built grid.
        mData = load(inflater.getContext());
        refresh();
        return view;
    }

    @Override
    public void addRecentEmoji(Context context, Emojicon emojicon) {
        ArrayList<Emojicon> recents = load(context);
        // Drops an entry equal to this one, if any, before re-adding it at the front.
        recents.remove(emojicon);
        recents.add(0, emojicon);
        // Trims from the end, so with 41 entries the oldest one goes.
        while (recents.size() > MAX) {
            recents.remove(recents.size() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (Emojicon e : recents) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            // Type 1 with emoji text E is stored as "1 E".
            sb.append(e.getType()).append(' ').append(e.getEmoji());
        }
        // apply writes in the background; mData is updated at once, so the grid does not wait for
        // the write.
        prefs(context).edit().putString(KEY, sb.toString()).apply();
        mData = recents;
        refresh();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static ArrayList<Emojicon> load(Context context) {
        ArrayList<Emojicon> recents = new ArrayList<>();
        // Nothing stored yields an empty list.
        String stored = prefs(context).getString(KEY, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String line : stored.split("\n")) {
                int space = line.indexOf(' ');
                // A line needs a non-empty type before its first space; lines without one, or with
                // a type that is not a number, are skipped.
                if (space > 0) {
                    try {
                        // Only the first space splits the line, so emoji text may itself hold
                        // spaces.
                        recents.add(new Emojicon(line.substring(space + 1), Integer.parseInt(line.substring(0, space))));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return recents;
    }
}
