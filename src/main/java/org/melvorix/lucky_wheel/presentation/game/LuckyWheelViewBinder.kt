/*
 * Stateless singleton that turns a root view into FragmentLuckyWheelBinding by calling its static
 * bind.
 */
package org.melvorix.lucky_wheel.presentation.game

import android.view.View
import org.melvorix.lucky_wheel.databinding.FragmentLuckyWheelBinding

internal object LuckyWheelViewBinder : Function1<View, FragmentLuckyWheelBinding> {
    override operator fun invoke(view: View): FragmentLuckyWheelBinding = FragmentLuckyWheelBinding.bind(view)
}
