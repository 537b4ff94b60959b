package me.nereo.multi_image_selector.view;

import java.io.File;

/**
 * A folder of pictures: its path, how many pictures it holds, and the one shown as its cover
 * (null when it holds none).
 */
public class AlbumInfo {

    private final String path;
    private final int count;
    private final String coverPath;

    public AlbumInfo(String path, int count, String coverPath) {
        this.path = path;
        this.count = count;
        this.coverPath = coverPath;
    }

    public String getName() {
        return new File(path).getName();
    }

    public int getCount() {
        return count;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
