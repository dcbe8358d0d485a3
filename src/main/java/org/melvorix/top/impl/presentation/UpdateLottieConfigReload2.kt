/*
 * Reload callback that asks the view model to reload the screen sections.
 */
package org.melvorix.top.impl.presentation

internal class UpdateLottieConfigReload2(
    private val viewModel: TopViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onReloadScreenSections()
    }
}
