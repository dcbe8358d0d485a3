/*
 * Writes each received value, null included, into the held TextView's text.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import android.widget.TextView

private class TextViewSetter(
    private val textView: TextView,
) : suspend (CharSequence?) -> Unit {
    override suspend fun invoke(value: CharSequence?) {
        textView.text = value
    }
}
