/*
 * Builds the emoji arrays of the main tab once, when the class loads. Most entries come from
 * inclusive runs of code points made by range and joined in argument order by concat. A few single
 * characters are added with fromChar.
 */
package com.ralnovo.fun.emojilibs.emoji;

/**
 * The Unicode emoji of the main tab, in five groups: faces, more faces, hands, people, hearts.
 */
public class People {

    /**
     * 0x1F600 to 0x1F637 inclusive gives 0x37 + 1 = 56 emoji.
     */
    public static final Emojicon[] DATA = range(0x1F600, 0x1F637);

    public static final Emojicon[] DATA1 = concat(range(0x1F641, 0x1F644), range(0x1F910, 0x1F917),
            range(0x1F920, 0x1F927), range(0x1F970, 0x1F976));

    /**
     * These three code points, like 0x2764 below, fit in one char, so fromChar is enough; the runs
     * above 0xFFFF go through fromCodePoint, which builds a surrogate pair.
     */
    public static final Emojicon[] DATA2 = concat(range(0x1F446, 0x1F450), range(0x1F64B, 0x1F64F),
            range(0x1F918, 0x1F91F), new Emojicon[]{Emojicon.fromChar((char) 0x270A),
                    Emojicon.fromChar((char) 0x270B), Emojicon.fromChar((char) 0x270C)});

    public static final Emojicon[] DATA3 = concat(range(0x1F466, 0x1F478), range(0x1F47C, 0x1F482));

    public static final Emojicon[] DATA4 = concat(new Emojicon[]{Emojicon.fromChar((char) 0x2764)},
            range(0x1F493, 0x1F49F), range(0x1F48B, 0x1F48F));

    /**
     * The code points from first to last, both included.
     */
    private static Emojicon[] range(int first, int last) {
        // Counting both ends: 0x1F641 to 0x1F644 gives 4 entries.
        Emojicon[] emojicons = new Emojicon[last - first + 1];
        for (int i = 0; i < emojicons.length; i++) {
            emojicons[i] = Emojicon.fromCodePoint(first + i);
        }
        return emojicons;
    }

    private static Emojicon[] concat(Emojicon[]... parts) {
        int size = 0;
        for (Emojicon[] part : parts) {
            size += part.length;
        }
        Emojicon[] all = new Emojicon[size];
        int at = 0;
        // Parts are copied in the order given, so the tab shows the runs in the order they are
        // listed.
        for (Emojicon[] part : parts) {
            System.arraycopy(part, 0, all, at, part.length);
            at += part.length;
        }
        return all;
    }
}
