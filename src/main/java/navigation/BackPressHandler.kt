package navigation

/** A screen that may take the back press before its container does. */
interface BackPressHandler {
    fun canHandleBackPress(): Boolean
    fun isBackNavigationEnabled(): Boolean
}
