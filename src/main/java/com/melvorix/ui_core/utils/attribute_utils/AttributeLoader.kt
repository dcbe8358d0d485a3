package com.melvorix.ui_core.utils.attribute_utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

/**
 * Reads a view's styled attributes; each loader runs its block only for an attribute the XML
 * sets. Close it (use {}) to recycle the attributes.
 */
class AttributeLoader(
    context: Context,
    attrs: AttributeSet,
    styleable: IntArray,
) : AutoCloseable {

    private val typedArray = context.obtainStyledAttributes(attrs, styleable)

    /** The resource id the attribute names. */
    fun loadResourceId(index: Int, block: (Int) -> Unit) {
        if (typedArray.hasValue(index)) block(typedArray.getResourceId(index, 0))
    }

    /** The attribute's resource id (a referenced attribute or resource), else [default]. */
    fun loadAttrValue(index: Int, default: Int, block: (Int) -> Unit) {
        if (typedArray.hasValue(index)) block(typedArray.getResourceId(index, default))
    }

    fun loadInt(index: Int, block: (Int) -> Unit) {
        if (typedArray.hasValue(index)) block(typedArray.getInt(index, 0))
    }

    fun loadText(index: Int, block: (CharSequence) -> Unit) {
        typedArray.getText(index)?.let(block)
    }

    /** Runs [block] with the attribute's value, or [default] when the XML leaves it out. */
    fun loadBoolean(index: Int, default: Boolean, block: (Boolean) -> Unit) = block(typedArray.getBoolean(index, default))

    fun loadDrawable(index: Int, block: (Drawable?) -> Unit) {
        if (typedArray.hasValue(index)) block(typedArray.getDrawable(index))
    }

    override fun close() = typedArray.recycle()
}
