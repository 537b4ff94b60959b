/*
 * Static helpers for an Android app: soft-keyboard control, date and relative-time formatting, a
 * single reused Toast, network and Wi-Fi checks, user-agent building, file-size and zodiac text,
 * recursive deletion, and opening settings or URLs. Many methods catch their own exceptions, print
 * the trace and return a fallback such as an empty string, null or false instead of throwing. The
 * shared state is a cached Toast, a cached app user agent and three date formatters reused across
 * calls. formatRelativeTime builds on formatHourMinute and the pattern formatters,
 * getZodiacFromBirthday on getConstellation, and getFullUserAgent on the two user-agent builders.
 */
package com.veltetro.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.veltetro.base.BaseApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * The Toast is created on the first show and reused after that; each later call only changes
     * its text and duration.
     */
    private static Toast toast;

    /**
     * Hides the soft keyboard for the window that holds v; flag 0 hides it whether it was opened
     * explicitly or implicitly. A null view or a missing service ends in the caught exception,
     * which is printed instead of propagated.
     */
    public static void hideKeyboard(Context context, View v) {
        try {
            InputMethodManager imm
                    = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view takes focus first, then the keyboard is shown for it; an already visible
        // keyboard stays up. Before its window has focus (a call from onCreate) showSoftInput
        // can't show it, so the toggle is used then.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        if (!imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Formatters shared by every call, in the default time zone: yearFormat gives the year
     * followed by 年, and monthDayFormat gives a zero-padded month and day followed by 月 and 日.
     */
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Splits one timestamp into year text and month-day text; it returns null only if formatting
     * throws.
     */
    public static String[] formatDatePair(long timeMillis) {
        try {
            String[] strings = new String[2];
            Date date = new Date();
            date.setTime(timeMillis);
            strings[0] = yearFormat.format(date);
            strings[1] = monthDayFormat.format(date);
            return strings;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Day-only yyyy-MM-dd formatter shared by getTodayDate and formatDate.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Returns today's local date as yyyy-MM-dd, or an empty string if formatting fails.
     */
    public static String getTodayDate() {
        try {
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDate(long timeMillis) {
        try {
            Date date = new Date();
            date.setTime(timeMillis);
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String formatDateTime(long timeMillis) {
        try {
            Date date = new Date();
            date.setTime(timeMillis);
            // A new formatter is built on each call; a is the locale's AM/PM marker and hh the
            // 12-hour clock, so the hour runs from 01 to 12 and the marker tells morning from
            // afternoon.
            return new SimpleDateFormat("yyyy-MM-dd ahh:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Formats with a caller-supplied pattern in the default locale and time zone; an invalid
     * pattern throws IllegalArgumentException to the caller. formatTimeWithPattern below does
     * exactly the same.
     */
    public static String formatDateWithPattern(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(millis));
    }


    /**
     * 24-hour HH:mm of the timestamp; formatRelativeTime uses it for today and yesterday.
     */
    public static String formatHourMinute(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(timeMillis));
    }

    public static String formatTimeWithPattern(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(millis));
    }

    /**
     * Null or empty messages are dropped without showing anything; any other message shows for the
     * short duration.
     */
    public static void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string resource through the application object, so an empty resource string
     * also shows nothing.
     */
    public static void showToastRes(int messageRes) {
        showToast(BaseApplication.getApp().getString(messageRes));
    }

    /**
     * The Toast is built from the application context, so callers need no Context of their own.
     */
    public static void showToastWithDuration(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getApp(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * Builds a numeric id from the current time. Month, day, hour, minute, second and millisecond
     * digits are written into sb, nf then appends its formatting of 0 to the same buffer, and the
     * joined digits are parsed as a long. Two calls in the same millisecond therefore give the
     * same id.
     */
    public static long generateUniqueId() {
        FieldPosition pos = new FieldPosition(0);
        SimpleDateFormat df = new SimpleDateFormat("MMddHHmmssS");
        NumberFormat nf = new DecimalFormat("0613");
        Calendar c = Calendar.getInstance();
        StringBuffer sb = new StringBuffer();
        df.format(c.getTime(), sb, pos);
        nf.format(0, sb, pos);
        return Long.valueOf(sb.toString());
    }

    /**
     * Returns the installed versionName of this package, or an empty string when the package
     * lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    /**
     * True as soon as any network reported by getAllNetworkInfo is in the CONNECTED state,
     * whatever its type. A missing service or any exception leaves it false, and the result is
     * logged on every call.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] ns = connectivity.getAllNetworkInfo();
                if (ns != null) {
                    for (int i = 0; i < ns.length; i++) {
                        NetworkInfo nis = ns[i];
                        if (nis.getState() == NetworkInfo.State.CONNECTED) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logDebugDefault("isNetworkAvailable=" + result);
        return result;
    }

    /**
     * Same scan as isNetworkAvailable, but only a CONNECTED entry of TYPE_WIFI counts, and null
     * entries are skipped.
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] ns = connectivity.getAllNetworkInfo();
                if (ns != null) {
                    for (int i = 0; i < ns.length; i++) {
                        NetworkInfo nis = ns[i];
                        if (nis != null) {
                            if (nis.getType() == ConnectivityManager.TYPE_WIFI
                                    && nis.getState() == NetworkInfo.State.CONNECTED) {
                                result = true;
                                break;
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logDebugDefault("isWifiConnected=" + result);
        return result;
    }

    /**
     * Dismisses only a non-null popup that is currently showing; any throwable from dismiss is
     * printed and swallowed.
     */
    public static void dismissPopup(PopupWindow popupWindow) {
        try {
            if(popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String nullToEmpty(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }

    public static void openAppSettings(Context context) {
        try {
            // 启动到应用程序信息界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package scheme with this app's name makes the settings screen open on this app's
            // page. If no activity handles the intent, the exception is caught and the call
            // returns normally.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an Activity can report finishing; a null or non-Activity context yields false.
     */
    public static boolean isActivityFinishing(Context context){
        if(context!=null&& context instanceof Activity)
            return  ((Activity) context).isFinishing();
        return false;
    }

    /**
     * Today gives HH:mm, yesterday gives 昨天 plus HH:mm, two to six days back in the same week
     * gives a weekday name, and anything else gives yyyy/M/d. Day numbers are only compared within
     * the same year and month. A timestamp from the last day of the previous month, or one in the
     * future, therefore falls back to the full date.
     */
    public static String formatRelativeTime(long timestamp) {
        String result;
        Calendar now = Calendar.getInstance();
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timestamp);
        int hour = current.get(Calendar.HOUR_OF_DAY);
        String time = "";
        // Period prefix by hour of the timestamp: 0-5 凌晨, 6-11 早上, exactly 12 中午, 13-17 下午, 18-23
        // 晚上. It ends up as literal text in hourMinuteFormat because non-ASCII characters are not
        // pattern letters.
        if(hour >= 0 && hour < 6) {
            time = "凌晨";
        } else if(hour >= 6 && hour < 12) {
            time = "早上";
        } else if(hour == 12) {
            time = "中午";
        } else if(hour > 12 && hour < 18) {
            time = "下午";
        } else if(hour >= 18) {
            time = "晚上";
        }
        String hourMinuteFormat = time + "HH:mm";

        boolean yearEquals = now.get(Calendar.YEAR) == current.get(Calendar.YEAR);
        if(yearEquals) {
            if(now.get(Calendar.MONTH) == current.get(Calendar.MONTH)) {
                int nowDay = now.get(Calendar.DAY_OF_MONTH);
                int currentDay = current.get(Calendar.DAY_OF_MONTH);
                switch (nowDay - currentDay) {
                    case 0:
                        result = formatHourMinute(timestamp);
                        break;
                    case 1:
                        result = "昨天 " + formatHourMinute(timestamp);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Within the same week the label is the weekday name, except for Sunday
                        // (DAY_OF_WEEK 1), which shows the prefixed time instead. Example: viewed
                        // on Wednesday the 15th, a timestamp from Monday the 13th gives a day gap
                        // of 2 and DAY_OF_WEEK 2, so the label is weekdayNames[1], 周一.
                        if(current.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)) {
                            result = current.get(Calendar.DAY_OF_WEEK) == 1?formatTimeWithPattern(timestamp, hourMinuteFormat) : weekdayNames[current.get(Calendar.DAY_OF_WEEK) - 1];
                        } else {
                            result = formatTimeWithPattern(timestamp, "yyyy/M/d");
                        }
                        break;
                    default:
                        result = formatTimeWithPattern(timestamp, "yyyy/M/d");
                }
            } else {
                result = formatTimeWithPattern(timestamp, "yyyy/M/d");
            }
        } else {
            result = formatDateWithPattern(timestamp, "yyyy/M/d");
        }
        return result;
    }

    /**
     * Indexed by DAY_OF_WEEK - 1, so index 0 is Sunday because Calendar counts Sunday as 1.
     */
    static String[] weekdayNames = new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    // The created objects are not kept.
    static {
        new SimpleDateFormat("yyyy");
        Pattern.compile("[\\d]{1,3}\\.");
    }

    /**
     * Picks the unit that keeps the value under 1024 and prints one decimal: 1536 gives 1536/1024
     * = 1.5, so "1.5K", and 500 gives "500.0B". Negative sizes are treated as 0 and give "0.0B";
     * anything from 1024^3 up is shown in G.
     */
    public static String formatFileSize(long size) {
        double fileSize = size>=0 ? size : 0;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String fileSizeString;
        if (fileSize < 1024) {
            fileSizeString = decimalFormat.format(fileSize) + "B";
        } else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
            fileSizeString = decimalFormat.format(fileSize / 1024) + "K";
        } else if (fileSize >= 1024 * 1024 && fileSize < 1024 * 1024 * 1024) {
            fileSizeString = decimalFormat.format(fileSize / (1024 * 1024)) + "M";
        } else {
            fileSizeString = decimalFormat.format(fileSize / (1024 * 1024 * 1024)) + "G";
        }
        return fileSizeString;
    }

    /**
     * Returns only the minutes left after whole days and hours are removed from timeMillis0 -
     * timeMillis1, not the total minutes. Example: a difference of 90,061,000 ms (1 day, 1 hour, 1
     * minute, 1 second) gives days 1, hours 25 - 24 = 1 and minutes 1501 - 1440 - 60 = 1. Integer
     * division truncates toward zero, so a negative difference gives a value from -59 to 0.
     */
    public static long getMinuteDifference(long timeMillis0, long timeMillis1) {
        long difference = timeMillis0 - timeMillis1;
        long days = difference / (60 * 60 * 1000 * 24);
        long hours = (difference / (60 * 60 * 1000) - days * 24);
        return difference / (60 * 1000) - days * 24 * 60 - hours * 60;
    }

    /**
     * Delegates to DeviceIdUtils.getStableDeviceId, which saves the id it settles on.
     */
    public static String getDeviceIdentifier(Context context) {
        return DeviceIdUtils.getStableDeviceId(context);
    }

    /**
     * Cache for getAppUserAgent; the empty string means it has not been built yet.
     */
    private static String userAgent = "";

    /**
     * Takes the WebView default user agent where that API exists, and the http.agent property
     * otherwise. Every character at or below U+001F or at or above U+007F is rewritten as a
     * backslash-u escape with four hex digits, so the result is printable ASCII. If the agent is
     * null, the length call throws and the catch returns the SDK version string instead.
     */
    public static String getEscapedUserAgent() {
        try {
            String agent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    agent = android.webkit.WebSettings.getDefaultUserAgent(BaseApplication.getInstance());
                } catch (Exception e) {
                    agent = System.getProperty("http.agent");
                }
            } else {
                agent = System.getProperty("http.agent");
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = agent.length(); i < length; i++) {
                char c = agent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "" + Build.VERSION.SDK;
        }
    }

    /**
     * Builds packageName/versionName (Android) on the first call and caches it; because the built
     * string is never empty, it is not rebuilt after that.
     */
    public static String getAppUserAgent() {
        if(TextUtils.isEmpty(userAgent)) {
            userAgent = BaseApplication.getInstance().getPackageName() + "/" + getAppVersionName(BaseApplication.getApp()) + " (Android)";
        }
        return userAgent;
    }

    /**
     * Joins the escaped system agent and the app agent with one space, or returns the app agent
     * alone when the system agent is empty.
     */
    public static String getFullUserAgent() {
        String rootUserAgent = getEscapedUserAgent();
        if (TextUtils.isEmpty(rootUserAgent)) {
            return getAppUserAgent();
        } else {
            return rootUserAgent + " " + getAppUserAgent();
        }
    }

    /**
     * Language and country of the default locale joined by an underscore, for example en_US; when
     * the country is empty, the result ends with the underscore.
     */
    public static String getLocaleString() {
        try {
            return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        } catch (Throwable e) {
            e.printStackTrace();
            return "zh_CN";
        }
    }

    /**
     * Thirteen entries with 摩羯座 at both ends, so getConstellation can use index month (up to 12)
     * for late-December dates without wrapping.
     */
    public static final String[] zodiacSigns = new String[] {"摩羯座","水瓶座","双鱼座","白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","摩羯座"};

    /**
    **参数描述：
        month - 出生日期：月儿
        date - 出生日期：日
    **返回
        出生日期所对应的星座
    **/
    public static String getConstellation(int month, int date){
        // Each constellationEdgeDay entry is the first day of that month that belongs to the next
        // sign: a date before it keeps index month - 1, and any other date takes index month.
        // Example: March 25 looks up 21, and 25 >= 21 gives index 3, 白羊座; December 25 gives index
        // 12, the trailing 摩羯座. A month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
        int firstday = month-1;
        int[] constellationEdgeDay =new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23,22};
        int constellationEdge =constellationEdgeDay[month - 1];
        if (date < constellationEdge){
            firstday = month-1;
        } else {
            firstday = month;
        }
        LogUtil.logDebugDefault("星座:" + zodiacSigns[firstday]);
        return zodiacSigns[firstday];
    }

    /**
     * Expects yyyy-MM-dd text; null or any string of nine characters or fewer returns empty. The
     * month comes from characters 5-6 and the day from index 8 to the end, so month 03 and day 25
     * in those places give 白羊座. A non-numeric part or an out-of-range month ends in the catch and
     * returns an empty result.
     */
    public static String getZodiacFromBirthday(String birthday) {
        try {
            if (birthday == null || birthday.length() <= 9) {
                return "";
            }
            String m = birthday.substring(5, 7);
            String d = birthday.substring(8);
            LogUtil.logDebugDefault("birthday:"+birthday+",m:"+m+",d:"+d);
            return CommonUtils.getConstellation(Integer.parseInt(m), Integer.parseInt(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Children are deleted before their directory because a directory delete only succeeds once it
     * is empty. The argument must be a directory: for a plain file listFiles returns null, the
     * loop throws, and the catch skips the final delete.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        try {
            for (File child : file.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK lets a non-Activity context start the viewer, and the BROWSABLE category limits
     * handlers to activities that accept links. A missing handler is caught and printed.
     */
    public static void openUrl(Context context, String link) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(link);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
