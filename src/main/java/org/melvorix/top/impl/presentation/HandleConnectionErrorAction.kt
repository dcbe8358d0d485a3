/*
 * A no-argument callback that forwards each call to the view model's onHandleConnectionError.
 */
package org.melvorix.top.impl.presentation

class HandleConnectionErrorAction(private val viewModel: TopViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onHandleConnectionError()
    }
}
