package com.garnerix.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages a changing list of fragments in a ViewPager2. Callers may also edit [fragments] directly
 * and notify themselves; item ids follow the fragment objects, so a replaced page is rebuilt.
 */
class ViewPager2Adapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    val fragments = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyItemInserted(fragments.lastIndex)
    }

    /**
     * Removes the page at [index]; an index past the end is ignored.
     */
    fun removeFragment(index: Int) {
        if (index < 0 || index >= fragments.size) return
        fragments.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }
}
