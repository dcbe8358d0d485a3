/*
 * Listens to the accelerometer while started and reports a shake when the total acceleration,
 * measured in units of gravity, passes a threshold. It reports at most once per second.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/** Calls [onShake] when the phone is shaken (at most once a second) while started. */
class ShakeDetector(context: Context, private val onShake: () -> Unit) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var lastShake = 0L

    fun start() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun stop() = sensorManager.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        // Dividing by gravity makes a phone at rest read about 1: the values (0, 0, 9.81) give (0,
        // 0, 1), a magnitude of 1, which is below the 2.7 threshold.
        val (x, y, z) = event.values.map { it / SensorManager.GRAVITY_EARTH }
        val now = System.currentTimeMillis()
        // lastShake starts at 0, so the first reading above the threshold always fires.
        if (sqrt(x * x + y * y + z * z) > SHAKE_G_FORCE && now - lastShake > SHAKE_INTERVAL_MS) {
            lastShake = now
            onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object {
        const val SHAKE_G_FORCE = 2.7f
        const val SHAKE_INTERVAL_MS = 1000L
    }
}
