/*
 * Carries one public int type next to the constants 1, 2 and 3 for camera, audio and location. The
 * constructor stores any int without checking it.
 */
package com.veltetro.profilemail.data.event;

public class DevicePermissionReqDone {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_LOCATION = 3;

    public int type;

    public DevicePermissionReqDone(int type) {
        this.type = type;
    }

}
