/*
 * Extension functions on TypedArray read texts, offsets, text appearances and colours for
 * design-system attributes. The object and the extra-named extensions only forward to them. Texts
 * and colours given as theme references are resolved against the passed context.
 */
package org.melvorix.uikit.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat

/**
 * Reads design-system attributes from a [TypedArray].
 */
object AttributeUtils {

    fun getText(typedArray: TypedArray, context: Context, index: Int): CharSequence? =
        typedArray.getText(context, index)

    fun getOffsetWithInverse(typedArray: TypedArray, index: Int, inverseIndex: Int): Int =
        typedArray.getDimensionOrInverse(index, inverseIndex)

    fun applyTextStyle(typedArray: TypedArray, textView: TextView, index: Int) =
        typedArray.applyTextStyle(textView, index)

    fun getColorStateList(typedArray: TypedArray, context: Context, index: Int): ColorStateList? =
        typedArray.getColorStateList(context, index)
}

/**
 * A text or string reference; a "?attr/…" value is resolved against the context's theme.
 */
fun TypedArray.getText(context: Context, index: Int): CharSequence? {
    // peekValue is null when the attribute is not set, which yields null.
    val value = peekValue(index) ?: return null
    // Only a "?attr/" reference needs the theme; a literal or a string resource is read directly.
    if (value.type != TypedValue.TYPE_ATTRIBUTE) return getText(index)
    val resolved = TypedValue()
    // A theme without that attribute gives null.
    return if (context.theme.resolveAttribute(value.data, resolved, true)) resolved.coerceToString() else null
}

fun TypedArray.getTextAttribute(context: Context, index: Int): CharSequence? = getText(context, index)

fun TypedArray.getStyledText(context: Context, index: Int): CharSequence? = getText(context, index)

/**
 * The dimension at [index], else the negated dimension at [inverseIndex], else 0.
 */
fun TypedArray.getDimensionOrInverse(index: Int, inverseIndex: Int): Int =
    if (hasValue(index)) getDimensionPixelOffset(index, 0) else -getDimensionPixelOffset(inverseIndex, 0)

/**
 * Applies the text appearance style referenced at [index], if any.
 */
fun TypedArray.applyTextStyle(textView: TextView, index: Int) {
    val style = getResourceId(index, 0)
    // A style of 0 means there is no reference, and the text view keeps its appearance.
    if (style != 0) TextViewCompat.setTextAppearance(textView, style)
}

/**
 * A colour state list resource (themed colours resolved through AppCompat) or a plain colour.
 */
fun TypedArray.getColorStateList(context: Context, index: Int): ColorStateList? {
    // A resource id is loaded through AppCompat, which resolves theme attributes inside colour
    // selectors.
    val res = getResourceId(index, 0)
    // Without an id, this single-argument call resolves to TypedArray's own getColorStateList,
    // which reads an inline colour, not to this extension.
    return if (res != 0) AppCompatResources.getColorStateList(context, res) else getColorStateList(index)
}

/**
 * These aliases only forward to the functions above with the same arguments.
 */
fun TypedArray.getColorStateListOrNull(context: Context, index: Int): ColorStateList? = getColorStateList(context, index)

fun TypedArray.getColorStateListCompat(context: Context, index: Int): ColorStateList? = getColorStateList(context, index)

fun TypedArray.getAttrStateList(context: Context, index: Int): ColorStateList? = getColorStateList(context, index)

fun TypedArray.getCharSequence(context: Context, index: Int): CharSequence? = getText(context, index)

fun TypedArray.getAttrText(context: Context, index: Int): CharSequence? = getText(context, index)

fun TypedArray.applyTextAppearance(textView: TextView, index: Int) = applyTextStyle(textView, index)

fun TypedArray.applyTextViewAttrs(textView: TextView, themeAttrRes: Int) = applyTextStyle(textView, themeAttrRes)

/**
 * hasValue tells an unset attribute from an explicit colour of 0, which getColor alone would
 * return for both.
 */
fun TypedArray.getColorOrNull(index: Int): Int? = if (hasValue(index)) getColor(index, 0) else null
