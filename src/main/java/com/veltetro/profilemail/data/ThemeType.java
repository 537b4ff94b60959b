/*
 * Holds one theme category's name, item count and theme id, and builds a tab title that puts the
 * name in bold.
 */
package com.veltetro.profilemail.data;


public class ThemeType {

    private String name;
    private long amount;
    private long theme_id;

    public String getName() {
        return name;
    }

    public long getAmount() {
        return amount;
    }

    public long getTheme_id() {
        return theme_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setTheme_id(long theme_id) {
        this.theme_id = theme_id;
    }

    /**
     * Bold HTML from app.util.CommonUtils, then a space and amount: name "Art" with amount 3 gives
     * the bolded "Art" followed by " 3".
     */
    public String getProfileTabName() {
        return app.util.CommonUtils.toBoldHtml(name) + " " + amount;
    }
}
