package org.melvorix.uikit.utils

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/** Tints the image with [tint] (null: none). */
fun ImageView.applyImageTint(tint: ColorStateList?) = ImageViewCompat.setImageTintList(this, tint)
