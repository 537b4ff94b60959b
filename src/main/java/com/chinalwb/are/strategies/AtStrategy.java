package com.chinalwb.are.strategies;

import com.chinalwb.are.mention.AtItem;

/**
 * How the editor picks someone to mention. openAtPage runs when "@" is typed; the page answers
 * through the editor's onActivityResult with an "atItem" extra. onAtItemClick runs when a mention
 * in the editor is tapped and returns true when it handled the tap.
 */
public interface AtStrategy {

    void openAtPage();

    boolean onAtItemClick(AtItem item);
}
