/*
 * A no-argument callback that calls onPositiveClick on the fragment's presenter, reading the
 * presenter from the fragment at each invocation.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

internal class BalancePositiveAction(private val fragment: MakeBetSimpleFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.presenter.onPositiveClick()
    }
}
