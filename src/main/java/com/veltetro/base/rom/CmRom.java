/*
 * Reports ro.cm.version as the ROM version, with RomInfo's Build.DISPLAY fallback.
 */
package com.veltetro.base.rom;

public class CmRom extends RomInfo {
    public CmRom() {
        super(".cm.version");
    }

    @Override public String getRomVersion() {
        return getSystemProperty("ro.cm.version");
    }
}
