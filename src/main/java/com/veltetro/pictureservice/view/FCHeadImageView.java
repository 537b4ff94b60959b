/*
 * A Fresco SimpleDraweeView whose inflating constructors make sure a GenericDraweeHierarchy is
 * set. It keeps the hierarchy the superclass already built, or creates one with
 * FrescoConfig.createHierarchy when none exists.
 */
package com.veltetro.pictureservice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltetro.pictureservice.fresco.FrescoConfig;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class FCHeadImageView extends SimpleDraweeView {
    public FCHeadImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * This method is public, so it can run again later. A repeat call re-sets the current
     * hierarchy and only builds a new one when none is present.
     */
    public void init(Context context){
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if(hierarchy == null){
            hierarchy = FrescoConfig.createHierarchy(context);
        }
        setHierarchy(hierarchy);
    }

    public FCHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FCHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This constructor skips init, so the caller's hierarchy is used exactly as given.
     */
    public FCHeadImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }
}
