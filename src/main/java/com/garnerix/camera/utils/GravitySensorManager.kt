/*
 * Reads the accelerometer and, for each reading, tells the listener whether the phone is held
 * sideways (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) or upright (SCREEN_ORIENTATION_PORTRAIT).
 * register must be called to start the readings and unregister to stop them.
 */
package com.garnerix.camera.utils

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

/**
 * 重力感应：由加速度传感器判断手机横放还是竖放，每次读数都交给 SensorChangeListener
 * （ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE / SCREEN_ORIENTATION_PORTRAIT）。
 */
class GravitySensorManager(context: Context, private val listener: SensorChangeListener) : SensorEventListener {

    interface SensorChangeListener {
        fun onOrientationChanged(type: Int)
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    fun register() {
        // SENSOR_DELAY_UI gives a reading rate meant for UI updates.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
    }

    /**
     * Gravity along x beats y when the phone lies sideways. For example, x 9.5, y 0.5 gives
     * landscape, and x 0.2, y 9.8 gives portrait; a tie gives portrait.
     */
    override fun onSensorChanged(event: SensorEvent) {
        listener.onOrientationChanged(
            if (abs(event.values[0]) > abs(event.values[1])) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        )
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
