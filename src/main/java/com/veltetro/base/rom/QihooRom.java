/*
 * Reports Build.DISPLAY unchanged; isAvailable matches on the name "360".
 */
package com.veltetro.base.rom;

public class QihooRom extends RomInfo {
    public QihooRom() {
        super("360");
    }

    @Override public String getRomVersion() {
        return display;
    }
}
