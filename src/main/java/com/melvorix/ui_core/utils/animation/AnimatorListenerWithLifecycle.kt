package com.melvorix.ui_core.utils.animation

import android.animation.Animator
import androidx.lifecycle.t_2

/**
 * Works on a null receiver too; this is passed on unchanged as the last argument.
 */
fun t_2?.createAnimatorListener(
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
        this
    )
