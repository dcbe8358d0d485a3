/*
 * A FrameLayout that inflates a check box next to a text view and turns several chosen substrings
 * of that text into underlined, theme-colored links, each running its own callback. setLinkedText
 * builds a SpannableString and puts an ActionSpan plus a ForegroundColorSpan over each substring.
 * It then sets LinkMovementMethod so the text view passes taps on to those spans. Separately, once
 * the view is attached, checking the box clears any error shown on the text view.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import ak.ColorCompat
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import hi4.LinkedCheckBoxBinding
import kotlin.LazyThreadSafetyMode
import xj.AttrResources

/**
 * Custom check-box with description text which supported links in text created for more complicated case when need more then one link and callback should add like listener of only one certain text
 */
class LinkedCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access and attached to this layout. LazyThreadSafetyMode.NONE takes no
     * lock, so the first access must not race across threads.
     */
    private val binding: LinkedCheckBoxBinding by lazy(LazyThreadSafetyMode.NONE) {
        LinkedCheckBoxBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on every attach, and setting it again replaces the earlier listener rather
        // than adding a second one.
        binding.cbChecked.setOnCheckedChangeListener { _, checked ->
            //Clear error message on check
            if (checked && !binding.tvText.error?.toString().isNullOrEmpty()) {
                binding.tvText.error = null
            }
        }
    }

    /**
     * Setting text with linked spans
     *
     * @param bodyText Full description text
     * @param actionsWithText List of linked text will change it style and attach click callback
     */
    fun setLinkedText(bodyText: String, actionsWithText: List<Pair<String, () -> Unit>>) {
        val spannableText = SpannableString(bodyText)

        actionsWithText.forEach { (linkedText, textAction) ->
            val actionSpan = ActionSpan(textAction)
            val indexToStartLink: Int = bodyText.indexOf(linkedText)
            // A linked text missing from the body gets no link.
            if (indexToStartLink < 0) return@forEach
            val indexToEndLink = indexToStartLink + linkedText.length

            spannableText.setSpan(
                actionSpan,
                indexToStartLink,
                indexToEndLink,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The theme color is resolved again for each link, but it is the same value every
            // time.
            val linkColor = ColorCompat.getThemeColor(context, AttrResources.primaryColor)
            spannableText.setSpan(
                ForegroundColorSpan(linkColor),
                indexToStartLink,
                indexToEndLink,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.tvText.text = spannableText
        // Without LinkMovementMethod the text view would not send taps to the ClickableSpans, so
        // no callback would run.
        binding.tvText.movementMethod = LinkMovementMethod.getInstance()
    }

    private class ActionSpan(private val action: () -> Unit) : ClickableSpan() {

        override fun onClick(view: View) {
            // Cancels pending input events on the tapped view so the tap is not also handled as an
            // ordinary view click.
            view.cancelPendingInputEvents()

            action()
        }

        override fun updateDrawState(ds: TextPaint) {
            // The super call applies ClickableSpan's default link drawing, and the underline is
            // then forced on.
            super.updateDrawState(ds)

            ds.isUnderlineText = true
        }
    }
}
