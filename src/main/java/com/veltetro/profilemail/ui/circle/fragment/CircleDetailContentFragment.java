/*
 * Shows a RecyclerView whose layout manager never scrolls vertically, with its rows supplied by a
 * CircleDetailContentAdapter built from the fragment's context.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.ui.circle.adapter.CircleDetailContentAdapter;

 public class CircleDetailContentFragment extends BaseEmptyViewFragment {
    private LinearLayoutManager linearLayoutManager;
    private CircleDetailContentAdapter adapter;
    @BindView(R.id.detail_content_notice_recyclerview)
    RecyclerView mRecyclerview;

     /**
      * mRecyclerview must already be bound when this runs, because the layout manager and the
      * adapter are set on it directly.
      */
     @Override
     protected void initContentView() {
         adapter = new CircleDetailContentAdapter(getContext());
         // The overridden canScrollVertically() always returns false, changing one behaviour of this manager from
         // the library default.
         linearLayoutManager = new LinearLayoutManager(getContext()) {
             @Override
             public boolean canScrollVertically() {
                 return false;
             }
         };
         mRecyclerview.setLayoutManager(linearLayoutManager);
         mRecyclerview.setAdapter(adapter);
     }

     /**
      * This override and onDestroyView below only delegate to the base fragment and add no
      * behaviour.
      */
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         return super.onCreateView(inflater, container, savedInstanceState);
     }

     @Override
     public void onDestroyView() {
         super.onDestroyView();
     }

    /**
     * Layout used for this fragment. It must contain detail_content_notice_recyclerview, or the
     * binding throws.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.circle_detail_content_fragment;
    }
}
