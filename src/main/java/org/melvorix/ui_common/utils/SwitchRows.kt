package org.melvorix.ui_common.utils

import android.view.View
import android.widget.CompoundButton

/** A tap on this row is a tap on [target] (e.g. a settings row and its switch). */
fun View.forwardClicksTo(target: View) = setOnClickListener { target.performClick() }

/** A tap on this label toggles [switch]. */
fun View.bindToSwitch(switch: CompoundButton) = setOnClickListener { switch.toggle() }
