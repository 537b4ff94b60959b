/*
 * Reports ro.build.version.incremental after a fixed prefix, falling back to Build.DISPLAY.
 */
package com.veltetro.base.rom;

public class MiuiRom extends RomInfo {
    public MiuiRom() {
        super("miui");
    }

    @Override public String getRomVersion() {
        return "MIUI " + getSystemProperty("ro.build.version.incremental");
    }
}
