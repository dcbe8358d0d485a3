/*
 * Holds an overridable background resource that stays null unless a subclass overrides it.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource

open class DiamondSlotsBackground {
    open val background: DaliResource? = null
}
