/*
 * Contract for a screen that can show or hide a loading indicator.
 */
package org.melvorix.callback.impl.presentation.main

interface CallbackView {

    fun setLoading(isLoading: Boolean)
}
