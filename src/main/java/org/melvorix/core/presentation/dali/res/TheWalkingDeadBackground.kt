/*
 * Holds a nullable background that starts null; only this class can assign it.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.DaliResource

open class TheWalkingDeadBackground {
    var background: DaliResource? = null
        private set
}
