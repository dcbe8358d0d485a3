/*
 * Holds a nullable background that starts null; only this class can assign it.
 */
package org.melvorix.core.presentation.dali.res

import com.dali.android.processor.b_2

open class TheWalkingDeadBackground {
    var background: b_2? = null
        private set
}
