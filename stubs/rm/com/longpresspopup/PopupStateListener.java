// Stand-in for LongPressPopup (rm.com.longpresspopup): called when the popup shows and when it goes.
package rm.com.longpresspopup;

public interface PopupStateListener {
    void onPopupShow(String popupTag);

    void onPopupDismiss(String popupTag);
}
