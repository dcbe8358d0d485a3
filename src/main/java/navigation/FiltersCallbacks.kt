package navigation

/** A filters screen: it can show the sort choice and takes back presses. */
interface FiltersCallbacks {
    fun showSortDialog()

    fun onBackPressed(): Boolean
}
