/*
 * Adapts the view model's onStartLoadTopScreenSections into a plain no-argument callback.
 */
package org.melvorix.top.impl.presentation

class StartLoadTopScreenSectionsAction(
    private val viewModel: TopViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.onStartLoadTopScreenSections()
    }
}
