/*
 * Bundles an AnnexDTO, feedback content, and app and phone details; only phoneNumber is nullable,
 * and appId defaults to 6.
 */
package com.garnerix.base.bean

data class FeedbackRequestBean(
    private val annexDTO: AnnexDTO,
    private val appVersion: String,
    private val brand: String,
    private val content: String,
    private val osType: String,
    private val osVersion: String,
    private val phoneModel: String,
    private val phoneNumber: String?,
    private val appId: Int = 6
) {}
