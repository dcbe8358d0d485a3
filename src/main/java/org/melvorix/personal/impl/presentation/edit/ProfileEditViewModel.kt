/*
 * Splits the edit list's single UI state into the separate flows the form screen collects: a
 * key-to-field map from the loaded rows, the load error, a busy flag, and one merged stream of
 * actions. The field rules and saving stay in RecyclerProfileEditViewModel. This class only
 * reshapes that state and adds named click entry points for the form.
 */
package org.melvorix.personal.impl.presentation.edit

import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import org.melvorix.personal.impl.data.PersonalRepository
import org.melvorix.personal.impl.domain.model.ProfileItemEnum
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModel
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItem
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable
import org.melvorix.personal.impl.presentation.edit.models.ProfileItemUiModel
import org.melvorix.personal.impl.presentation.edit.recycler.RecyclerProfileEditViewModel
import org.melvorix.personal.impl.presentation.edit.recycler.delegates.click.OnClickUiAction
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import resources.ResourceManager

/** The profile edit list's rules, as the form screen (one view per field) takes them. */
class ProfileEditViewModel @Inject constructor(
    router: Router,
    repository: PersonalRepository,
    resourceManager: ResourceManager,
    lottieConfigurator: LottieConfigurator,
    loadCaptchaScenario: LoadCaptchaScenario,
    collectCaptchaUseCase: CollectCaptchaUseCase,
) : RecyclerProfileEditViewModel(router, repository, resourceManager, lottieConfigurator, loadCaptchaScenario, collectCaptchaUseCase) {

    /**
     * Wraps the two kinds of action so the fragment handles both from one flow.
     */
    sealed interface Action {
        data class OpenChooser(val action: OnClickUiAction) : Action
        data class Show(val action: RecyclerProfileEditViewModel.UiAction) : Action
    }

    /**
     * Titles map to null and are dropped. If two rows share a key, toMap keeps the later one.
     */
    val contentState: Flow<Map<ProfileItemEnum, ProfileItemUiModel>> =
        uiStateFlow.filterIsInstance<RecyclerProfileEditViewModel.UiState.Loaded>().map { state -> state.items.mapNotNull(::fieldOf).toMap() }

    /** The load error, shown instead of the form as the edit list shows it. */
    val errorState: Flow<LottieConfig> =
        uiStateFlow.filterIsInstance<RecyclerProfileEditViewModel.UiState.Error>().map { it.config }

    /**
     * True while loading, or while a loaded state is saving. A Loaded state with saving false
     * gives false, and so does Error.
     */
    val progressState: Flow<Boolean> = uiStateFlow.map {
        it is RecyclerProfileEditViewModel.UiState.Loading || (it as? RecyclerProfileEditViewModel.UiState.Loaded)?.saving == true
    }

    /**
     * merge collects both sources at once and passes each action on as it arrives, with no fixed
     * order between the two sources.
     */
    val actions: Flow<Action> = merge(onClickUiActionFlow.map { Action.OpenChooser(it) }, uiActionFlow.map { Action.Show(it) })

    /**
     * Named entries for the form's chooser fields; each one is onItemClicked with that field's
     * key.
     */
    fun onCountryEditTextClicked() = onItemClicked(ProfileItemEnum.COUNTRY)

    fun onRegionEditTextClicked() = onItemClicked(ProfileItemEnum.REGION)

    fun onCityEditTextClicked() = onItemClicked(ProfileItemEnum.CITY)

    fun onDocumentTypeClick() = onItemClicked(ProfileItemEnum.DOCUMENT)

    /**
     * Typed fields are always enabled. A picked field shows the server's error first, and the
     * local one only when that is empty: error "" with changeItemError "x" shows "x".
     */
    private fun fieldOf(item: ProfileEditUiModel): Pair<ProfileItemEnum, ProfileItemUiModel>? = when (item) {
        is ProfileEditUiModelItem -> item.key to ProfileItemUiModel(item.value.text, item.error.message, true)
        is ProfileEditUiModelItemClickable ->
            item.key to ProfileItemUiModel(item.value, item.error.message.ifEmpty { item.changeItemError.message }, item.enabled)
        else -> null
    }
}
