package org.melvorix.authorization.impl.registration.presenter.starter.registration

import com.melvorix.social.core.SocialData
import com.melvorix.social.core.SocialType
import moxy.MvpView
import org.melvorix.registration.impl.domain.models.RegistrationFieldType

/** What the import of a social network's person into the registration form shows. */
interface ImportPersonalDataView : MvpView {
    /** The rows of the form get what [socialType] gave for them. */
    fun showPersonalData(socialType: SocialType, values: Map<RegistrationFieldType, String>)

    /** The imported data goes back to the registration form. */
    fun returnPersonalData(socialData: SocialData)
}
