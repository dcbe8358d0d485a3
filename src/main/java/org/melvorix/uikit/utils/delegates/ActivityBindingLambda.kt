/*
 * Wraps an inflate function as a no-argument factory that builds a new view binding from the
 * activity's layout inflater on every call.
 */
package org.melvorix.uikit.utils.delegates

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

class ActivityBindingLambda<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB,
    private val activity: Activity,
) : () -> VB {
    override fun invoke(): VB {
        val layoutInflater = activity.layoutInflater
        return bindingInflater(layoutInflater)
    }
}
