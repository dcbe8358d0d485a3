/*
 * Picks a theme-specific image URL once, when the view model is built, and exposes it to the
 * dialog as a read-only StateFlow.
 */
package org.melvorix.popular_classic.impl.presentation.greeting_dialog

import com.melvorix.onexcore.themes.Theme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import domain.GetThemeUseCase
import url.UrlBuilder

class GreetingKzViewModel(
    private val getThemeUseCase: GetThemeUseCase,
) : BaseViewModel() {

    /**
     * The theme is read only at construction, so a later theme change does not update this value
     * for the same view model.
     */
    private val urlState = MutableStateFlow(resolveImageUrl())

    /**
     * Because the when is used as an expression, every Theme value needs a branch here, or the
     * code will not compile.
     */
    private fun resolveImageUrl(): String = when (getThemeUseCase()) {
        Theme.LIGHT -> UrlBuilder()
            .path("static/img/android/actions/register_bonus/200LT.png").build()

        Theme.DARK -> UrlBuilder()
            .path("static/img/android/actions/register_bonus/200DT.png").build()

        Theme.NIGHT -> UrlBuilder()
            .path("static/img/android/actions/register_bonus/200NT.png").build()
    }

    fun getUrlState(): StateFlow<String> = urlState

}
