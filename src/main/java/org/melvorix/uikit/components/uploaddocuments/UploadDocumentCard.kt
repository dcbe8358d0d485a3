/*
 * A card that shows a content icon, a header with a title and subtitle, an action button and a
 * status row, all inflated from UploadDocumentCardBinding. The constructor reads XML attributes in
 * a fixed order and sends each one to the matching public setter. Each setter forwards to a child
 * view in the binding. Text attributes prefer a string resource id and fall back to a literal
 * string, or to an empty string when neither is set. Button clicks go through the debounced click
 * listener utility.
 */
package org.melvorix.uikit.components.uploaddocuments

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import databinding.UploadDocumentCardBinding
import org.melvorix.uikit.utils.debounce.setOnDebouncedClickListener
import resources.StyleableRes

internal class UploadDocumentCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding: UploadDocumentCardBinding =
        UploadDocumentCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.obtainStyledAttributes(attrs, StyleableRes.UploadDocumentCard, 0, 0).apply {
            // A thrown exception stops every step after it. The status comes last, so a missing
            // cardStatus attribute, which gives index -1 and an out-of-range throw, skips only the
            // status.
            runCatching {
                getResourceId(StyleableRes.UploadDocumentCard_cardStatusTitle, 0).let { id ->
                    if (id != 0) setStatusTitle(id) else setStatusTitle(
                        getString(StyleableRes.UploadDocumentCard_cardStatusTitle).orEmpty()
                    )
                }

                // The icon has no string fallback and keeps its layout default when the attribute
                // is absent.
                getResourceId(StyleableRes.UploadDocumentCard_cardIcon, 0).let { id ->
                    if (id != 0) setContentIcon(id)
                }

                getResourceId(StyleableRes.UploadDocumentCard_cardTitle, 0).let { id ->
                    if (id != 0) setContentTitle(id) else setContentTitle(
                        getString(StyleableRes.UploadDocumentCard_cardTitle).orEmpty()
                    )
                }
                getResourceId(StyleableRes.UploadDocumentCard_cardSubtitle, 0).let { id ->
                    if (id != 0) setContentSubtitle(id) else setContentSubtitle(
                        getString(StyleableRes.UploadDocumentCard_cardSubtitle).orEmpty()
                    )
                }
                getResourceId(StyleableRes.UploadDocumentCard_cardButtonText, 0).let { id ->
                    if (id != 0) setActionButtonText(id) else setActionButtonText(
                        getString(StyleableRes.UploadDocumentCard_cardButtonText).orEmpty()
                    )
                }
                // The button stays enabled unless the attribute sets it to false.
                setActionButtonEnabled(
                    getBoolean(
                        StyleableRes.UploadDocumentCard_cardButtonEnabled,
                        true
                    )
                )

                setStatus(
                    DocumentsStatusType.entries[getInt(
                        StyleableRes.UploadDocumentCard_cardStatus,
                        -1
                    )]
                )
            }
            recycle()
        }
    }

    /**
     * Sets the text from a string resource id, then the enabled state, then the click action.
     */
    fun setActionButton(text: Int, enable: Boolean, click: () -> Unit) {
        setActionButtonText(text)
        setActionButtonEnabled(enable)
        setActionButtonClick { click() }
    }


    fun setActionButton(text: String, enable: Boolean, click: () -> Unit) {
        setActionButtonText(text)
        setActionButtonEnabled(enable)
        setActionButtonClick { click() }
    }

    fun setActionButtonEnabled(enable: Boolean) {
        binding.cardActionButton.isEnabled = enable
    }

    fun setActionButtonText(@StringRes resId: Int) {
        binding.cardActionButton.text = context.getString(resId)
    }

    fun setActionButtonText(text: String) {
        binding.cardActionButton.text = text
    }

    /**
     * The listener calls the given lambda on each click that passes the debounce.
     */
    fun setActionButtonClick(click: () -> Unit) {
        binding.cardActionButton.setOnDebouncedClickListener { click() }
    }

    fun setContentSubtitle(@StringRes resId: Int) {
        binding.cardHeader.setSubtitle(resId)
    }

    fun setContentSubtitle(text: String) {
        binding.cardHeader.setSubtitle(text)
    }

    fun setContentTitle(@StringRes resId: Int) {
        binding.cardHeader.setTitle(resId)
    }

    fun setContentTitle(text: String) {
        binding.cardHeader.setTitle(text)
    }

    fun setContentIcon(@DrawableRes resId: Int) {
        binding.cardIcon.setImageResource(resId)
    }

    fun setContentIcon(drawable: Drawable) {
        binding.cardIcon.setIconDrawable(drawable)
    }

    fun setStatusTitle(@StringRes resId: Int) {
        binding.cardStatus.setTitle(resId)
    }

    fun setStatusTitle(text: String) {
        binding.cardStatus.setTitle(text)
    }

    fun setStatus(status: DocumentsStatusType) {
        binding.cardStatus.setStatus(status)
    }

    /**
     * title is a string resource id that the status row resolves.
     */
    fun setStatusWithTitle(status: DocumentsStatusType, title: Int) {
        binding.cardStatus.setStatusWithTitle(status, title)
    }

    fun setStatusWithTitle(status: DocumentsStatusType, text: String) {
        binding.cardStatus.setStatusWithTitle(status, text)
    }
}
