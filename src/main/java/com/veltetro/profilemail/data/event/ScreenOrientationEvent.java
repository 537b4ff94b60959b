/*
 * Records a screen rotation as an old and a current Degree. It also captures the wall-clock time
 * in milliseconds at the moment of construction.
 */
package com.veltetro.profilemail.data.event;

public class ScreenOrientationEvent {

    public enum Degree{
        d_0,d_90, d_180, d_270;

       /**
        * Matches only the exact values 0, 90, 180 and 270. Any other input, such as 45 or -90,
        * falls back to d_0, so an unknown angle cannot be told apart from zero.
        */
       public static Degree get(int value){
            if(value == 0)return d_0;
            if(value == 90)return d_90;
            if(value == 180)return d_180;
            if(value == 270)return d_270;
            return d_0;
        }
    }
    public Degree oldOrientation;
    public Degree currOrientation;
    public long eventTime;

    public ScreenOrientationEvent(Degree oldOrientation, Degree currOrientation) {
        eventTime = System.currentTimeMillis();
        this.oldOrientation = oldOrientation;
        this.currOrientation = currOrientation;
    }

}
