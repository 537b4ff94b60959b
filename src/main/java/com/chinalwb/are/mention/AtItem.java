/*
 * Holds one mention target: a display name, a key string and the fields parsed from that key. An
 * item is built either from a name and key, or from the rich text "@name(key) " that toRichText
 * writes. Both paths run parseKeys after storing the key. The setters change single fields without
 * re-parsing or rewriting the key, so the key and the parsed fields can differ afterwards.
 */
package com.chinalwb.are.mention;

import android.graphics.Color;
import android.text.TextUtils;

import app.util.ColorUtils;
import app.util.CommonUtils;

import java.io.Serializable;

public class AtItem implements Serializable {
    public static final int TARGET_TYPE_USER = 0; //user
    public static final int TARGET_TYPE_ROLE = 1; //role

    private String mKey;
    private String mTargetName;
    private String mColor = ""; // 高亮文字颜色
    private int type; // ta或者团队，默认为ta
    private long targetID;
    private int showAt = 1; // 是否显示@符号,0:不显示;1:显示
    private int showSpace = 1; // at符号后面空格是否显示,0:不显示;1:显示,默认是展示的
    private int bold = 1;
    private int person = 0;

    public AtItem(String mKey, String mTargetName) {
        this(mKey, mTargetName, "");
    }

    public AtItem(String mKey, String mTargetName, String mColor) {
        super();
        this.mKey = mKey;
        this.mTargetName = mTargetName;
        this.mColor = mColor;
        parseKeys(mKey);
    }

    /**
     * The key is colon-separated as type:targetID:showAt:showSpace:bold:color:person, and fields
     * beyond the key's length keep their defaults. For "1:42:0", type is 1, targetID is 42 and
     * showAt is 0, while showSpace and bold stay 1. A sixth field replaces any color passed to the
     * constructor, since this runs after mColor is assigned.
     */
    private void parseKeys(String keys) {
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        String[] array = keys.split(":");
        if (array.length > 0) {
            type = CommonUtils.parseInt(array[0]);
        }
        if (array.length > 1) {
            targetID = CommonUtils.parseLong(array[1]);
        }
        if (array.length > 2) {
            showAt = CommonUtils.parseInt(array[2]);
        }
        if (array.length > 3) {
            showSpace = CommonUtils.parseInt(array[3]);
        }
        if (array.length > 4) {
            bold = CommonUtils.parseInt(array[4]);
        }
        if (array.length > 5) {
            mColor = array[5];
        }
        if (array.length > 6) {
            person = CommonUtils.parseInt(array[6]);
        }
    }

    public String toRichText() {
        StringBuilder sb = new StringBuilder();
        sb.append("@").append(mTargetName);
        sb.append("(").append(mKey).append(")");
        sb.append(" ");

        return sb.toString();
    }

    public AtItem(String richText) {//  形式为"@name(key) "
        // The name runs from after "@" to the first "(", and the key drops the trailing ")" and
        // space. For "@Ann(0:7) ", leftIndex is 4, which gives name "Ann" and key substring(5, 8),
        // "0:7".
        int leftIndex = richText.indexOf("(");
        this.mTargetName = richText.substring(1, leftIndex);
        this.mKey = richText.substring(leftIndex + 1, richText.length() - 2);
        parseKeys(mKey);
    }

    public String getKey() {
        return mKey;
    }

    public String getTargetName() {
        return mTargetName;
    }

    public int getColor() {
        return ColorUtils.parseColor(ColorUtils.normalizeColor(mColor));
    }

    public boolean hasValidColor() {
        boolean isNormal = false;
        // True only when the color is non-empty and Color.parseColor accepts its normalized form;
        // any throwable from parsing is caught and leaves the result false.
        if (!TextUtils.isEmpty(mColor)) {
            try {
                Color.parseColor(ColorUtils.normalizeColor(mColor));
                isNormal = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return isNormal;
    }

    public String getColorStr() {
        return mColor;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setColor(String color) {
        this.mColor = color;
    }

    public void setTargetName(String targetName) {
        this.mTargetName = targetName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTargetID() {
        return targetID;
    }

    public void setTargetID(long targetID) {
        this.targetID = targetID;
    }

    public int getShowAt() {
        return showAt;
    }

    /**
     * Only the value 1 counts as shown; 0 or any other parsed number reads as false.
     */
    public boolean showAt() {
        return getShowAt() == 1 ? true : false;
    }

    public void setShowAt(int showAt) {
        this.showAt = showAt;
    }

    public int getBold() {
        return bold;
    }

    public boolean showBold() {
        return getBold() == 1 ? true : false;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public int getPerson() {
        return person;
    }

    public boolean showPerson() {
        return getPerson() == 1 ? true : false;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public int getShowSpace() {
        return showSpace;
    }

    public boolean showSpace() {
        return getShowSpace() == 1 ? true : false;
    }

    public void setShowSpace(int showSpace) {
        this.showSpace = showSpace;
    }
}
