/*
 * Static helpers for an Android app's UI and content layer. They size views and image thumbnails,
 * format counts, countdowns, percentages and dates, and build share and chat payloads from feed,
 * space, subject and theme models. They also launch the image and video viewers, read and write
 * the clipboard, check installed packages, and capture, scale and blur bitmaps. The only shared
 * state is static fields: six date formatters, two regex patterns and five image-size constants,
 * which the formatting and sizing methods read. blurBitmap recycles the bitmap it is given, so the
 * caller must keep only the returned one. Many one-line methods forward to app.util.CommonUtils,
 * RxUtils, AudioFocusUtils or GsonUtils.
 */
package com.veltetro.profilemail.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.RxUtils;
import app.util.SystemPropertyUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.lightyear.R;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.ChatJsonMessage;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.Theme;
import com.veltetro.profilemail.data.rsp.CreateSpaceParams;
import com.veltetro.profilemail.media.video.VideoPreViewActivity;
import com.veltetro.video.AudioFocusUtils;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MISImageBrowserActivity;
import me.nereo.multi_image_selector.bean.MISImageBean;

public class CommonUtils {
    private static Pattern URL_PATTERN = Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
    /**
     * getLocationInWindow fills [x, y], so index 1 is the view's top edge in window coordinates
     * rather than screen coordinates.
     */
    public static int getWindowTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Does nothing when the view or its layout params are null. Setting the params again is what
     * triggers a new layout pass.
     */
    public static void setViewWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public static void startVideoPreview(Context context, String path) {
        Intent intent = new Intent(context, VideoPreViewActivity.class);
        // VideoPreViewActivity reads the file path under the "video_path" extra key.
        intent.putExtra("video_path", path);
        context.startActivity(intent);
    }

    /**
     * These formatters are built once with Locale.CHINA and shared by every caller of the date
     * methods below. The pattern alone fixes the output; each one formats in the device's default
     * time zone.
     */
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private static SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static SimpleDateFormat monthDayMinuteFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    private static SimpleDateFormat dottedDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    public static String formatDottedDate(long timestamp) {
        return dottedDateFormat.format(timestamp);
    }


