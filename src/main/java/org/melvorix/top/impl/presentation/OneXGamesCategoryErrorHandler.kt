/*
 * On any failure, sets the OneXGamesCategoriesSection to ERROR with an empty list through the view
 * model; throwable and message are not read.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

class OneXGamesCategoryErrorHandler(
    private val viewModel: TopViewModel
) :(Throwable, String) -> Unit{

    override fun invoke(throwable: Throwable, message: String) {
        viewModel.updateState(OneXGamesCategoriesSection(TopScreenContentState.ERROR, emptyList()))
    }
}
