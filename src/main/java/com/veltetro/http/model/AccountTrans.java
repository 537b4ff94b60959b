/*
 * Holds one wallet account transaction: a float amount, a numeric type and a numeric status each
 * paired with descriptive text, two long timestamps for apply and confirm, and free-text info. It
 * is the element type of WalletTransData.records. Every member is a direct getter or setter with
 * no checks.
 */
package com.veltetro.http.model;

public class AccountTrans {

    /**
     * Stored as a float, so fractional amounts carry binary rounding, and summing many records can
     * drift slightly.
     */
    private float amount;
    private int type;
    private String type_desc;
    private String type_icon;
    /**
     * Both times default to 0 when never set, so callers can't tell an unset time from a real
     * zero.
     */
    private long apply_time;
    private long confirm_time;
    private String info;
    private int status;
    private String status_desc;

    public float getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getType_icon() {
        return type_icon;
    }

    public long getApply_time() {
        return apply_time;
    }

    public long getConfirm_time() {
        return confirm_time;
    }

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }

    public void setConfirm_time(long confirm_time) {
        this.confirm_time = confirm_time;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }
}
