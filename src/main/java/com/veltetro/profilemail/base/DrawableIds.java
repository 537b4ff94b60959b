/*
 * Builds lists of drawable resource ids for numbered frame sequences. Each method puts together a
 * name from a fixed prefix and an index, then resolves it through the application's Resources at
 * call time. Every method runs the same loop and adds ids in ascending index order, so list
 * position k holds the k-th name of the range. A name with no matching drawable resolves to 0,
 * which is getIdentifier's result for a missing resource, and is still added, so the list size
 * always equals the range length. Each call repeats every lookup through
 * BaseApplication.getInstance(), which must already be set up, and nothing is cached.
 */
package com.veltetro.profilemail.base;

import com.veltetro.base.BaseApplication;

import java.util.ArrayList;
import java.util.Random;

public class DrawableIds {

    //0-89
    public static ArrayList<Integer> getChatIntimacyIcons(){
        // Indices 0 through 89 inclusive, giving 90 entries.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0;i <= 89;i++){
            String imgName = "mail_chat_intimacy_icon_" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }
    //0-17
    public static ArrayList<Integer> getEnvelopeAnimalIcons(){
        // Indices 0 through 17, giving 18 entries.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0;i <= 17;i++){
            String imgName = "envelope_animal_" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }

    //1-9
    public static ArrayList<Integer> getHomeCircleShowIcons(){
        // Starts at 1, so list position 0 holds mail_home_circle_show_1 and there are 9 entries.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 1;i <= 9;i++){
            String imgName = "mail_home_circle_show_" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }
    //1-8
    public static ArrayList<Integer> getHomeCircleDismissIcons(){
        // Indices 1 through 8, giving 8 entries.
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 1;i <= 8;i++){
            String imgName = "mail_home_circle_dismiss_" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }

    //Random read audio play icons
    public static ArrayList<Integer> getRandomAudioPlayIcons(){
        // A new Random on each call, so every call picks its window independently of earlier
        // calls.
        Random random = new Random();
        ArrayList<Integer> ids = new ArrayList<>();
        // start falls in 0..81 and the loop reads 10 consecutive names, so the highest name ever
        // built is audio_play_feed_90; for example, start 37 yields audio_play_feed_37 through
        // audio_play_feed_46.
        int start = random.nextInt(82);
        for (int i = 0; i < 10; i++){
            String imgName = "audio_play_feed_" + (start + i);
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }

    //50-125
    public static ArrayList<Integer> getAviatorIcons50To125(){
        ArrayList<Integer> ids = new ArrayList<>();
        // No separator between prefix and index, so names run aviator50 to aviator125, which is 76
        // entries; aviator50 is also the last entry of getAviatorIcons0To50.
        for (int i = 50; i <= 125; i++){
            String imgName = "aviator" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }

    //177-250
    public static ArrayList<Integer> getAviatorIcons177To250(){
        ArrayList<Integer> ids = new ArrayList<>();
        // aviator177 through aviator250, giving 74 entries.
        for (int i = 177; i <= 250; i++){
            String imgName = "aviator" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }

    //0-50
    public static ArrayList<Integer> getAviatorIcons0To50(){
        ArrayList<Integer> ids = new ArrayList<>();
        // aviator0 through aviator50, giving 51 entries.
        for (int i = 0; i <= 50; i++){
            String imgName = "aviator" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }

    //126-175
    public static ArrayList<Integer> getAviatorIcons126To175(){
        ArrayList<Integer> ids = new ArrayList<>();
        // aviator126 through aviator175, giving 50 entries.
        for (int i = 126; i <= 175; i++){
            String imgName = "aviator" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }

    //0-104
    public static ArrayList<Integer> getSendLetterIcons(){
        ArrayList<Integer> ids = new ArrayList<>();
        // send_letter0 through send_letter104 with no separator, giving 105 entries.
        for (int i = 0; i <= 104; i++){
            String imgName = "send_letter" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }

    //0-29
    public static ArrayList<Integer> getSplashArrowIcons(){
        ArrayList<Integer> ids = new ArrayList<>();
        // The bound is exclusive, so indices run 0..29, giving 30 entries.
        for (int i = 0; i < 30; i++){
            String imgName = "splash_arrow_" + i;
            int id = BaseApplication.getInstance().getResources().getIdentifier(imgName, "drawable", BaseApplication.getInstance().getPackageName());
            ids.add(id);
        }
        return ids;
    }
}
