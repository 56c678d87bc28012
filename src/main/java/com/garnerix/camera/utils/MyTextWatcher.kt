/*
 * Base TextWatcher with empty beforeTextChanged and onTextChanged, so subclasses only implement
 * afterTextChanged.
 */
package com.garnerix.camera.utils

import android.text.TextWatcher

abstract class MyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
