/*
 * Holds a nullable viewMachineBack that starts null; only this class can assign it.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource

open class ReelsOfGodsMachineBack {
    var viewMachineBack: DaliResource? = null
        private set
}
