package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A page of the emoji panel (emoji or GIFs). Pages report clicks to a listener of the given type,
 * found on the host activity, on the nearest parent fragment or on a fragment beside the page that
 * implements it.
 */
public abstract class GridBaseFragment extends Fragment {

    protected <T> T findListener(Context context, Class<T> type) {
        if (type.isInstance(context)) {
            return type.cast(context);
        }
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
        }
        // The panel adds its pages to its own fragment manager, so it is found beside them; pages
        // of a panel opened earlier may stay there too, and are passed over.
        for (Fragment f : getFragmentManager().getFragments()) {
            if (type.isInstance(f) && !(f instanceof GridBaseFragment)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
