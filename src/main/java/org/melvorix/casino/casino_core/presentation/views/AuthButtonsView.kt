/*
 * Wraps the shared authorization buttons component in a frame, so screens can set the login and
 * registration actions as plain lambdas.
 */
package org.melvorix.casino.casino_core.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import org.melvorix.uikit.components.authorizationbuttons.AuthorizationButtons

/** The guest's "log in" and "registration" buttons. */
class AuthButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The child is built from this view's own attrs, so it would pick up the same android:id;
     * clearing it leaves that id on this wrapper alone.
     */
    private val buttons = AuthorizationButtons(context, attrs).also { it.id = NO_ID; addView(it) }

    fun setOnLoginClickListener(listener: () -> Unit) = buttons.authorizationButton.setOnClickListener { listener() }

    fun setOnRegistrationClickListener(listener: () -> Unit) = buttons.registrationButton.setOnClickListener { listener() }
}
