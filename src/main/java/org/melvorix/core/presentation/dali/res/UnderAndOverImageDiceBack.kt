/*
 * Holds a nullable viewDiceBack that starts null; only this class can assign it.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource

open class UnderAndOverImageDiceBack {
    var viewDiceBack: DaliResource? = null
        private set
}
