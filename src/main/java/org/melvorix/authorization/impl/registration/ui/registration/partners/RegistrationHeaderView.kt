/*
 * Defines a frame layout view whose content comes from the layout resource it reports to its
 * BaseFrameLayout base through getLayoutView.
 */
package org.melvorix.authorization.impl.registration.ui.registration.partners

import android.content.Context
import android.util.AttributeSet
import kx.LayoutResources
import org.melvorix.ui_common.viewcomponents.layouts.frame.BaseFrameLayout

/**
 * Партнерская регистрация
 */
class RegistrationHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Always returns the same resource, whatever attrs or style the view was built with.
     */
    override val layoutView: Int
        get() = LayoutResources.registration_header_view
}
