/*
 * Holds one share outcome: a result code from ShareHelper's RESULT_ constants, a platform code, an
 * optional description and an optional state string. It is passed from the share callbacks through
 * ShareResultManager to ShareHelper.Callback.
 */
package com.veltetro.platform.model;

public class ShareResult {
    // 分享结果,0：成功，1：取消，2：异常
    private int result;
    /**
     * Stays 0 unless set. WeiboShareActivity's cancel and failure results do not set it.
     */
    private int sharePlatform;

    private String resultDescription;
    private String state;

    public ShareResult() {
    }

    public int getResult() {
        return result;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public int getSharePlatform() {
        return sharePlatform;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        // Null text fields print as empty. A Weibo success with no description or state, for
        // example, gives "(0,,4,)".
        StringBuffer sb = new StringBuffer();
        sb.append('(');
        sb.append(result);
        sb.append(',');
        if (resultDescription != null) {
            sb.append(resultDescription);
        }
        sb.append(',');
        sb.append(sharePlatform);

        sb.append(',');
        if (state != null) {
            sb.append(state);
        }
        sb.append(')');
        return sb.toString();
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }

    public void setState(String state) {
        this.state = state;
    }
}
