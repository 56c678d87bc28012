/*
 * Region record whose districts list holds its child regions as a tree; @Parcelize lets the whole
 * tree travel in a Bundle.
 */
package com.garnerix.user.bean

import android.os.Parcelable
import com.garnerix.base.bean.Selected
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CityBean(
    var letter: String,
    private val citycode: String,
    val adcode: String,
    val name: String,
    val center: String,
    val level: String,
    val districts: MutableList<CityBean>
):Selected(),Parcelable{

}
