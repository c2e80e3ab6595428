/*
 * containsDigit reports whether non-null text holds an ASCII digit anywhere, using find, not a
 * full match; null gives false.
 */
package com.garviren.dwzy.util

import java.util.regex.Pattern

object TextPatterns {

    private val chinesePattern = Pattern.compile("[\u4e00-\u9fa5]")

    private val letterPattern = Pattern.compile("^[A-Za-z]+$")

    private val digitPattern by lazy { Pattern.compile("[0-9]") }

    fun containsDigit(text: String?): Boolean {
        return text != null && digitPattern.matcher(text).find()
    }
}
