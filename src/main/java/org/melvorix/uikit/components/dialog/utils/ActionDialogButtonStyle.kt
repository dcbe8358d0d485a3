package org.melvorix.uikit.components.dialog.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Button style resources for the custom alert styles; a null entry keeps that button's style.
 */
@Parcelize
data class ActionDialogButtonStyle(
    val firstButtonStyle: Int? = null,
    val secondButtonStyle: Int? = null,
    val thirdButtonStyle: Int? = null,
) : Parcelable
