/*
 * Adapts the fragment's updateResources into a suspending Boolean callback, forwarding each value
 * unchanged.
 */
package org.melvorix.lucky_wheel.presentation.game

internal class UpdateResourcesRef(private val receiver: LuckyWheelGameFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(x: Boolean) {
        receiver.updateResources(x)
    }
}
