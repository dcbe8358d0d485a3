package org.melvorix.special_event.impl.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A row of short labels (address, capacity, …) under a venue's title. */
class LabelsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setLabels(labels: List<String>) {
        text = labels.joinToString(SEPARATOR)
    }

    private companion object {
        const val SEPARATOR = " · "
    }
}
