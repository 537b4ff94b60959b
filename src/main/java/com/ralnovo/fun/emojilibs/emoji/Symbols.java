/*
 * Builds one fixed, ordered table of Emojicon entries. The table is created once, when the class
 * is first initialized, and other code reads it through DATA. Each entry comes from one of three
 * Emojicon factories, picked by how its character is written in Java: a short string, a single
 * char or an int code point. No methods act on the table. A caller's index into DATA is just the
 * entry's position in the initializer, so inserting, removing or reordering an entry shifts every
 * later index and changes what any stored index points to.
 */
package com.ralnovo.fun.emojilibs.emoji;

/**
 * Has only a static field and the default constructor, so an instance carries no data and every
 * use goes through Symbols.DATA. Touching DATA for the first time triggers class initialization,
 * which runs every factory call in the initializer once, in source order, before the array is
 * available. An exception thrown by any of those calls surfaces as an initialization error on that
 * first use, and the class then stays unusable.
 */
public class Symbols {
	/**
	 * final fixes the array reference, not its slots, so a write such as DATA[0] = x changes the
	 * table for every reader. Values up to 0xFFFF fit in one Java char and go through fromChar
	 * with a cast. Values above that, such as 0x1F51F, need two UTF-16 chars and go through
	 * fromCodePoint, because a cast keeps only the low 16 bits and would give 0xF51F instead. The
	 * fromChars entries are two-char strings: an ASCII digit or '#' followed by one shared second
	 * char.
	 */
	public static final Emojicon[] DATA = { Emojicon.fromChars("1\u20E3"), Emojicon.fromChars("2\u20E3"), Emojicon.fromChars("3\u20E3"),
		Emojicon.fromChars("4\u20E3"), Emojicon.fromChars("5\u20E3"), Emojicon.fromChars("6\u20E3"), Emojicon.fromChars("7\u20E3"),
			Emojicon.fromChars("8\u20E3"), Emojicon.fromChars("9\u20E3"), Emojicon.fromChars("0\u20E3"), Emojicon.fromCodePoint(0x1F51F),
			Emojicon.fromCodePoint(0x1F522), Emojicon.fromChars("#\u20E3"), Emojicon.fromCodePoint(0x1F523), Emojicon.fromChar((char)0x2B06),
			Emojicon.fromChar((char)0x2B07), Emojicon.fromChar((char)0x2B05), Emojicon.fromChar((char)0x27A1), Emojicon.fromCodePoint(0x1F520),
			Emojicon.fromCodePoint(0x1F521), Emojicon.fromCodePoint(0x1F524), Emojicon.fromChar((char)0x2197), Emojicon.fromChar((char)0x2196),
			Emojicon.fromChar((char)0x2198), Emojicon.fromChar((char)0x2199), Emojicon.fromChar((char)0x2194), Emojicon.fromChar((char)0x2195),
			Emojicon.fromCodePoint(0x1F504), Emojicon.fromChar((char)0x25C0), Emojicon.fromChar((char)0x25B6), Emojicon.fromCodePoint(0x1F53C),
			Emojicon.fromCodePoint(0x1F53D), Emojicon.fromChar((char)0x21A9), Emojicon.fromChar((char)0x21AA), Emojicon.fromChar((char)0x2139),
			Emojicon.fromChar((char)0x23EA), Emojicon.fromChar((char)0x23E9), Emojicon.fromChar((char)0x23EB), Emojicon.fromChar((char)0x23EC),
			Emojicon.fromChar((char)0x2935), Emojicon.fromChar((char)0x2934), Emojicon.fromCodePoint(0x1F197), Emojicon.fromCodePoint(0x1F500),
			Emojicon.fromCodePoint(0x1F501), Emojicon.fromCodePoint(0x1F502), Emojicon.fromCodePoint(0x1F195), Emojicon.fromCodePoint(0x1F199),
			Emojicon.fromCodePoint(0x1F192), Emojicon.fromCodePoint(0x1F193), Emojicon.fromCodePoint(0x1F196), Emojicon.fromCodePoint(0x1F4F6),
			Emojicon.fromCodePoint(0x1F3A6), Emojicon.fromCodePoint(0x1F201), Emojicon.fromCodePoint(0x1F22F), Emojicon.fromCodePoint(0x1F233),
			Emojicon.fromCodePoint(0x1F235), Emojicon.fromCodePoint(0x1F234), Emojicon.fromCodePoint(0x1F232), Emojicon.fromCodePoint(0x1F250),
			Emojicon.fromCodePoint(0x1F239), Emojicon.fromCodePoint(0x1F23A), Emojicon.fromCodePoint(0x1F236), Emojicon.fromCodePoint(0x1F21A),
			Emojicon.fromCodePoint(0x1F6BB), Emojicon.fromCodePoint(0x1F6B9), Emojicon.fromCodePoint(0x1F6BA), Emojicon.fromCodePoint(0x1F6BC),
			Emojicon.fromCodePoint(0x1F6BE), Emojicon.fromCodePoint(0x1F6B0), Emojicon.fromCodePoint(0x1F6AE), Emojicon.fromCodePoint(0x1F17F),
			Emojicon.fromChar((char)0x267F), Emojicon.fromCodePoint(0x1F6AD), Emojicon.fromCodePoint(0x1F237), Emojicon.fromCodePoint(0x1F238),
			Emojicon.fromCodePoint(0x1F202), Emojicon.fromChar((char)0x24C2), Emojicon.fromCodePoint(0x1F6C2), Emojicon.fromCodePoint(0x1F6C4),
			Emojicon.fromCodePoint(0x1F6C5), Emojicon.fromCodePoint(0x1F6C3), Emojicon.fromCodePoint(0x1F251), Emojicon.fromChar((char)0x3299),
			Emojicon.fromChar((char)0x3297), Emojicon.fromCodePoint(0x1F191), Emojicon.fromCodePoint(0x1F198), Emojicon.fromCodePoint(0x1F194),
			Emojicon.fromCodePoint(0x1F6AB), Emojicon.fromCodePoint(0x1F51E), Emojicon.fromCodePoint(0x1F4F5), Emojicon.fromCodePoint(0x1F6AF),
			Emojicon.fromCodePoint(0x1F6B1), Emojicon.fromCodePoint(0x1F6B3), Emojicon.fromCodePoint(0x1F6B7), Emojicon.fromCodePoint(0x1F6B8),
			Emojicon.fromChar((char)0x26D4), Emojicon.fromChar((char)0x2733), Emojicon.fromChar((char)0x2747), Emojicon.fromChar((char)0x274E),
			Emojicon.fromChar((char)0x2705), Emojicon.fromChar((char)0x2734), Emojicon.fromCodePoint(0x1F49F), Emojicon.fromCodePoint(0x1F19A),
			Emojicon.fromCodePoint(0x1F4F3), Emojicon.fromCodePoint(0x1F4F4), Emojicon.fromCodePoint(0x1F170), Emojicon.fromCodePoint(0x1F171),
			Emojicon.fromCodePoint(0x1F18E), Emojicon.fromCodePoint(0x1F17E), Emojicon.fromCodePoint(0x1F4A0), Emojicon.fromChar((char)0x27BF),
			Emojicon.fromChar((char)0x267B), Emojicon.fromChar((char)0x2648), Emojicon.fromChar((char)0x2649), Emojicon.fromChar((char)0x264A),
			Emojicon.fromChar((char)0x264B), Emojicon.fromChar((char)0x264C), Emojicon.fromChar((char)0x264D), Emojicon.fromChar((char)0x264E),
			Emojicon.fromChar((char)0x264F), Emojicon.fromChar((char)0x2650), Emojicon.fromChar((char)0x2651), Emojicon.fromChar((char)0x2652),
			Emojicon.fromChar((char)0x2653), Emojicon.fromChar((char)0x26CE), Emojicon.fromCodePoint(0x1F52F), Emojicon.fromCodePoint(0x1F3E7),
			Emojicon.fromCodePoint(0x1F4B9), Emojicon.fromCodePoint(0x1F4B2), Emojicon.fromCodePoint(0x1F4B1), Emojicon.fromChar((char)0xE24E),
			Emojicon.fromChar((char)0xE24F), Emojicon.fromChar((char)0x2122), Emojicon.fromChar((char)0x274C), Emojicon.fromChar((char)0x203C),
			Emojicon.fromChar((char)0x2049), Emojicon.fromChar((char)0x2757), Emojicon.fromChar((char)0x2753), Emojicon.fromChar((char)0x2755),
			Emojicon.fromChar((char)0x2754), Emojicon.fromChar((char)0x2B55), Emojicon.fromCodePoint(0x1F51D), Emojicon.fromCodePoint(0x1F51A),
			Emojicon.fromCodePoint(0x1F519), Emojicon.fromCodePoint(0x1F51B), Emojicon.fromCodePoint(0x1F51C), Emojicon.fromCodePoint(0x1F503),
			Emojicon.fromCodePoint(0x1F55B), Emojicon.fromCodePoint(0x1F567), Emojicon.fromCodePoint(0x1F550), Emojicon.fromCodePoint(0x1F55C),
			Emojicon.fromCodePoint(0x1F551), Emojicon.fromCodePoint(0x1F55D), Emojicon.fromCodePoint(0x1F552), Emojicon.fromCodePoint(0x1F55E),
			Emojicon.fromCodePoint(0x1F553), Emojicon.fromCodePoint(0x1F55F), Emojicon.fromCodePoint(0x1F554), Emojicon.fromCodePoint(0x1F560),
			Emojicon.fromCodePoint(0x1F555), Emojicon.fromCodePoint(0x1F556), Emojicon.fromCodePoint(0x1F557), Emojicon.fromCodePoint(0x1F558),
			Emojicon.fromCodePoint(0x1F559), Emojicon.fromCodePoint(0x1F55A), Emojicon.fromCodePoint(0x1F561), Emojicon.fromCodePoint(0x1F562),
			Emojicon.fromCodePoint(0x1F563), Emojicon.fromCodePoint(0x1F564), Emojicon.fromCodePoint(0x1F565), Emojicon.fromCodePoint(0x1F566),
			Emojicon.fromChar((char)0x2716), Emojicon.fromChar((char)0x2795), Emojicon.fromChar((char)0x2796), Emojicon.fromChar((char)0x2797),
			Emojicon.fromChar((char)0x2660), Emojicon.fromChar((char)0x2665), Emojicon.fromChar((char)0x2663), Emojicon.fromChar((char)0x2666),
			Emojicon.fromCodePoint(0x1F4AE), Emojicon.fromCodePoint(0x1F4AF), Emojicon.fromChar((char)0x2714), Emojicon.fromChar((char)0x2611),
			Emojicon.fromCodePoint(0x1F518), Emojicon.fromCodePoint(0x1F517), Emojicon.fromChar((char)0x27B0), Emojicon.fromChar((char)0x3030),
			Emojicon.fromChar((char)0x303D), Emojicon.fromCodePoint(0x1F531), Emojicon.fromChar((char)0x25FC), Emojicon.fromChar((char)0x25FB),
			Emojicon.fromChar((char)0x25FE), Emojicon.fromChar((char)0x25FD), Emojicon.fromChar((char)0x25AA), Emojicon.fromChar((char)0x25AB),
			Emojicon.fromCodePoint(0x1F53A), Emojicon.fromCodePoint(0x1F532), Emojicon.fromCodePoint(0x1F533), Emojicon.fromChar((char)0x26AB),
			Emojicon.fromChar((char)0x26AA), Emojicon.fromCodePoint(0x1F534), Emojicon.fromCodePoint(0x1F535), Emojicon.fromCodePoint(0x1F53B),
			Emojicon.fromChar((char)0x2B1C), Emojicon.fromChar((char)0x2B1B), Emojicon.fromCodePoint(0x1F536), Emojicon.fromCodePoint(0x1F537),
			Emojicon.fromCodePoint(0x1F538), Emojicon.fromCodePoint(0x1F539) };
}
