/*
 * Adds a view extension meant to return a top layering offset; it visits the parent's children and
 * returns zero.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import android.view.View
import android.view.ViewGroup
import org.melvorix.ui_common.utils.children

fun View.calcTopLayeringOffset(topLayeringHeight: Int): Int {
    parent.let { parent ->
        (parent as? ViewGroup)?.children()?.forEach { sibling ->
        }
    }

    return  0
}
