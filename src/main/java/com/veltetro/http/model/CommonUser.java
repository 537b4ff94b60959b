/*
 * Describes a user profile, held for example as SnsLoginData.user, with plain accessors for its
 * profile fields. An extra extend field is kept as a raw Gson JsonElement and is read only through
 * three accessors. getExtend converts it to a class the caller chooses, getExtendJson returns its
 * serialized text, and getExtendValueByKey pulls out one member as a string. The two text
 * accessors return an empty string rather than null when the data is absent.
 */
package com.veltetro.http.model;

import com.veltetro.base.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CommonUser {

    private String area;
    private long avatar_id;
    private String avatar_url;
    private String cover_url;
    private String birthday;
    private String constellation;
    private int gender;
    private String mobile;
    private String nick_name;
    /**
     * Left untyped so its shape can vary between users; this class has no setter for it.
     */
    private JsonElement extend;
    private String signature;
    private int status;
    private long uid;
    // 用户的自定义UID
    private int ucode;

    public String getArea() {
        return area;
    }

    public long getAvatar_id() {
        return avatar_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar_id(long avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getUcode() {
        return ucode;
    }

    public void setUcode(int ucode) {
        this.ucode = ucode;
    }

    /**
     * Conversion is delegated to GsonUtils.fromJsonElement, so the result for a null or mismatched
     * extend depends on that helper.
     */
    public <T> T getExtend(Class<T> cls) {
        return GsonUtils.fromJsonElement(extend, cls);
    }

    /**
     * Example: an extend of {"vip":1} yields the text {"vip":1}, and a null extend yields an empty
     * string instead of null.
     */
    public String getExtendJson() {
        return extend != null ? extend.toString() : "";
    }

    /**
     * Returns an empty string when extend is null, is not a JSON object (an array, say), or lacks
     * the key, so an empty result can't be told apart from a stored empty value.
     */
    public String getExtendValueByKey(String key) {
        if (extend != null && extend.isJsonObject()) {
            JsonObject obj = extend.getAsJsonObject();
            if (obj != null && obj.has(key)) {
                // getAsString returns number and boolean members as text, so {"level":3} gives
                // "3", but a nested object or a JSON null under the key throws instead of
                // returning.
                return obj.get(key).getAsString();
            }
        }
        return "";
    }
}
