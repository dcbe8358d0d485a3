/*
 * Always returns the captured fragment, acting as the default owner supplier for view-model
 * lookups.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ProfileEditFragmentSpecialInlinedViewModelsDefault1(
    private val fragment: Fragment,
) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke() = fragment
}
