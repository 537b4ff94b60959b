// Stand-in for LongPressPopup (rm.com.longpresspopup): called when the finger moves onto or off a view of the popup.
package rm.com.longpresspopup;

import android.view.View;

public interface PopupOnHoverListener {
    void onHoverChanged(View view, boolean isHovered);
}
