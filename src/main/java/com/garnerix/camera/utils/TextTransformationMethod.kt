/*
 * Changes only how letters are shown in a text field, not the text itself: with type 1, "ABc"
 * shows as "abc", and with any other type it shows as "ABC".
 */
package com.garnerix.camera.utils

import android.text.method.ReplacementTransformationMethod

/**
 * 只改变输入框里字母的显示大小写，不改变输入的文本：type 1 把大写显示为小写，其它 type 把小写显示为大写。
 */
class TextTransformationMethod(private val type: Int) : ReplacementTransformationMethod() {
    private val lowerCase = "abcdefghijklmnopqrstuvwxyz".toCharArray()
    private val upperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()

    override fun getOriginal(): CharArray = if (type == 1) upperCase else lowerCase

    override fun getReplacement(): CharArray = if (type == 1) lowerCase else upperCase
}
