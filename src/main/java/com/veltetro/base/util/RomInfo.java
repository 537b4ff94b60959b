/*
 * Reports the device's ROM version by asking a fixed, ordered list of vendor detectors in turn,
 * and falls back to Build.DISPLAY when none matches. outputContains separately scans the keys
 * loaded by BuildPropUtil for a substring.
 */
package com.veltetro.base.util;

import android.os.Build;

import com.veltetro.base.rom.CmRom;
import com.veltetro.base.rom.EmuiRom;
import com.veltetro.base.rom.FlymeRom;
import com.veltetro.base.rom.LeRom;
import com.veltetro.base.rom.MiuiRom;
import com.veltetro.base.rom.NubiaRom;
import com.veltetro.base.rom.OppoRom;
import com.veltetro.base.rom.QihooRom;
import com.veltetro.base.rom.SamsungRom;
import com.veltetro.base.rom.SmartisanRom;
import com.veltetro.base.rom.VivoRom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RomInfo {

    /**
     * The order matters. getRomVersion returns the version from the first detector whose
     * isAvailable is true, so earlier entries win when several match.
     */
    static List<com.veltetro.base.rom.RomInfo> detectors = new ArrayList<com.veltetro.base.rom.RomInfo>();

    static {
        detectors.add(new MiuiRom());
        detectors.add(new OppoRom());
        detectors.add(new VivoRom());
        detectors.add(new SamsungRom());
        detectors.add(new EmuiRom());
        detectors.add(new FlymeRom());
        detectors.add(new SmartisanRom());
        detectors.add(new LeRom());
        detectors.add(new QihooRom());
        detectors.add(new NubiaRom());
        detectors.add(new CmRom());
    }



    public static boolean outputContains(final String contains) {
        try {
            // Only property keys are matched, not their values. An IOException while loading
            // yields false, the same as no match.
            for (final Object key : BuildPropUtil.load().getKeys()) {
                if (key.toString().contains(contains)) {
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return false;
    }

    public static String getRomVersion() {
        for (com.veltetro.base.rom.RomInfo dectector : detectors) {
            if (dectector.isAvailable()) {
                return dectector.getRomVersion();
            }
        }
        return Build.DISPLAY;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
