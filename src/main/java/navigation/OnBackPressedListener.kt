package navigation

/** A screen that handles the back press itself (the older security screens). */
interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
