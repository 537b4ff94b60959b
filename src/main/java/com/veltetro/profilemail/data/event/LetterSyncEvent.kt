/*
 * Event naming a letter by id, optionally with the letter itself or a bitmap; each constructor
 * sets only some lateinit fields, and reading an unset one throws.
 */
package com.veltetro.profilemail.data.event

import android.graphics.Bitmap

import com.veltetro.profilemail.data.Letter

class LetterSyncEvent {
    var letterid: Long = 0
    lateinit var letter: Letter
    lateinit var bitmap: Bitmap

    constructor(letter: Letter) {
        this.letter = letter
        letterid = letter.id
    }

    constructor(letterid: Long) {
        this.letterid = letterid
    }

    constructor(letterid: Long, bitmap: Bitmap) {
        this.letterid = letterid
        this.bitmap = bitmap
    }
}
