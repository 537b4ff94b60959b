/*
 * Tests single bits of a long flag word. Each isBitN returns true when bit N of value is set, e.g.
 * isBit7 tests 0x80 and isBit19 tests 0x80000.
 */
package com.veltetro.profilemail.base;

public class FlagUtils {
    /**
     * Set by CCApplication.getSnapFlag when the snap is kept in the local chat database.
     */
    public static final long FILE_FLAG = 0x01;

    /**
     * Managing members, the same bit that opens the new-members menu.
     */
    public static boolean isAdmin(long value) {
        return isBit6(value);
    }

    /**
     * Managing roles and managers, the bit the manager screens read.
     */
    public static boolean canManageRole(long value) {
        return isBit4(value);
    }

    public static boolean hasFileFlag(long value) {
        return hasAllBits(value, FILE_FLAG);
    }

    public static boolean isBit19(long value) {
        return hasAllBits(value, 0x80000);
    }

    public static boolean isBit16(long value) {
        return hasAllBits(value, 0x10000);
    }

    public static boolean isBit7(long value) {
        return hasAllBits(value, 0x80);
    }

    public static boolean isBit0(long value) {
        return hasAllBits(value, 0x01);
    }

    public static boolean isBit4(long value) {
        return hasAllBits(value, 0x10);
    }

    public static boolean isBit17(long value) {
        return hasAllBits(value, 0x20000);
    }

    public static boolean isBit6(long value) {
        return hasAllBits(value, 0x40);
    }

    public static boolean isBit3(long value) {
        return hasAllBits(value, 0x08);
    }

    public static boolean isBit5(long value) {
        return hasAllBits(value, 0x20);
    }

    public static boolean isBit2(long value) {
        return hasAllBits(value, 0x04);
    }
    public static boolean isBit22(long value) {
        return hasAllBits(value, 0x400000);
    }

    public static boolean isBit20(long value) {
        return hasAllBits(value, 0x100000);
    }

    /**
     * True only if every bit of target is set in source. For example, with source 0x90 and target
     * 0x80, 0x90 & 0x80 = 0x80, so true; with source 0x10 the result is 0, so false.
     */
    private static boolean hasAllBits(long source, long target) {
        return (source & target) == target;
    }
}
