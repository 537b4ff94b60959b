/*
 * Shows one page of GIF entries in a grid and passes taps to a listener taken from the context or
 * the parent fragment. The page's list arrives as a parcelable list in the fragment arguments and
 * is bound to the grid in onViewCreated.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class GifGridFragment extends GridBaseFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_EMOJICONS = "gifes_source";

    private ArrayList<GifInfo> mGifs;

    public interface OnGifClickedListener {
        void onGifClicked(GifInfo item);
    }

    private OnGifClickedListener mOnGifClickedListener;

    protected static GifGridFragment newInstance(ArrayList<GifInfo> emojicons) {
        return newInstance(emojicons, false);
    }

    protected static GifGridFragment newInstance(ArrayList<GifInfo> emojicons, boolean useSystemDefault) {
        GifGridFragment gifGridFragment = new GifGridFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_EMOJICONS, emojicons);
        gifGridFragment.setArguments(args);
        return gifGridFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is checked before the parent fragment; unlike EmojiconsFragment, no listener
        // is not an error, and taps are then ignored.
        if (context instanceof OnGifClickedListener) {
            mOnGifClickedListener = (OnGifClickedListener) context;
        } else if (getParentFragment() instanceof OnGifClickedListener) {
            mOnGifClickedListener = (OnGifClickedListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gifs_grid, container, false);
    }

    @Override
    public void onDetach() {
        mOnGifClickedListener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnGifClickedListener != null) {
            // The item comes from the grid's adapter at the tapped position, not from mGifs
            // directly.
            mOnGifClickedListener.onGifClicked((GifInfo) parent.getItemAtPosition(position));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the argument, but onViewCreated reads the list only from
        // getArguments.
        outState.putParcelableArrayList(ARG_EMOJICONS, mGifs);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final GridView gridView = (GridView) view.findViewById(R.id.gifs_gridview);
        mGifs = getArguments().getParcelableArrayList(ARG_EMOJICONS);
        gridView.setAdapter(new GifAdapter(view.getContext(), mGifs));
        gridView.setOnItemClickListener(this);
    }

}
