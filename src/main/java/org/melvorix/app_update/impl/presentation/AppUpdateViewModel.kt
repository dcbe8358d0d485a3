package org.melvorix.app_update.impl.presentation

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The update screen's view model (the screen reads nothing from it). */
class AppUpdateViewModel @Inject constructor() : ViewModel()
