package com.garnerix.base.utils

/**
 * Declares no members, so it holds no configuration state.
 */
object ConfigUtil
