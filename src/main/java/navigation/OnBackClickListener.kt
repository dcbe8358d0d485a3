package navigation

/** A container that takes its child screen's toolbar back tap. */
interface OnBackClickListener {
    fun onBackClick()
}
