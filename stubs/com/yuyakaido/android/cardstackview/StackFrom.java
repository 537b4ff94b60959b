// Stand-in for CardStackView (com.yuyakaido.android.cardstackview): on which side the cards under the top one peek out.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    Top,
    Bottom
}
