/*
 * Reports Build.DISPLAY unchanged; isAvailable matches on the name "nubia".
 */
package com.veltetro.base.rom;

public class NubiaRom extends RomInfo {
    public NubiaRom() {
        super("nubia");
    }

    @Override public String getRomVersion() {
        return display;
    }
}