    /**
     * Over one full day, shows a whole-day count; otherwise shows a zero-padded HH:MM:SS clock.
     */
    public static String formatCountdown(long leftMills) {
        if (leftMills > 86400000L) {
            // Adds one, so the leftover part of a day counts as a full day. For 1.5 days,
            // 129600000 / 86400000 = 1, plus 1 gives 2. Any count above 99 is shown as "99+".
            long left = leftMills / 86400000L + 1;
            String leftStr = left > 99 ? "99+" : "" + left;
            return BaseApplication.getInstance().getString(R.string.day_remained, leftStr);
        }
        // Exactly 86400000 ms is not above the threshold and lands here, giving "24:00:00". Worked
        // case: 3723000 ms gives hour 1, then 123000 ms left, minute 2, second 3, so "01:02:03".
        int hour = (int) (leftMills / 3600000L);
        long secondMills = leftMills - hour * 3600000L;
        int minute = (int) (secondMills / 60000L);
        int second = (int) ((secondMills - minute * 60000L) / 1000L);
        StringBuilder builder = new StringBuilder();
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour).append(":");
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute).append(":");
        if (second < 10) {
            builder.append("0");
        }
        builder.append(second);
        return builder.toString();
    }

    public static String toBoldHtml(String text) {
        return app.util.CommonUtils.toBoldHtml(text);
    }

    public static String toStrikeHtml(String text) {
        return app.util.CommonUtils.toStrikeHtml(text);
    }

    public static int toIntValue(String v) {
        return app.util.CommonUtils.parseInt(v);
    }

    private static Pattern specialCharPattern = Pattern.compile("[@<>/()]");


    /**
     * From 10000 up, shows the count in units of ten thousand with exactly two decimals plus "w".
     * For 15000, 1.5 formats as "1.50w"; for 12345, 1.2345 formats as "1.23w". Smaller counts are
     * returned as plain digits.
     */
    public static String formatCountWan(long count) {
        String str;
        DecimalFormat df = new DecimalFormat(".00");
        if (count >= 10000) {
            str = df.format(count * 1.0f / 10000) + "w";
        } else {
            str = "" + count;
        }
        return str;
    }

    /**
     * The thresholds are strict, so a count exactly on a boundary falls to the next lower unit.
     * 10000 is not above 10000, so it becomes "10.0k"; 1500 becomes "1.5k"; 25000000 becomes
     * "2.5kw". The ".0" pattern keeps one decimal.
     */
    public static String formatCountKilo(long count) {
        String str;
        DecimalFormat df = new DecimalFormat(".0");
        if (count > 10000000) {
            str = df.format(count * 1.0f / 10000000) + "kw";
        } else if (count > 10000) {
            str = df.format(count * 1.0f / 10000) + "w";
        } else if (count > 1000) {
            str = df.format(count * 1.0f / 1000) + "k";
        } else {
            str = "" + count;
        }
        return str;
    }

    /**
     * Compares yyyy-MM-dd strings of the timestamp and of now, so "same day" means the same
     * calendar date in the default time zone, not within 24 hours.
     */
    public static boolean isSameDay(long timestamp) {
        String dateStr = yearMonthDayFormat.format(timestamp);
        Date date = new Date();
        return (dateStr != null && yearMonthDayFormat.format(date).equals(yearMonthDayFormat.format(timestamp)));
    }

    public static void setViewHeightDp(View view, float height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // The height is given in dp and converted to pixels with the application context's
        // density.
        layoutParams.height = DensityUtil.dpToPx(BaseApplication.getApp(), height);
        view.setLayoutParams(layoutParams);
    }

    public static void openAppStore(Context ctx, String pkgName) {
        // The market: scheme opens the installed app store on the package's detail page.
        final Uri uri = Uri.parse("market://details?id=" + pkgName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // NEW_TASK lets a non-Activity context start the activity. When no activity handles
            // the intent, the exception is caught and a failure toast is shown instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            com.veltetro.base.util.CommonUtils.showToastRes(com.ralnovo.fun.emojilibs.R.string.operate_failure);
        }
    }

    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Unlike the size setters, this one casts the params to MarginLayoutParams. A parent whose
     * params lack margins throws a ClassCastException, which is caught and printed, leaving the
     * view unchanged.
     */
    public static void setViewTopMargin(View v, int margin) {
        try {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (params == null) {
                return;
            }
            params.topMargin = margin;
            v.setLayoutParams(params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void copyToClipboard(Context ctx, String content) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores plain text under the fixed label "share link"; the label is what the system shows
        // as the clip's description.
        ClipData clip = ClipData.newPlainText("share link", content);
        clipboard.setPrimaryClip(clip);
    }

    // MIUI reports a display notch through this system property
    public static boolean hasNotch() {
        // The property is read with a default of 0, so a device without it, or a failed read,
        // reports no notch.
        boolean result = false;
        try {
            if (SystemPropertyUtils.getInt(BaseApplication.getApp(), "ro.miui.notch", 0) == 1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void requestAudioFocusQuietly() {
        AudioFocusUtils.requestFocusQuietly();
    }

    public static long parseLong(String str) {
        return app.util.CommonUtils.parseLong(str);
    }

    /**
     * Maps a feed to a chat message: type 0 for ordinary feeds and 1 for link feeds, with the feed
     * type kept as the subtype. The content, cover and counts are filled in per feed type.
     */
    public static ChatJsonMessage feedToChatMessage(Feed feed) {
        if (feed == null) {
            return null;
        }
        ChatJsonMessage msg = new ChatJsonMessage();
        msg.setId(feed.getId());
        msg.setContent(feed.getText());
        msg.setType(0);
        msg.setSubtype(feed.getType());
        msg.setText_style_id(feed.getBackground_id());
        // An image feed uses its first display image as the cover and records how many images it
        // has. An image feed with no images keeps no cover.
        if (feed.getType() == Feed.TYPE_IMG && feed.getDisplayImages() != null && feed.getDisplayImages().size() > 0) {
            msg.setCover(feed.getDisplayImages().get(0).getImg_url());
            msg.setImage_count(feed.getDisplayImages().size());
        }
        if (feed.getType() == Feed.TYPE_VIDEO) {
            msg.setCover(feed.getDisplayVideoCover());
        }
        if (feed.getType() == Feed.TYPE_AUDIO) {
            // Audio, vote and link feeds dereference their voice, vote or page link object
            // directly, so the feed must carry the object that matches its type.
            msg.setVoice_duration(feed.getVoice().getDuration());
        }
        if (feed.getType() == Feed.TYPE_VOTE) {
            msg.setContent(feed.getVote().getTitile());
            // A vote with no image, or with an empty image URL, gets an empty cover rather than
            // null. The image count is always 1 for votes.
            if (feed.getVote().getImage() == null || TextUtils.isEmpty(feed.getVote().getImage().getImg_url())) {
                msg.setCover("");
            } else {
                msg.setCover(feed.getVote().getImage().getImg_url());
            }
            msg.setImage_count(1);
        }
        if (feed.getType() == Feed.TYPE_LINK) {
            msg.setType(1);
            msg.setContent(feed.getPage_link().getTitle());
            msg.setLink_url(feed.getPage_link().getLink_url());
        }
        // Runs after the per-type branches, so a vote or link whose title is empty also gets the
        // fallback text, not just a text-less plain feed.
        if (TextUtils.isEmpty(msg.getContent())) {
            msg.setContent(CCApplication.getInstance().getString(R.string.chat_feed_link_no_text));
        }
        msg.setSpace_id(feed.getSpace_id());
        return msg;
    }

    /**
     * Wraps each path in an MISImageBean and opens the browser in view-only mode at the given
     * index. A null list opens it with no images.
     */
    public static void openImageBrowser(Context context, List<String> list, int position, String watermarkText) {
        Intent intent = new Intent(context, MISImageBrowserActivity.class);

        ArrayList<MISImageBean> data = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                MISImageBean bean = new MISImageBean();
                bean.path = s;
                data.add(bean);
            }
        }
        // The watermark is always prefixed with "@" before it is passed on, so callers pass the
        // bare name.
        watermarkText = "@" + watermarkText;
        intent.putExtra("select_mode", false);
        intent.putExtra("media", data);
        intent.putExtra("position", position);
        intent.putExtra("water_mark_text", watermarkText);
        context.startActivity(intent);
        // Passing 0, 0 switches off the open animation. A non-Activity context cannot override it,
        // so there the default transition plays.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Shows a single image at index 0 through openImageBrowser, so the watermark gets the same "@"
     * prefix.
     */
    public static void openImageWithWatermark(Context context, String image, String watermarkText) {
        List<String> imgs = new ArrayList<>();
        imgs.add(image);
        openImageBrowser(context, imgs, 0, watermarkText);
    }

    public static void openImageBrowserList(Context context, ArrayList<MISImageBean> data, int position) {
        // An empty or null list starts nothing. Otherwise the given beans are passed as they are,
        // with no watermark extra.
        if (isNotEmpty(data)) {
            Intent intent = new Intent(context, MISImageBrowserActivity.class);
            intent.putExtra("select_mode", false);
            intent.putExtra("media", data);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }

    /**
     * Every bean is marked checked and no select_mode extra is sent. The result arrives in the
     * activity's onActivityResult under requestCode.
     */
    public static void openImageBrowserForResult(Activity activity, List<String> list, int position, int requestCode) {
        Intent intent = new Intent(activity, MISImageBrowserActivity.class);
        ArrayList<MISImageBean> data = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                MISImageBean bean = new MISImageBean();
                bean.path = s;
                bean.checked = true;
                data.add(bean);
            }
        }
        intent.putExtra("media", data);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String formatFullDate(long unixTime) {
        // Builds a new formatter in the default locale on each call, unlike formatDateMinute,
        // which uses the shared Locale.CHINA formatter with the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(unixTime);
    }

    public static Spanned fromHtmlText(String htmlText) {
        // From API 24 on, the two-argument form is required. Legacy mode keeps the older parsing
        // that the one-argument call used on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    /**
     * Colors every literal, case-sensitive occurrence of the keyword. An empty text gives an empty
     * builder, and an empty keyword gives the text with no spans.
     */
    public static SpannableStringBuilder highlightKeyword(String text, String keyword) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }
        if (TextUtils.isEmpty(keyword)) {
            return new SpannableStringBuilder(text);
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(CCApplication.getInstance().getResources().getColor(R.color.ffd92f));
        // Pattern.quote makes regex characters in the keyword match literally, so a keyword such
        // as "a+b" does not act as a pattern.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Each match gets its own span object copying the template color. Setting the same
            // span object again would move it to the new range, leaving only the last match
            // colored.
            ss.setSpan(new ForegroundColorSpan(span.getForegroundColor()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Same day gives an AM or PM prefix plus HH:mm. An earlier calendar year gives yyyy-MM-dd
     * HH:mm. A date in the same year that is one day-of-year back gives the yesterday prefix plus
     * HH:mm. Any other date gives MM-dd HH:mm.
     */
    public static String formatChatTime(long timestamp, Context context) {
        String text = "";
        Date date = new Date(timestamp);
        Date now = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        if (isSameDay(timestamp)) {
            // The AM_PM field picks the prefix, while the time after it is still the 24-hour
            // HH:mm, as in "下午 15:30".
            int ap = calendar.get(Calendar.AM_PM);
            String time = hourMinuteFormat.format(date);
            text = ap == Calendar.AM ? "上午 " + time : "下午 " + time;
        } else {
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(now);
            // Only calendar years are compared, so Dec 31 seen on Jan 1 counts as a year
            // difference and shows the full date, not the yesterday form.
            int yearDiff = nowCal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            if (yearDiff >= 1) {
                text = dateMinuteFormat.format(date);
            } else {
                int dayDiff = nowCal.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
                if (dayDiff == 1) {
                    text = "昨天 " + hourMinuteFormat.format(date);
                } else {
                    text = monthDayMinuteFormat.format(date);
                }
            }
        }
        return text;
    }


    public static String formatDateMinute(long timestamp) {
        Date date = new Date(timestamp);
        return dateMinuteFormat.format(date);
    }

    /**
     * The date-only twin of formatChatTime: the same branches, but with no time of day except in
     * the same-day case.
     */
    public static String formatRelativeDate(long timestamp, Context context) {
        String text = "";
        Date date = new Date(timestamp);
        Date now = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        if (isSameDay(timestamp)) {
            int ap = calendar.get(Calendar.AM_PM);
            String time = hourMinuteFormat.format(date);
            text = ap == Calendar.AM ? "上午 " + time : "下午 " + time;
        } else {
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(now);
            int yearDiff = nowCal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            if (yearDiff >= 1) {
                text = yearMonthDayFormat.format(date);
            } else {
                int dayDiff = nowCal.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
                if (dayDiff == 1) {
                    text = "昨天";
                } else {
                    text = monthDayFormat.format(date);
                }
            }
        }
        return text;
    }

    /**
     * Null-safe, and skips handles that are already disposed, so it can be called repeatedly from
     * teardown code.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static boolean isNotEmpty(Collection collection) {
        return app.util.CommonUtils.isNotEmpty(collection);
    }

    public static boolean isNotEmpty(Map map) {
        return app.util.CommonUtils.isNotEmpty(map);
    }

    public static boolean isNotEmptyCollection(Collection collection) {
        return isNotEmpty(collection);
    }

    public static boolean isNotEmptyList(Collection collection) {
        return isNotEmpty(collection);
    }

    public static boolean isNotEmptyMap(Map map) {
        return isNotEmpty(map);
    }

    /**
     * The report type sent for the n-th entry of a report menu (advert, cheat, porn, illegal,
     * other); an index past the list is "other".
     */
    public static int getReportType(int menuIndex) {
        // Indexes 0 to 3 pass through unchanged, while any other value, negatives included, maps
        // to 4.
        return menuIndex >= 0 && menuIndex < 4 ? menuIndex : 4;
    }

    public static String toFontColorHtml(String text, int color) {
        return app.util.CommonUtils.toFontColorHtml(text, color);
    }

    public static String toLinkHtml(String text, String link, int color) {
        return app.util.CommonUtils.toLinkHtml(text, link, color);
    }


    /**
     * Parses the whole-number percent string from formatPercent after stripping the "%". For 1 / 3
     * the string is "33%", so the result is 33. A zero denominator throws before formatting.
     */
    public static int percentToInt(double molecule, double denominator) {
        if (Double.compare(denominator, 0) == 0) {
            throw new RuntimeException("输入有误");
        }
        return Integer.valueOf(formatPercent(molecule, denominator).replace("%", ""));
    }

    public static String formatPercent(double molecule, double denominator) {
        // Double.compare treats both 0.0 and -0.0 as zero here only for 0.0. Any other
        // denominator, even a tiny one, is divided normally.
        if (Double.compare(denominator, 0) == 0) {
            throw new RuntimeException("输入有误");
        }
        double value = molecule / denominator;
        // The percent instance multiplies by 100 and applies the default locale's percent style.
        // With no fraction digits, 2 / 3 becomes "67%" after rounding.
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
        return percentFormat.format(value);
    }

    /**
     * Runs the action on the RxJava io scheduler, while subscribeMain runs it on the Android main
     * thread. The returned Disposable cancels the work if it has not yet run.
     */
    public static Disposable subscribeIo(Action runnable) {
        return RxUtils.schedule(runnable, io.reactivex.schedulers.Schedulers.io());
    }


    public static void setTextSafely(TextView textView, String text) {
        app.util.CommonUtils.setTextOrHide(textView, text);
    }

    public static Disposable subscribeMain(Action runnable) {
        return RxUtils.schedule(runnable, AndroidSchedulers.mainThread());
    }

    /**
     * Resolves a Uri to a file path. A missing scheme or the file scheme uses the Uri path
     * directly, and the content scheme reads the MediaStore DATA column. If that still gives
     * nothing, the path is guessed from the app's own directories.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            // Only the first row's DATA column is read, and the cursor is closed whether or not a
            // row was found.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{
                    MediaStore.Images.ImageColumns.DATA
            }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(path) && uri != null) {
            String uriStr = uri.toString();
            int start = uriStr.lastIndexOf("/");
            String defFileName = uriStr.substring(start);
            File dir = FileUtils.getExternalFilesDir(BaseApplication.getApp());
            File file = new File(dir, defFileName);
            // If the name is not in the app's external files directory, the Pictures subfolder
            // path is returned even though that file may not exist.
            if (file.exists()) {
                path = file.getAbsolutePath();
            } else {
                File cache = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                file = new File(cache, defFileName);
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    public static String formatTimestamp(long timestamp) {
        return formatDateMinute(timestamp);
    }

    /**
     * Returns "" when there is no clip or on any failure. A clip whose first item has no text
     * throws on toString, and that is caught the same way.
     */
    public static String getClipboardText(Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!clipboardManager.hasPrimaryClip()) {
                return "";
            }
            ClipData data = clipboardManager.getPrimaryClip();
            ClipData.Item item = data.getItemAt(0);
            String content = item.getText().toString();
            LogUtil.logDebugDefault("text:" + content);
            return content;
        } catch (Throwable throwable) {
            LogUtil.logThrowable(throwable);
            return "";
        }
    }

    public static boolean isLocalFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        path = path.toLowerCase();
        return path.startsWith("file:/") || path.startsWith("sdcard/") || path.startsWith("/") || path.startsWith("storage/");
    }

    /**
     * Returns only the first URL found. When there is none, the whole input comes back unchanged,
     * so a caller cannot tell "no URL" from "content was a URL" by the result alone.
     */
    public static String extractUrl(String content) {
        Matcher matcher = URL_PATTERN.matcher(content);
        if (matcher.find()) {
            return content.substring(matcher.start(), matcher.end());
        }
        return content;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and that is caught
     * as "not installed". GET_UNINSTALLED_PACKAGES also counts packages removed with their data
     * kept.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        // Checks one fixed package id through isPackageInstalled.
        return isPackageInstalled(context, "com.tencent.mm");
    }

    /**
     * Only a BaseActivity can take ownership of the disposable. For any other context the call
     * does nothing, and the caller must dispose it itself.
     */
    public static void addDisposable(Context context, Disposable disposable) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).subscribe(disposable);
        }
    }

    /**
     * Hides the view for null or empty text. Otherwise it sets the text first and then shows it,
     * so the view never shows stale text.
     */
    public static void bindExpandText(ExpandRichTextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /** Whether the text holds an emoji: a pictograph, dingbat or symbol code point, or an emoji joiner. */
    public static boolean containsEmoji(String text) {
        if (text == null) return false;
        // Steps by code point, not by char, so a surrogate pair such as a 0x1F600 emoji is tested
        // as one value rather than as two halves.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2300 && cp <= 0x23FF) || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * True if the text has any of @ < > / ( or ).
     */
    public static boolean containsSpecialChar(String text) {
        Matcher matcher = specialCharPattern.matcher(text);
        return matcher.find();
    }

    public static void applyText(TextView view, String text) {
        app.util.CommonUtils.setHtmlTextOrHide(view, text);
    }

    /**
     * Pixel sizes from dp at class load: the small tier is 90dp and the cap for large images is
     * 210dp. The aspect ratios are width over height.
     */
    private static float smallImageSize = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(90f);
    private static float largeImageSize = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(210f);
    private static float portraitRatio = 0.6666667f;
    private static float minAspectRatio = 0.75f;
    private static float maxAspectRatio = 3.1111112f;

    /**
     * Fits an image of the given pixel size into a box at most spec wide and largeImageSize tall,
     * clamping its aspect ratio into [minAspectRatio, maxAspectRatio]. A non-positive dimension
     * yields a square of spec times portraitRatio.
     */
    public static int[] computeThumbSize(float width, float height, int spec) {
        int[] result = new int[2];
        if (width <= 0 || height <= 0) {
            result[0] = (int) (spec * portraitRatio);
            result[1] = result[0];
            return result;
        }
        // A source narrower than spec shrinks the target width to the source width, so small
        // images are never stretched wider.
        if (width < spec) {
            spec = (int) width;
        }
        float ratio = width / height;
        if (ratio < minAspectRatio) {
            ratio = minAspectRatio;
        } else if (ratio > maxAspectRatio) {
            ratio = maxAspectRatio;
        }
        // Worked case, assuming 210dp is 630px: spec 600 and a 1000x2000 image give ratio 0.5,
        // clamped to 0.75. Then height0 is 800, which is above 630, so the result is 472x630.
        int height0 = (int) (spec / ratio);
        if (height0 <= largeImageSize) {
            result[0] = spec;
            result[1] = height0;
        } else {
            result[0] = (int) (ratio * largeImageSize);
            result[1] = (int) largeImageSize;
        }
        return result;
    }

    /**
     * Uses three tiers. If both sides are at most the small size, the image is scaled so its
     * longer side reaches that size. If both are at most the large size, it keeps its own size.
     * Otherwise it is clamped like computeThumbSize, with portrait images fixed at the large
     * height.
     */
    public static int[] computeImageSize(float width, float height, int spec) {
        int[] result = new int[2];
        if (width <= 0 || height <= 0) {
            result[0] = (int) (spec * portraitRatio);
            result[1] = result[0];
            return result;
        }
        float ratio = width / height;
        // Worked case, assuming the small size is 270px: a 100x50 image has ratio 2, so the result
        // is 270x135 and it is enlarged.
        if (width <= smallImageSize && height <= smallImageSize) {
            if (ratio < 1.0f) {
                result[0] = (int) (smallImageSize * ratio);
                result[1] = (int) smallImageSize;
            } else {
                result[0] = (int) smallImageSize;
                result[1] = (int) (smallImageSize / ratio);
            }
        } else if (width <= largeImageSize && height <= largeImageSize) {
            result[0] = (int) width;
            result[1] = (int) height;
        } else {
            if (ratio < minAspectRatio) {
                ratio = minAspectRatio;
            } else if (ratio > maxAspectRatio) {
                ratio = maxAspectRatio;
            }
            if (ratio < 1.0f) {
                result[0] = (int) (largeImageSize * ratio);
                result[1] = (int) largeImageSize;
            } else {
                // A landscape image no wider than spec keeps its original size here, even when its
                // height is above the large size.
                if (width <= spec) {
                    result[0] = (int) width;
                    result[1] = (int) height;
                } else {
                    float height0 = spec / ratio;
                    if (height0 <= largeImageSize) {
                        result[0] = spec;
                        result[1] = (int) height0;
                    } else {
                        result[0] = (int) (ratio * largeImageSize);
                        result[1] = (int) largeImageSize;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Advances a step by one, except that step 4 jumps straight to 99.
     */
    public static int getNextStep(int step) {
        if (step == 4) {
            return 99;
        }
        return step + 1;
    }


    /**
     * Share type 0 is used for link shares and type 1 for bitmap shares. The title falls back to
     * the generic share title when the space name is empty.
     */
    public static ThirdShareInfo buildSpaceShareInfo(Space space) {
        ThirdShareInfo info = new ThirdShareInfo();
        info.setShareType(0);
        info.setTitle(TextUtils.isEmpty(space.getName()) ? CCApplication.getInstance().getString(R.string.share_title) : space.getName());
        return info;
    }

    public static ThirdShareInfo buildSubjectShareInfo(Subject subject) {
        ThirdShareInfo info = new ThirdShareInfo();
        info.setShareType(0);
        String name = subject.getName();
        info.setTitle(TextUtils.isEmpty(name) ? CCApplication.getInstance().getString(R.string.share_title) : name);
        info.setDescription(CCApplication.getInstance().getString(R.string.share_subject_desc));
        // The share URL is the topic base with "t=" and the subject id appended, so
        // ApiUrls.topicUrl must already end where a query parameter can follow.
        info.setUrl(ApiUrls.topicUrl + "t=" + subject.getId());
        return info;
    }

    public static ThirdShareInfo buildThemeShareInfo(Theme theme) {
        ThirdShareInfo info = new ThirdShareInfo();
        info.setShareType(0);
        String name = theme.getName();
        info.setTitle(TextUtils.isEmpty(name) ? CCApplication.getInstance().getString(R.string.share_title) : name);
        // A null creator name becomes "" before it is formatted into the description.
        info.setDescription(CCApplication.getInstance().getString(R.string.share_theme_desc, com.veltetro.base.util.CommonUtils.nullToEmpty(theme.getCreator_name())));
        info.setUrl(ApiUrls.themeUrl + "t=" + theme.getId() + "&u=" + theme.getCreator_id());
        return info;
    }


    // Shows the text so that the matched keyword stays visible after ellipsizing to the view width
    public static void setKeywordEllipsizedText(TextView textView, String text, String keyword, boolean ignoreCase) {
        // Lowercases both strings with Locale.ENGLISH when ignoring case. The index found in the
        // lowercased content is then used on the original text, which assumes lowercasing keeps
        // the length.
        TextPaint paint = textView.getPaint();
        String content = ignoreCase ? text.toLowerCase(Locale.ENGLISH) : text;
        String query = ignoreCase ? keyword.toLowerCase(Locale.ENGLISH) : keyword;
        int index = content.indexOf(query);
        if (index < 0) {
            textView.setText(text);
            return;
        }
        // Deferred with post so the measuring runs after layout, when getWidth returns the real
        // width instead of 0.
        textView.post(() -> {
            float availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // First choice: if ellipsizing the end still leaves the keyword visible, the whole
            // text is shown with an end ellipsis and the keyword highlighted.
            String endEllipsized = TextUtils.ellipsize(content, paint, availableWidth, TextUtils.TruncateAt.END).toString();
            int endLength = endEllipsized.length();
            if (endEllipsized.contains(query)) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(highlightMatch(text, keyword));
                return;
            }
            // Second choice: ellipsize at the start. That shortened string itself is set, already
            // holding the ellipsis character, once it still contains the keyword.
            String startEllipsized = TextUtils.ellipsize(text, paint, availableWidth, TextUtils.TruncateAt.START).toString();
            int maxLength = Math.max(startEllipsized.length(), endLength);
            if ((ignoreCase ? startEllipsized.toLowerCase(Locale.ENGLISH) : startEllipsized).contains(query)) {
                textView.setEllipsize(TextUtils.TruncateAt.START);
                textView.setText(highlightMatch(startEllipsized, keyword));
                return;
            }
            // When neither ellipsized form fits more characters than the keyword, only an ellipsis
            // followed by the keyword is shown.
            if (maxLength <= keyword.length()) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(highlightMatch("\u2026" + keyword, keyword));
                return;
            }
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Start the text so that the keyword lands roughly in the middle
            int start = index - (maxLength - keyword.length()) / 2;
            String centered = "\u2026" + text.substring(start < 0 ? 0 : start);
            String centeredShown = TextUtils.ellipsize(centered, paint, availableWidth, TextUtils.TruncateAt.END).toString();
            if ((ignoreCase ? centeredShown.toLowerCase(Locale.ENGLISH) : centeredShown).contains(query)) {
                textView.setText(highlightMatch(centered, keyword));
            } else {
                // If the centered text still cuts off the keyword, the shown text starts right at
                // the keyword.
                textView.setText(highlightMatch("\u2026" + text.substring(index), keyword));
            }
        });
    }


    /**
     * Highlights every case-insensitive occurrence. The containment check lowercases both the text
     * and the query.
     */
    private static CharSequence highlightMatch(String str, String query) {
        SpannableString spannableString = new SpannableString(str);
        // The empty-query check follows contains, so an empty query returns the text without
        // spans. Pattern.quote keeps regex characters in the query literal, and the color is
        // always #FF4E4E.
        if (spannableString.toString().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)) && !TextUtils.isEmpty(query)) {
            Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E4E")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    /**
     * The title is always the fixed share tip, and the feed text fills the description, with a
     * default when it is empty. The URL is the feed base plus "f=" and the feed id.
     */
    public static ThirdShareInfo buildFeedShareInfo(Feed feed) {
        ThirdShareInfo info = new ThirdShareInfo();
        info.setShareType(0);
        info.setTitle(CCApplication.getInstance().getString(R.string.share_tip_1));
        info.setDescription(TextUtils.isEmpty(feed.getText()) ? BaseApplication.getInstance().getString(R.string.share_desc) : feed.getText());
        info.setUrl(ApiUrls.feedUrl + "f=" + feed.getId());
        return info;
    }

    public static ThirdShareInfo buildBitmapShareInfo(Bitmap bitmap) {
        ThirdShareInfo info = new ThirdShareInfo();
        // Type 1 marks an image share, so the bitmap is the payload. The title, description and
        // plain feed base URL go with it as fixed text.
        info.setShareType(1);
        info.setBitmap(bitmap);
        info.setTitle(CCApplication.getInstance().getString(R.string.share_title));
        info.setDescription(CCApplication.getInstance().getString(R.string.share_desc));
        info.setUrl(ApiUrls.feedUrl);
        return info;
    }

    /**
     * Creates share_temp under the app's external files directory when it is missing, and returns
     * it either way.
     */
    public static File getShareTempDir() {
        File dir = FileUtils.getExternalFilesDir(BaseApplication.getInstance());
        dir = new File(dir, "share_temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    /**
     * mkdir creates only the last directory level, so the parent of filePath must already exist.
     * The File is returned even when writing failed, so callers should check that it exists.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String filePath, String fileName) {
        File pathFile = new File(filePath);
        if (!pathFile.exists()) {
            pathFile.mkdir();
        }
        File imageFile = new File(pathFile, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // JPEG at quality 100, so any alpha channel in the bitmap is lost in the saved file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    public static void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        AudioFocusUtils.requestFocus(listener);
    }

    public static boolean abandonAudioFocus() {
        return AudioFocusUtils.abandonFocus();
    }


    /**
     * Picks the coarsest unit that applies. "Now" or a future time gives the seconds label, an
     * earlier calendar year gives yyyy-MM-dd, and more than one month back or more than 10 days
     * gives MM-dd. Then it gives N days, yesterday, N hours, N minutes, or the seconds label.
     */
    public static String formatRelativeTime(long timestamp, Context context) {
        long now = System.currentTimeMillis();
        if (timestamp >= now) {
            return context.getString(com.ralnovo.fun.emojilibs.R.string.seconds_units);
        }
        Date date = new Date(timestamp);
        Date now2 = new Date(now);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(now2);
        int yearDiff = nowTime.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        if (yearDiff >= 1) {
            return yearMonthDayFormat.format(date);
        }
        int monthDiff = nowTime.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
        // Only a month difference above 1 counts here. Something from last month passes on to the
        // day count, and shows as MM-dd only if it is more than 10 days old.
        if (monthDiff > 1) {
            return monthDayFormat.format(date);
        }
        // Whole days elapsed, counted in seconds and then truncated: 5.5 days ago gives 5 and the
        // day unit, while 30 hours ago gives 1 and the yesterday label.
        int days = ((int) (now / 1000) - (int) (timestamp / 1000)) / 3600 / 24;
        if (days > 10) {
            return monthDayFormat.format(date);
        }
        if (days > 1) {
            return days + context.getString(com.ralnovo.fun.emojilibs.R.string.day_units);
        } else if (days == 1) {
            return context.getString(com.ralnovo.fun.emojilibs.R.string.yesterday);
        }
        // Reached only when under one full day has passed. Worked case: 3h20m ago gives hour 3 and
        // the hour unit, and 45 seconds ago gives the seconds label.
        long subTime = now - calendar.getTimeInMillis();
        int hour = (int) (subTime / 3600000L);
        if (hour > 0) {
            return (hour + context.getString(com.ralnovo.fun.emojilibs.R.string.hour_units));
        }
        int min = (int) (subTime / 60000L);
        if (min >= 1) {
            return min + context.getString(com.ralnovo.fun.emojilibs.R.string.min_units);
        }
        return context.getString(com.ralnovo.fun.emojilibs.R.string.seconds_units);
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
        return GsonUtils.fromJsonToList(json, clazz);
    }


    /**
     * Builds a shareable invitation from the base URL, "/" and the invite code, followed by a
     * fixed message that quotes the space name twice and ends with the code in brackets.
     * buildInviteLinkText builds the same text from a raw code and name.
     */
    public static String buildInviteText(CreateSpaceParams params) {
        StringBuilder builder = new StringBuilder(ApiUrls.getBaseUrl());
        builder.append("/").append(params.getInvite().getCode())
                .append("点击链接，即可加入我的星球 \"" + params.getSpace().getName()).append("\"\n\n")
                .append("————  或者 ————").append("\n\n")
                .append("【长按复制此消息打开LAVA App即可加入我的星球】加入这里的每个星球都有一种终于找到组织的感觉，没时间解释了，再说一遍，我的星球是 \"" + params.getSpace().getName())
                .append(" \"「邀请码：").append(params.getInvite().getCode()).append("」");
        return builder.toString();
    }

    public static String buildInviteLinkText(String spaceCode, String spaceName) {
        StringBuilder builder = new StringBuilder(ApiUrls.getBaseUrl());
        builder.append("/").append(spaceCode)
                .append("点击链接，即可加入我的星球 \"" + spaceName).append("\"\n\n")
                .append("————  或者 ————").append("\n\n")
                .append("【长按复制此消息打开LAVA App即可加入我的星球】加入这里的每个星球都有一种终于找到组织的感觉，没时间解释了，再说一遍，我的星球是 \"" + spaceName)
                .append(" \"「邀请码：").append(spaceCode).append("」");
        return builder.toString();
    }


    /**
     * The title text size is always 12, and the background is a rounded drawable in the given
     * color and corner radius.
     */
    public static IconTextBtn createIconButton(Context context, int minHeight, String title, int drawableRes, int bgColor, int cornerRadius) {
        IconTextBtn iconTextBtn = new IconTextBtn(context);
        iconTextBtn.setMinimumHeight(minHeight);
        iconTextBtn.setTitle(title);
        iconTextBtn.setTitleSize(12);
        iconTextBtn.setIconRes(drawableRes);
        iconTextBtn.setBackground(app.util.CommonUtils.createRoundedDrawable(bgColor, cornerRadius));
        return iconTextBtn;
    }


    public static Bitmap captureViewScaled(final View view, float scale) {
        if (view == null) {
            return null;
        }
        // The view must already be laid out. A zero width or height makes createBitmap throw.
        // Worked case: scale 0.5 on a 1080x1920 view gives 540x960.
        Bitmap bitmap = captureView(view);
        bitmap = scaleBitmap(bitmap, scale);
        return bitmap;
    }

    private static Bitmap captureView(View view) {
        // ARGB_8888 keeps transparency, and view.draw renders the current view tree onto the new
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Blurs a mutable copy of the input and returns it. The input bitmap is recycled in the
     * finally block, so the caller must not use it again. RenderScript accepts radii above 0 up to
     * 25, and the blur throws otherwise.
     */
    public static Bitmap blurBitmap(Context context, final Bitmap bitmap, int blurRadius) {
        if (bitmap == null) {
            return null;
        }
        // The copy has to be mutable, because copyTo writes the blurred pixels straight into it.
        Bitmap overlay = bitmap.copy(bitmap.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
        Allocation fxAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blurFX = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        try {
            blurFX.setRadius(blurRadius);
            blurFX.setInput(overlayAlloc);
            blurFX.forEach(fxAlloc);
            fxAlloc.copyTo(overlay);
        } finally {
            overlayAlloc.destroy();
            fxAlloc.destroy();
            blurFX.destroy();
            rs.destroy();
            bitmap.recycle();
        }
        return overlay;
    }

    /**
     * Scales both axes by the same factor with filtering. The source bitmap is recycled whether
     * createBitmap succeeds or throws, so only the returned bitmap stays usable.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap newBitmap;

        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } finally {
            bitmap.recycle();
        }

        return newBitmap;
    }


}
