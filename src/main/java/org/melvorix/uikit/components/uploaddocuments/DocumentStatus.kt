/*
 * Shows a document status as an icon and a tinted title inside a LinearLayout, with the child
 * views inflated from DocumentStatusBinding. The constructor reads a status enum index and a title
 * from XML attributes and applies them through setStatusWithTitle. Each DocumentsStatusType
 * supplies the drawable and text color attribute that setStatus applies. The title can be set
 * separately from a string resource or plain text.
 */
package org.melvorix.uikit.components.uploaddocuments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StringRes
import databinding.DocumentStatusBinding
import org.melvorix.uikit.utils.getColorFromAttr
import resources.StyleableRes

internal class DocumentStatus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The two-argument inflate attaches the inflated views directly to this layout.
     */
    private val binding: DocumentStatusBinding =
        DocumentStatusBinding.inflate(LayoutInflater.from(context), this)

    init {
        context.obtainStyledAttributes(
            attrs,
            StyleableRes.DocumentStatusHeader,
            0,
            0
        ).apply {
            // If documentStatus is missing, the default -1 makes entries[-1] throw. runCatching
            // swallows the error, so neither the status nor the title is applied.
            runCatching {
                val title = getResourceId(StyleableRes.DocumentStatusHeader_statusTitle, 0)
                // The title attribute can be a string resource reference, which gives a non-zero
                // id, or a literal string, which is read with getString. A missing literal becomes
                // an empty string.
                if (title != 0) {
                    setStatusWithTitle(
                        DocumentsStatusType.entries[getInt(
                            StyleableRes.DocumentStatusHeader_documentStatus,
                            -1
                        )], title
                    )
                } else {
                    setStatusWithTitle(
                        DocumentsStatusType.entries[getInt(
                            StyleableRes.DocumentStatusHeader_documentStatus,
                            -1
                        )], getString(StyleableRes.DocumentStatusHeader_statusTitle).orEmpty()
                    )

                }
            }
            recycle()
        }
    }


    private fun setIcon(icon: Int) {
        binding.statusIcon.apply {
            setImageResource(icon)
        }
    }

    private fun setTextColor(textColor: Int) {
        binding.statusTitle.apply {
            // textColorId is an attribute that getColorFromAttr turns into a color int before it
            // is applied.
            val color = context.getColorFromAttr(textColor)
            setTextColor(color)
        }
    }


    /**
     * Changes only the icon and color and leaves the current title text as it is.
     */
    fun setStatus(status: DocumentsStatusType) {
        setIcon(status.drawable)
        setTextColor(status.textColorId)
    }

    fun setStatusWithTitle(status: DocumentsStatusType, title: Int) {
        setIcon(status.drawable)
        setTextColor(status.textColorId)
        setTitle(title)
    }

    fun setStatusWithTitle(status: DocumentsStatusType, text: String) {
        setIcon(status.drawable)
        setTextColor(status.textColorId)
        setTitle(text)
    }

    fun setTitle(@StringRes stringResId: Int) {
        setTitle(context.getString(stringResId))
    }

    fun setTitle(text: String) {
        binding.statusTitle.text = text
    }
}
