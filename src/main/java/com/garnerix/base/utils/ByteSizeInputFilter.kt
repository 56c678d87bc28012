/*
 * An input filter that caps text in encoded bytes rather than characters: it adds the incoming
 * text's bytes to the existing text's bytes minus the replaced range.
 */
package com.garnerix.base.utils

import android.text.InputFilter
import android.text.Spanned
import com.garnerix.base.ext.log

class ByteSizeInputFilter(
    private val maxBytes: Int,
    private val overflowCallback: (Int) -> Unit
) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if (source == null || source.isEmpty()) return ""
        val newText = source.toString()

        val sourceByteSize = newText.toByteArray().size // 新输入的字节大小
        val destByteSize = dest?.takeIf { it.isNotEmpty() }?.let {
            it.toString().toByteArray().size - it.subSequence(dstart, dend).toString().toByteArray().size
        } ?: 0 // 已存在的字节大小
        val totalSize = sourceByteSize + destByteSize
        log("byteSize:$totalSize")

        // Rejected edits report the total and keep the replaced range, e.g. 6 existing bytes plus
        // 5 new against a limit of 10 reports 11.
        if (totalSize > maxBytes) {
            overflowCallback(totalSize)
            return dest?.subSequence(dstart, dend) ?: ""
        }
        return source
    }
}
