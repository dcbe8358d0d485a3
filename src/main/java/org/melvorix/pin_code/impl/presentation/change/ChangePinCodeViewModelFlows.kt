package org.melvorix.pin_code.impl.presentation.change

import changepinmodel.ChangePinStateModel
import di.ComponentProvider
import kotlinx.coroutines.flow.Flow

/** The view model's state and actions under the names both change-PIN screens read them by. */
internal val ChangePinCodeViewModel.state: Flow<ChangePinStateModel> get() = getState()

internal val ChangePinCodeViewModel.actionsStream: Flow<ChangePinCodeViewModel.Action> get() = getActionsStream()

internal fun ComponentProvider.factoryProviders() = componentFactories()
