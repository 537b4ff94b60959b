/*
 * One page of an emoji panel, shown as a grid. newInstance stores the page type, the emoji list
 * and the system-default flag as arguments. onCreateView reads them back into mData and builds the
 * grid and its adapter. onAttach looks up a click listener and a recents store from the context,
 * and onDetach drops both. A click is sent to the listener and, except for the delete key, to the
 * recents store.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ralnovo.fun.emojilibs.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of emoji. The code 0x1FACE stands for the delete key and is shown as one.
 */
public class EmojiconGridFragment extends GridBaseFragment implements AdapterView.OnItemClickListener {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String ARG_TYPE = "emojicon_type";
    private static final String ARG_EMOJICONS = "emojicons";
    private static final String ARG_USE_SYSTEM_DEFAULT = "useSystemDefaults";

    /**
     * Items are matched against this string, both to draw the delete cell and to keep it out of
     * the recents.
     */
    static final String DELETE_EMOJI = new String(Character.toChars(0x1FACE));

    /**
     * Protected so a subclass can put in its own list; the adapter reads it on every call, so a
     * swap shows after refresh.
     */
    protected List<Emojicon> mData = new ArrayList<>();
    private boolean mUseSystemDefault;
    private OnEmojiconClickedListener mOnEmojiconClickedListener;
    private EmojiconRecents mRecents;
    private EmojiAdapter mAdapter;

    /**
     * @param type 1: small emoji, 8 to a row; any other: large, 4 to a row
     */
    public static EmojiconGridFragment newInstance(int type, ArrayList<Emojicon> emojicons, boolean useSystemDefault) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putSerializable(ARG_EMOJICONS, emojicons);
        args.putBoolean(ARG_USE_SYSTEM_DEFAULT, useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either lookup may give null; onItemClick checks each before use.
        mOnEmojiconClickedListener = findListener(context, OnEmojiconClickedListener.class);
        mRecents = findListener(context, EmojiconRecents.class);
    }

    @Override
    public void onDetach() {
        mOnEmojiconClickedListener = null;
        mRecents = null;
        super.onDetach();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the page uses an empty list, type 1 (8 columns) and a false flag.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Object list = args.getSerializable(ARG_EMOJICONS);
        if (list instanceof List) {
            // A new list, so later changes to mData leave the argument list alone.
            mData = new ArrayList<>((List<Emojicon>) list);
        }
        mUseSystemDefault = args.getBoolean(ARG_USE_SYSTEM_DEFAULT);
        GridView grid = new GridView(inflater.getContext());
        // Type 1 gives 8 columns; any other value, for example 2, gives 4.
        grid.setNumColumns(args.getInt(ARG_TYPE, 1) == 1 ? 8 : 4);
        grid.setGravity(Gravity.CENTER);
        mAdapter = new EmojiAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    /**
     * Does nothing before onCreateView has made the adapter.
     */
    protected void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnEmojiconClickedListener != null) {
            // The listener receives the delete key too, so it can act on it.
            mOnEmojiconClickedListener.onEmojiconClicked(mData.get(position));
        }
        // A picked emoji, not the delete key, goes first on the panel's recents page.
        if (mRecents != null && !DELETE_EMOJI.equals(mData.get(position).getEmoji())) {
            mRecents.addRecentEmoji(getContext(), mData.get(position));
        }
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Emojicon getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only an EmojiconTextView is reused; any other recycled view is replaced.
            EmojiconTextView cell = convertView instanceof EmojiconTextView ? (EmojiconTextView) convertView
                    : new EmojiconTextView(parent.getContext());
            // Read for each cell; missing arguments count as small, so cells are 24sp, otherwise
            // 40sp.
            boolean small = getArguments() == null || getArguments().getInt(ARG_TYPE, 1) == 1;
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, small ? 24 : 40);
            // Must come before setText, because EmojiconTextView applies the flag while setting
            // text.
            cell.setUseSystemDefault(mUseSystemDefault);
            String emoji = getItem(position).getEmoji();
            cell.setText(DELETE_EMOJI.equals(emoji) ? "\u232B" : emoji);
            return cell;
        }
    }
}
