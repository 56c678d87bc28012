/*
 * Shows the district list of the city passed in through the arguments and lets the user pick one.
 * newInstance stores the city and an optional previously selected city in the arguments, and
 * onAttach reads them back. afterViewCreated gives each district an index letter, marks the one
 * whose adcode matches the previous selection, sorts the list and hands it to the adapter.
 * onDestroy clears the selection flags on the adapter items again.
 */
package com.garnerix.user.ui.fragment

import app.callback3.SortComparator
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.bean.Selected
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.user.R
import com.garnerix.user.adapter.CityAdapter
import com.garnerix.user.bean.CityBean
import app.callback3.CallbackDispatcher
import com.github.promeg.pinyinhelper.Pinyin

class LocationFragment : BaseFragment() {
    private var city: CityBean? = null
    private var selectedCity: CityBean? = null

    companion object {
        @JvmStatic
        fun newInstance(city: CityBean, selectedCity: CityBean? = null): LocationFragment {
            val f = LocationFragment()
            val b = Bundle()
            b.putParcelable("CityBean", city)
            b.putParcelable("selectedCity", selectedCity)
            f.arguments = b
            return f
        }
    }

    /**
     * Created on first use, which is also the case when onDestroy is the first code to touch it.
     */
    internal val adapter: CityAdapter by lazy {
        CityAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_location
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.apply {
            city = getParcelable("CityBean")
            selectedCity = getParcelable("selectedCity")
        }
    }

    override fun onDestroy() {
        // Every adapter item is treated as a Selected, so the district beans must implement it;
        // resetting the flags keeps a pick from staying on objects that may be held elsewhere.
        for (s: Selected in adapter.data) {
            if (s.isSelected) s.isSelected = false
        }
        super.onDestroy()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(requireActivity())
        this.view!!.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Single selection; the pick opens the next level's page or enables saving.
        adapter.setOnItemClickListener(CallbackDispatcher(this, 12))
    }

    override fun afterViewCreated() {
        // If city or its districts are null, the block is skipped and the adapter stays empty.
        city?.districts?.apply {
            for (c: CityBean in this) {
                // With the "," separator, a name whose pinyin starts "BEI" gives the letter "B";
                // an empty result would make first() throw.
                val p = Pinyin.toPinyin(c.name, ",")
                // index letter is the first character of the pinyin
                c.letter = p.first().toString()
                if (selectedCity == null) continue
                // Matching is by adcode, not by object identity, so every district sharing that
                // adcode gets marked.
                if (c.adcode == selectedCity!!.adcode) {
                    c.isSelected = true
                }
            }
            // Sorts the districts list in place, and the adapter then receives that same list
            // instance.
            sortWith(SortComparator.BY_CITY_NAME)
            adapter.setNewInstance(this)
        }

    }

}
