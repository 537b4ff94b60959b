package com.veltetro.profilemail.data;

/**
 * An interest tag of a profile: name, icon, chip colours, and whether the user has picked it.
 */
public class Tag {

    private long id;
    private String name;
    private String icon;
    private int color;
    private String background_color;
    private boolean selected;

    public Tag() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    /** The chip colour as the server sends it, e.g. "#FF4E4E". */
    public String getBackground_color() {
        return background_color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
