/*
 * Keeps the social data it was last given and turns its person into a map of first name, last name
 * and e-mail for the view. Finishing hands that same data back and closes the screen, and back
 * closes it with no result.
 */
package org.melvorix.authorization.impl.registration.presenter.starter.registration

import com.melvorix.social.core.SocialData
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.ui_common.router.Router

/**
 * Takes the person a social network's sign-in gave into the registration form's rows (names and e-mail);
 * finishing hands the network's data back to the form.
 */
class ImportPersonalDataPresenter(private val router: Router) : MvpPresenter<ImportPersonalDataView>() {

    /**
     * Null until importPersonalData runs; a later import replaces it.
     */
    private var socialData: SocialData? = null

    fun importPersonalData(data: SocialData) {
        socialData = data
        val person = data.person
        viewState.showPersonalData(
            data.socialType,
            mapOf(
                RegistrationFieldType.FIRST_NAME to person.name,
                RegistrationFieldType.LAST_NAME to person.surname,
                RegistrationFieldType.EMAIL to person.email,
            ),
        )
    }

    fun onFinishClick() {
        // With nothing imported yet, the method returns before exiting, so the screen stays open.
        viewState.returnPersonalData(socialData ?: return)
        router.exit()
    }

    fun onBackClick() = router.exit()
}

/**
 * Supplies the view state that the presenter's viewState calls go through.
 */
@Suppress("ClassName")
class `ImportPersonalDataPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = ImportPersonalDataViewState()
}
