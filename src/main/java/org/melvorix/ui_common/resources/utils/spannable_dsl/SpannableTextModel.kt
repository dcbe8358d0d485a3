package org.melvorix.ui_common.resources.utils.spannable_dsl

import android.content.Context

/** A text made of styled pieces ([spans]), shown as one. */
data class SpannableTextModel(val spans: List<SpannableModel>) {

    constructor(vararg spans: SpannableModel) : this(spans.toList())

    fun toSpannable(context: Context): CharSequence =
        spannableContainer(context) { container -> spans.forEach { container.append(it.toCharSequence(context)) } }
}
