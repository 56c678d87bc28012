/*
 * Supplies a two-page pager: page 0 is a new FamilyFragment and page 1 is a new RoomFragment. Only
 * the current page is resumed.
 */
package com.garnerix.aylahome.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.garnerix.aylahome.fragment.FamilyFragment
import com.garnerix.aylahome.fragment.RoomFragment

class NewHomeAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){


    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
        FamilyFragment()
    } else {
        RoomFragment()
    }
    }

    override fun getCount(): Int {
        return 2
    }
    /**
     * Returning POSITION_NONE makes the pager drop and recreate its pages on every
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE }
}
