package com.garnerix.base.bean

/**
 * H5生物钟是否显示
 **/
data class H5BiorhythmStatus(val isShow: Boolean)
