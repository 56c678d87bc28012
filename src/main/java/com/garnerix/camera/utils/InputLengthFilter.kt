/*
 * Limits a field by the GBK byte length of its text instead of its character count.
 */
package com.garnerix.camera.utils

import android.text.InputFilter
import android.text.Spanned
import java.nio.charset.Charset

class InputLengthFilter constructor(maxLength: Int) : InputFilter {
    // GBK 编码下允许的最大字节数
    private var mMaxRealLength = maxLength

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val charset: Charset = Charset.forName("GBK")
        var sl = source.toString().toByteArray(charset).size
        // Bytes the field keeps: all of dest minus the span being replaced.
        var dl = dest.toString().toByteArray(charset).size -
            (dest?.subSequence(dstart, dend)?.toString()?.toByteArray(charset)?.size ?: 0)

        var ds = source.toString()
        // Trims inserted text from its end until it fits; with a limit of 6, 4 kept bytes and a
        // two-character Chinese insert of 4 bytes, one character is dropped and 4 + 2 = 6 fits.
        while (sl + dl > mMaxRealLength) {
            ds = ds.substring(0, ds.length - 1)
            sl = ds.toByteArray(charset).size
        }
        return ds
    }
}
