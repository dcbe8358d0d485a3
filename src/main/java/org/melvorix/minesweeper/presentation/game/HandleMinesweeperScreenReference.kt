/*
 * Adapts the fragment's screen-state handler into a two-argument callable that takes a
 * MinesweeperScreenState and a Continuation, and forwards each call with the stored receiver.
 */
package org.melvorix.minesweeper.presentation.game

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.minesweeper.presentation.models.MinesweeperScreenState

// Suspending function reference to MinesweeperGameFragment.handleMinesweeperScreen used when observing screen state.
internal class HandleMinesweeperScreenReference(receiver: Any?) : AdaptedFunctionReference(
    2,
    receiver,
    MinesweeperGameFragment::class.java,
    "handleMinesweeperScreen",
    "handleMinesweeperScreen(Lorg/melvorix/minesweeper/presentation/models/MinesweeperScreenState;)V",
    4
), Function2<MinesweeperScreenState, Continuation<Unit>, Any?> {
    override fun invoke(p1: MinesweeperScreenState, p2: Continuation<Unit>): Any? {
        // The receiver is cast on every call, so building this with an object that is not a
        // MinesweeperGameFragment fails only when invoked, with ClassCastException.
        return MinesweeperGameFragment.handleMinesweeperScreenAdapted(
            this.receiver as MinesweeperGameFragment,
            p1,
            p2
        )
    }
}
