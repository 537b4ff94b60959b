package com.chinalwb.are.spans;

/**
 * Marks the spans of the rich-text module, so a tap can find them in the text and hand them to a
 * click handler.
 */
public interface AreSpan {
}
