package org.melvorix.app_start.impl.presentation.model

/** How far the start got: the steps done and the step running. */
data class AppStartUiState(
    val doneSteps: Set<AppStartStepKey> = emptySet(),
    val currentStep: AppStartStepKey? = null,
)
