/*
 * Carries the outcome of one third-party login: platform, result code, optional description and,
 * on success, open ID and access token. ThirdPartyAuth fills it in, and AuthResultStore saves and
 * restores it.
 */
package com.veltetro.platform.model.auth;

public class AuthResult {
    private String      code;
    private String      state;

    private int         platform;
    /**
     * In the shown code, 0 means success, 1 cancel and 3 error. AuthResultStore treats a negative
     * value as nothing stored.
     */
    private int         resultCode;
    private String      resultDescription;

    // return info from thirdparty
    private String      openId;
    private String      accessToken;

    public void setPlatform(int platform) {this.platform = platform;}
    public void setResultCode(int resultCode) {this.resultCode = resultCode;}
    public String getOpenId() {return openId;}
    public void setResultDescription(String resultDescription) {this.resultDescription = resultDescription;}
    public int getResultCode() {return resultCode;}
    public String getResultDescription() {return resultDescription;}
    public String getState() {return state;}
    public String getAccessToken() {return accessToken;}
    public String getCode() {return code;}
    public void setOpenId(String openId) {this.openId = openId;}
    public int getPlatform() {return platform;}
    public void setState(String state) {this.state = state;}
    public void setAccessToken(String accessToken) {this.accessToken = accessToken;}
    public void setCode(String code) {this.code = code;}

    /**
     * Joins platform, resultCode, resultDescription, code, openId, accessToken and state between
     * parentheses and writes nothing for a null string. A QQ cancel with every string null prints
     * (2,1,,,,,), and a success output includes the access token.
     */
    @Override public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append('(');
        sb.append(platform);
        sb.append(',');
        sb.append(resultCode);
        sb.append(',');
        if (resultDescription != null) {
            sb.append(resultDescription);
        }
        sb.append(',');
        if (code != null) {
            sb.append(code);
        }
        sb.append(',');
        if (openId != null) {
            sb.append(openId);
        }
        sb.append(',');
        if (accessToken != null) {
            sb.append(accessToken);
        }
        sb.append(',');
        if (state != null) {
            sb.append(state);
        }
        sb.append(')');
        return sb.toString();
    }
}
