/*
 * A Fresco SimpleDraweeView whose inflating constructors keep any hierarchy the superclass built.
 * When there is none, they install the one from FrescoConfig.createHierarchy.
 */
package com.veltetro.pictureservice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltetro.pictureservice.fresco.FrescoConfig;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class FCImageView extends SimpleDraweeView {
    public FCImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The method can be called again at any time. It changes nothing unless the view has no
     * hierarchy yet.
     */
    public void init(Context context){
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if(hierarchy == null){
            hierarchy = FrescoConfig.createHierarchy(context);
        }
        setHierarchy(hierarchy);
    }

    public FCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * There is no init call here, so FrescoConfig is never consulted and the passed hierarchy
     * stands.
     */
    public FCImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }
}
