/*
 * Shows an info text between a left and a right seeding label, set from styled attributes or
 * through the setters. After each change, the root is shown only while at least one of the three
 * views counts as visible. Seeding sides with no text are kept invisible rather than removed, with
 * the other side's text copied in, so both sides keep the same footprint.
 */
package org.melvorix.uikit.components.eventcard.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import androidx.core.view.isVisible
import databinding.EventCardInfoSeedingBinding
import org.melvorix.uikit.utils.getCharSequence
import uikit.AttrRes
import uikit.Keep
import uikit.StyleableRes

@Keep
class EventCardInfoSeeding @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardInfoSeedingStyle,
) : ConstraintLayout(context, attr, defStyleAttr),
    EventCardInfoView {

    private val binding = EventCardInfoSeedingBinding
        .inflate(
            LayoutInflater.from(context),
            this,
        )

    init {
        context.withStyledAttributes(attr, StyleableRes.EventCardInfo, defStyleAttr) {
            // Both setters run during construction, so the initial visibility matches the
            // attribute values.
            setInfoText(getCharSequence(context, StyleableRes.EventCardInfo_infoText))
            setSeeding(
                leftSeeding = getCharSequence(context, StyleableRes.EventCardInfo_leftSeedingText),
                rightSeeding = getCharSequence(context, StyleableRes.EventCardInfo_rightSeedingText),
            )
        }
    }

    fun setInfoText(text: CharSequence?) {
        binding.info.text = text
        binding.info.isVisible = !text.isNullOrEmpty()
        updateRootVisibility()
    }

    fun setInfoText(@StringRes text: Int) {
        setInfoText(context.getString(text))
    }

    fun setSeeding(
        leftSeeding: CharSequence?,
        rightSeeding: CharSequence?,
    ) {
        // An empty side takes the other side's text but stays invisible
        val adjustedLeftSeeding = leftSeeding.takeIf { !it.isNullOrEmpty() } ?: rightSeeding
        // For example, left null and right "3" give both labels the text "3", with left INVISIBLE
        // and right VISIBLE; when both are empty, both get empty text.
        val adjustedRightSeeding = rightSeeding.takeIf { !it.isNullOrEmpty() } ?: leftSeeding

        binding.leftSeeding.text = adjustedLeftSeeding
        // INVISIBLE keeps the label's space in the layout, unlike GONE, so the mirrored text keeps
        // both sides the same size.
        binding.leftSeeding.visibility = if (
            leftSeeding.isNullOrEmpty()
        ) {
            INVISIBLE
        } else {
            VISIBLE
        }

        binding.rightSeeding.text = adjustedRightSeeding
        binding.rightSeeding.visibility = if (
            rightSeeding.isNullOrEmpty()
        ) {
            INVISIBLE
        } else {
            VISIBLE
        }

        updateRootVisibility()
    }

    /**
     * INVISIBLE labels count as hidden here, so the root hides only if the info and both seeding
     * sides are absent.
     */
    private fun updateRootVisibility() {
        val visible = binding.info.isVisible ||
                binding.leftSeeding.isVisible ||
                binding.rightSeeding.isVisible

        binding.root.isVisible = visible
    }
}
