/*
 * Event holding a letter; the no-argument constructor leaves letter unset, and reading it then
 * throws.
 */
package com.veltetro.profilemail.data.event

import com.veltetro.profilemail.data.Letter

class LetterSendAniamtioinCompleted() {
   lateinit var letter:Letter
    constructor(letter: Letter) : this() {
        this.letter = letter
    }
}
