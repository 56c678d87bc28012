/*
 * Handles a tap on a tab or photo entry; caseId picks the adapter type owner is cast to, and
 * position is the entry's index. Cases 0, 1 and the default (the default only while scaleEnabled
 * is true) move the pager and indicator to position, case 2 does nothing, and case 3 deletes a
 * photo.
 */
package app.click

import android.net.Uri
import android.view.View
import com.garnerix.aylahome.adapter.HomeIndicatorAdapter
import com.garnerix.aylahome.widgets.ScaleTabAdapter
import com.garnerix.base.common.PickPhotoAdapter
import com.garnerix.camera.adapter.ScaleIndicatorAdapter

class IndicatorClickListener(
    val owner: Any?,
    val position: Int,
    val caseId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                (owner as HomeIndicatorAdapter).apply {
                    viewPager?.currentItem = position
                    magicIndicator?.onPageSelected(position)
                }
            }
            1 -> {
                (owner as ScaleTabAdapter).apply {
                    viewPager?.currentItem = position
                    indicator?.onPageSelected(position)
                }

            }
            2 -> {
            }
            // Removes the photo at position, redraws the whole list, then passes the same index to
            // removeListener if one is set.
            3 -> {
                (owner as PickPhotoAdapter).apply {
                    (photoUris as MutableList<Uri>).removeAt(position)
                    notifyDataSetChanged()
                    removeListener?.onPhotoRemoved(position)
                }
            }
            else -> {
                (owner as ScaleIndicatorAdapter).apply {
                    if (scaleEnabled) {
                        viewPager?.currentItem = position
                        // Reports a zero scroll offset at position before selecting it.
                        magicIndicator?.onPageScrolled(
                            position,
                            0f,
                            0
                        )
                        magicIndicator?.onPageSelected(position)
                    }
                }

            }
        }
    }
}
