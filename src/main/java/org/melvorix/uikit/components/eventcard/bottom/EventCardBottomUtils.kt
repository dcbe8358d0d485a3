/*
 * Exposes a static getViewGroup entry point whose body ignores its argument and throws
 * NullPointerException on every call.
 */
package org.melvorix.uikit.components.eventcard.bottom

import android.view.ViewGroup

internal class EventCardBottomUtils {

    companion object {
        @JvmStatic
        fun getViewGroup(utils: EventCardBottomUtils): ViewGroup {
            throw NullPointerException()
        }
    }

}
