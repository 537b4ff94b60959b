// Stand-in for LongPressPopup (rm.com.longpresspopup): called once the popup's layout is inflated.
package rm.com.longpresspopup;

import android.view.View;

public interface PopupInflaterListener {
    void onViewInflated(String popupTag, View root);
}
