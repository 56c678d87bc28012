/*
 * Input filter that removes an insertion made of exactly one space and passes any other text
 * through unchanged.
 */
package com.garnerix.camera.utils

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

object InputContentFilter : InputFilter {
    private var pattern: Pattern =
        Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]~!@#%&*+=|':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|【】‘；：”“’。，、？")

    override fun filter(
        source: CharSequence,
        star: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if (source.equals(" ")) {
            return ""
        }
        return source
    }
}
