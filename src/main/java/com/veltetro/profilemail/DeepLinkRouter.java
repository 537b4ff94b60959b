/*
 * Turns a route name and its parameters into a screen. The route either comes from a JMLink
 * parameter map or is read from the query of a raw URL. A logged-in user is routed at once through
 * routeTo. Otherwise the parameters are joined with "##" and saved in AppPrefs, and the main
 * screen opens; openStoredLink later splits that string and routes it. Empty or unknown route
 * names always lead to the main screen.
 */
package com.veltetro.profilemail;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.LogUtil;
import com.veltetro.html.webview.UrlParamUtil;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CommonUtils;

import java.util.Map;

public class DeepLinkRouter {

    /**
     * Returns true only when the link was routed immediately. A null map leaves every value as an
     * empty string. A key missing from the map gives null, and string concatenation writes that
     * null as the text "null".
     */
    public static boolean openLinkWithParams(Context context, String url, Map<String, String> paramMap) {
        String topicName = "";
        String feedId = "";
        String themeName = "";
        String userId = "";
        String chatboxId = "";
        String regmailId = "";
        if (paramMap != null) {
            topicName = paramMap.get("t");
            feedId = paramMap.get("f");
            themeName = paramMap.get("t");
            userId = paramMap.get("u");
            chatboxId = paramMap.get("ch");
            regmailId = paramMap.get("l");
        }
        // While the guide flag is unset, nothing is opened here and the link is only saved; the
        // splash flow decides what comes next.
        if (AppPrefs.isAppGuideShowed()) {
            if (CCApplication.getInstance().isLogin()) {
                routeTo(context, url, topicName, feedId, themeName, userId, regmailId, false);
                return true;
            } else {
                LogUtil.logDebug("devlog", "paramMap："+paramMap);
                if (!TextUtils.isEmpty(chatboxId)) {
                    // The "ch" value is saved separately and is not part of the restore string.
                    AppPrefs.saveMwKcode(chatboxId);
                }
                if (!TextUtils.isEmpty(url)) {
                    // Example: route "topic" with t="cats", u="7" and no "f" or "l" key saves
                    // "topic##cats##null##cats##7##null".
                    AppPrefs.saveSceneRestoreUrl(url + "##" + topicName + "##" + feedId + "##" + themeName + "##" + userId + "##" + regmailId);
                }
                openHome(context);
                return false;
            }
        } else {
            if (!TextUtils.isEmpty(chatboxId)) {
                AppPrefs.saveMwKcode(chatboxId);
            }
            if (!TextUtils.isEmpty(url)) {
                AppPrefs.saveSceneRestoreUrl(url + "##" + topicName + "##" + feedId + "##" + themeName + "##" + userId + "##" + regmailId);
            }
            return false;
        }
    }

    /**
     * Unlike the map version, this does not check the guide flag.
     */
    public static boolean openLinkFromUrl(Context context, String rawUrl, String url, boolean fromBrowser) {

        String topicName = UrlParamUtil.getParam(rawUrl, "t");
        String feedId = UrlParamUtil.getParam(rawUrl, "f");
        String themeName = UrlParamUtil.getParam(rawUrl, "t");
        String userId = UrlParamUtil.getParam(rawUrl, "u");
        String regmailId = UrlParamUtil.getParam(rawUrl, "l");

        if (CCApplication.getInstance().isLogin()) {
            routeTo(context, url, topicName, feedId, themeName, userId, regmailId, fromBrowser);
            return true;
        } else {
            if (!TextUtils.isEmpty(url)) {
                // Example: feed, a, 12, a, 7, 9 saves "feed##a##12##a##7##9", which splits back
                // into six parts.
                AppPrefs.saveSceneRestoreUrl(url + "##" + topicName + "##" + feedId + "##" + themeName + "##" + userId + "##" + regmailId);
            }
            openHome(context);
            return false;
        }
    }

    /**
     * Routes only when the split gives at least six parts. Trailing empty parts are kept, so a
     * value that ends in "##" splits into six.
     */
    public static void openStoredLink(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] urlData = url.split("##", -1);
            if (urlData.length > 5) {
                routeTo(context, urlData[0], urlData[1], urlData[2], urlData[3], urlData[4], urlData[5], false);
            }
        }
    }

    /**
     * Compares the route name exactly and in order. Numeric parameters go through
     * CommonUtils.parseLong. The openMainWithAction calls pass codes 2, 5, 3, 6, 7 and 8, with
     * -1 in whichever id slot they do not use.
     */
    private static void routeTo(Context context, String url, String topicName, String feedId, String themeName, String userId, String regmailId,
            boolean fromBrowser) {
        if (TextUtils.isEmpty(url)) {
            openHome(context);
        } else {
            if (url.equals("home")) {
                openHome(context);
            } else if (url.equals("topic")) {
                Navigator.openSubjectTag(context, -1, CommonUtils.parseLong(topicName));
            } else if (url.equals("theme")) {
                Navigator.openThemeDetail(context, CommonUtils.parseLong(themeName), CommonUtils.parseLong(userId));
            } else if (url.equals("feed")) {
                Navigator.openFeedById(context, CommonUtils.parseLong(feedId));
            } else if (url.equals("msg")) {
                Navigator.openMainWithAction(context, 2, -1, -1, fromBrowser);
            } else if (url.equals("sysmsg")) {
                Navigator.openMainWithAction(context, 5, -1, -1, fromBrowser);
            } else if (url.equals("chat")) {
                Navigator.openMainWithAction(context, 3, -1, -1, fromBrowser);
            } else if (url.equals("mail")) {
                Navigator.openMainWithAction(context, 6, -1, -1, fromBrowser);
            } else if (url.equals("profile")) {
                Navigator.openMainWithAction(context, 7, CommonUtils.parseLong(userId), -1, fromBrowser);
            } else if (url.equals("regmail")) {
                Navigator.openMainWithAction(context, 8, -1, CommonUtils.parseLong(regmailId), fromBrowser);
            } else {
                openHome(context);
            }
        }
    }

    /**
     * Every fallback to the main screen goes through this single call.
     */
    private static void openHome(Context context) {
        Navigator.openMain(context);
    }

}
