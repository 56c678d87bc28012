/*
 * Supplies an AliOSSUtil factory: each invoke builds a new instance.
 */
package com.garnerix.camera.ui

import com.garnerix.base.common.AliOSSUtil

internal object CameraControlActivityAliOSSUtilLambda : () -> AliOSSUtil {
    override fun invoke(): AliOSSUtil = AliOSSUtil()
}
