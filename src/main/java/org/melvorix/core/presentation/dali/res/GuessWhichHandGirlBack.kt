/*
 * Holds an overridable viewBack resource that stays null unless a subclass overrides it.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource

open class GuessWhichHandGirlBack {
    open val viewBack: DaliResource? = null
}
