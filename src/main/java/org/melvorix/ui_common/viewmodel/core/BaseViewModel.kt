package org.melvorix.ui_common.viewmodel.core

import androidx.lifecycle.ViewModel

/**
 * Base of the screens' view models; they use viewModelScope and override onCleared.
 */
open class BaseViewModel : ViewModel()
