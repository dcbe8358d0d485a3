package component

import org.melvorix.coupon.impl.change_block.presentation.ChangeBlockDialog

/** Builds the change-block sheet's graph for the block and event it was opened for. */
fun interface ChangeBlockComponentFactory {
    fun create(blockId: Int, eventId: Long, gameId: Long): ChangeBlockComponent
}

interface ChangeBlockComponent {
    fun inject(dialog: ChangeBlockDialog)
}
