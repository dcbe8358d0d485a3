package org.melvorix.ui_common.filters

import android.text.InputFilter
import android.text.Spanned

/** Lets a sum field take digits with one decimal point and at most [digits] digits after it. */
class DecimalDigitsInputFilter(private val digits: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = source.subSequence(start, end).toString()
        val replaced = typed.replace(',', '.')
        val result = dest.replaceRange(dstart, dend, replaced).toString()
        return if (PATTERN(digits).matches(result)) { if (replaced == typed) null else replaced } else ""
    }

    companion object {
        private fun PATTERN(digits: Int) = Regex("\\d*(\\.\\d{0,$digits})?")

        /** A stake or limit: two decimals. */
        val LIMIT_FILTERS: Array<InputFilter> = arrayOf(DecimalDigitsInputFilter(2))
    }
}
