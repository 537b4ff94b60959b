/*
 * Describes one audio background entry. getIconPath and getMusicPath turn the stored icon and
 * music values into file paths through AudioBgManager.
 */
package com.veltetro.profilemail.data;

import com.veltetro.base.BaseApplication;
import com.veltetro.profilemail.media.audio.view.AudioBgManager;

public class AudioBg {
    public int id;
    public String name;

    public String icon;
    private String music;

    public String getIconPath(){
        return AudioBgManager.getInstance(BaseApplication.getInstance()).getFilePath(icon);
    }

    public String getMusicPath(){
        return AudioBgManager.getInstance(BaseApplication.getInstance()).getFilePath(music);
    }

    public long user_count;

    public long voice_id;
    public long img_id;
}
