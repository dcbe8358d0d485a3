/*
 * Picks a promo image path for the current app theme once, at construction, and exposes the full
 * URL as a read-only state flow that the dialog observes.
 */
package org.melvorix.popular.impl.presentation.greeting_dialog

import com.melvorix.onexcore.themes.Theme
import domain.GetThemeUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import url.UrlBuilder

class GreetingKzViewModel @Inject constructor(
    private val getThemeUseCase: GetThemeUseCase
) : BaseViewModel() {

    private val imageUrlState = MutableStateFlow(getThemeImagePath())
    val imageUrlFlow: StateFlow<String>
        get() = imageUrlState

    private fun getThemeImagePath(): String {
        val imagePath = when (getThemeUseCase()) {
            Theme.LIGHT -> "static/img/android/actions/register_bonus/200LT.png"
            Theme.DARK -> "static/img/android/actions/register_bonus/200DT.png"
            Theme.NIGHT -> "static/img/android/actions/register_bonus/200NT.png"
        }
        // The theme is read only once, so a theme change during this view model's life leaves the
        // URL as it was.
        return UrlBuilder().path(imagePath).build()
    }

}
