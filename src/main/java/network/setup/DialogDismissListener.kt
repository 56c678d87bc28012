/*
 * Click listener that closes the given CommonDialog. kind picks one of 24 numbered branches or the
 * else branch, but every branch makes the same dismiss call, so any int behaves alike: kind 7 and
 * kind -1 both just dismiss. kind has no other use, so a caller may pass any number without
 * changing what the click does.
 */
package network.setup

import android.view.View
import com.garnerix.base.widgets.CommonDialog

class DialogDismissListener(
    private val dialog: CommonDialog,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Giving one kind different behavior means editing its branch; the others keep dismissing.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
            }

            2 -> {
                dialog.dismiss()
            }

            3 -> {
                dialog.dismiss()
            }

            4 -> {
                dialog.dismiss()
            }

            5 -> {
                dialog.dismiss()
            }

            6 -> {
                dialog.dismiss()
            }

            7 -> {
                dialog.dismiss()
            }

            8 -> {
                dialog.dismiss()
            }

            9 -> {
                dialog.dismiss()
            }

            10 -> {
                dialog.dismiss()
            }

            11 -> {
                dialog.dismiss()
            }

            12 -> {
                dialog.dismiss()
            }

            13 -> {
                dialog.dismiss()
            }

            14 -> {
                dialog.dismiss()
            }

            15 -> {
                dialog.dismiss()
            }

            16 -> {
                dialog.dismiss()
            }

            17 -> {
                dialog.dismiss()
            }

            18 -> {
                dialog.dismiss()
            }

            19 -> {
                dialog.dismiss()
            }

            20 -> {
                dialog.dismiss()
            }

            21 -> {
                dialog.dismiss()
            }

            22 -> {
                dialog.dismiss()
            }

            23 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
