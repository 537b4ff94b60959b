/*
 * Holds one wallet history entry: a bonus amount, a time, info and description text, an icon URL
 * and a status code, read and written through plain getters and setters.
 */
package com.veltetro.profilemail.data;

public class WalletRecord {


    private float bonus;
    private long time;
    private String info;
    private String iconUrl;
    private String description;
    private int status;


    public float getBonus() {
        return bonus;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
