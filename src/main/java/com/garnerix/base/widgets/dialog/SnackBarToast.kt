/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.garnerix.base.widgets.dialog

object SnackBarToast {
}
