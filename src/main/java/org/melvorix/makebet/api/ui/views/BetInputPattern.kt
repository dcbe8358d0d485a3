/*
 * Compiles a new regex on every call, accepting amounts with up to three decimal places.
 */
package org.melvorix.makebet.api.ui.views

import java.util.regex.Pattern

internal object `BetInputPattern` : () -> Pattern {
    operator override fun invoke(): Pattern =
        Pattern.compile("(([1-9]{1}[0-9]{0,2})?||[0]{1})((\\.[0-9]{0,3})?)||(\\.)?")
}
