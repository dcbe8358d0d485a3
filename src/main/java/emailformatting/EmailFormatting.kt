/*
 * Bolds each occurrence of an address in a message by scanning with indexOf.
 */
package emailformatting

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/** [text] with each place it names [email] in bold. */
fun highlightEmail(email: String, text: String): CharSequence {
    val spannable = SpannableString(text)
    // An empty email would match at every index without advancing and so loop forever; this
    // returns the plain text instead.
    if (email.isEmpty()) return spannable
    var start = text.indexOf(email)
    while (start >= 0) {
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + email.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = text.indexOf(email, start + email.length)
    }
    return spannable
}
