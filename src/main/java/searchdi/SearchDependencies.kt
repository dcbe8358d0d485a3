package searchdi

import id.ServiceGenerator
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator

/** What the search screens take from the app. */
interface SearchDependencies {
    fun serviceGenerator(): ServiceGenerator

    fun snackbarManager(): SnackbarManager

    fun lottieConfigurator(): LottieConfigurator

    fun router(): OneXRouter
}
