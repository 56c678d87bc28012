/*
 * Holds a picture URL list and a video URL list, both private.
 */
package com.garnerix.base.bean

data class AnnexDTO(private val picUrlList: List<Any>,
                    private val videoUrlList: List<Any>)
