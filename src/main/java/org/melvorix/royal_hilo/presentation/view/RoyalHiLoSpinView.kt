/*
 * Spin view that supplies OneRowReelView as the reel type for the base SpinView through
 * createReelView.
 */
package org.melvorix.royal_hilo.presentation.view

import android.content.Context
import org.melvorix.core.presentation.custom_views.slots.common.SpinView
import org.melvorix.core.presentation.custom_views.slots.onerow.OneRowReelView

class RoyalHiLoSpinView(context: Context) : SpinView<OneRowReelView>(context) {
    override fun createReelView(context: Context) = OneRowReelView(context)
}
