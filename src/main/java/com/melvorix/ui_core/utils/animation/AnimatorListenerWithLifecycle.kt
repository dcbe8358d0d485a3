package com.melvorix.ui_core.utils.animation

import android.animation.Animator
import androidx.lifecycle.LifecycleOwner

/**
 * Works with a null owner too; it is passed on unchanged as the last argument.
 */
fun createAnimatorListener(
    lifecycleOwner: LifecycleOwner?,
    onStart: () -> Unit = {},
    onRepeat: (Animator) -> Unit = {},
    onEnd: () -> Unit = {},
    onCancel: (Animator) -> Unit = {}
): LifecycleAnimatorListener =
    LifecycleAnimatorListener(
        onStart,
        onRepeat,
        onEnd,
        onCancel,
        lifecycleOwner
    )
