package searchscreen

/** The search screen that hosts a result tab: it hears when the user touches the tab's content. */
interface SearchContentTouchListener {
    fun onSearchContentTouched()
}
