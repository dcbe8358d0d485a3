package loading

/** Show or hide the progress dialog. */
enum class LoadingAction {
    Show,
    Hide,
}
