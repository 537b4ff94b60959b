package com.veltetro.profilemail.greendao.schema;

import android.text.TextUtils;

/**
 * What a birthday ("yyyy-MM-dd") says about a user: the star sign and the age group ("90后",
 * "95后", "00后": born in the first or second half of a decade). An unreadable birthday gives "".
 */
public class BirthdayHelper {

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** The day of each month on which the next sign starts (January 20 starts 水瓶座, ...). */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    public static String getConstellation(String birthday) {
        int[] ymd = parse(birthday);
        if (ymd == null) return "";
        int month = ymd[1], day = ymd[2];
        int index = day >= SIGN_START_DAY[month - 1] ? month : month - 1;
        return SIGNS[index % 12];
    }

    public static String getAgeSection(String birthday) {
        int[] ymd = parse(birthday);
        if (ymd == null) return "";
        int section = ymd[0] - ymd[0] % 5;
        return String.format("%02d后", section % 100);
    }

    private static int[] parse(String birthday) {
        if (TextUtils.isEmpty(birthday)) return null;
        String[] parts = birthday.trim().split("-");
        if (parts.length < 3) return null;
        try {
            int y = Integer.parseInt(parts[0]), m = Integer.parseInt(parts[1]);
            int d = Integer.parseInt(parts[2].length() > 2 ? parts[2].substring(0, 2) : parts[2]);
            if (m < 1 || m > 12 || d < 1 || d > 31) return null;
            return new int[]{y, m, d};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
