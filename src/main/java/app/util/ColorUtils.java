/*
 * Turns color strings into Android color ints or reorders their hex digits, catching and printing
 * failures instead of throwing them.
 */
package app.util;

import android.graphics.Color;

import com.veltetro.base.util.LogUtil;

public class ColorUtils {

    /**
     * An unparseable string gives 0, which as an Android color int is fully transparent black.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String normalizeColor(String color) {
        try {
            if (color.startsWith("0x") || color.startsWith("0X")) {
                color = color.substring(2);
            }
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            // A nine-character value has its last two hex digits moved to the front: "0x11223344"
            // becomes "#11223344" and then "#44112233".
            if (color.length() == 9) {
                StringBuilder builder = new StringBuilder();
                builder.append('#');
                builder.append(color.substring(7, 9));
                builder.append(color.substring(1, 7));
                LogUtil.logDebugDefault("argb:" + builder);
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Strings of any other length come back with only the prefix changed; a null input throws
        // inside the try and is returned as null.
        return color;
    }
}
