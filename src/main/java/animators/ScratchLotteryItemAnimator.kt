package animators

import androidx.recyclerview.widget.DefaultItemAnimator

/** A scratched field fades from its cover to its prize in place (the cell is kept, no move). */
class ScratchLotteryItemAnimator : DefaultItemAnimator() {

    init {
        changeDuration = SCRATCH_DURATION_MS
    }

    private companion object {
        const val SCRATCH_DURATION_MS = 300L
    }
}
