/*
 * Holds an overridable machine-back resource that stays null unless a subclass overrides it.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource

open class BattleRoyaleMachineBack {
    open val viewMachineBack: DaliResource? = null
}
