package com.veltetro.profilemail.base;

import com.veltetro.lightyear.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The frames of the stamp and approve animations, as drawable ids. The app has one picture for
 * each, so each animation is that one picture.
 */
public class StampAnimFrames {

    private static ArrayList<Integer> frames(Integer... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    public static ArrayList<Integer> firstApproveFrames() {
        return frames(R.drawable.approve_icon1);
    }

    public static ArrayList<Integer> secondApproveFrames() {
        return frames(R.drawable.approve_icon2);
    }

    public static ArrayList<Integer> thirdApproveFrames() {
        return frames(R.drawable.approve_icon3);
    }

    public static ArrayList<Integer> fourthApproveFrames() {
        return frames(R.drawable.approve_icon4);
    }

    public static ArrayList<Integer> fifthApproveFrames() {
        return frames(R.drawable.approve_icon5);
    }

    public static ArrayList<Integer> stampBackgroundFrames() {
        return frames(R.drawable.dialog_stamp_get_background);
    }

    public static ArrayList<Integer> starFrames() {
        return frames(R.drawable.adapter_star_icon);
    }
}
