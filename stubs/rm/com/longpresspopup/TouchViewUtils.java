// Stand-in for LongPressPopup (rm.com.longpresspopup): tells whether a touch lies on a view.
package rm.com.longpresspopup;

import android.view.MotionEvent;
import android.view.View;

public final class TouchViewUtils {
    public static boolean isTouchInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth() && y >= location[1] && y < location[1] + view.getHeight();
    }
}
