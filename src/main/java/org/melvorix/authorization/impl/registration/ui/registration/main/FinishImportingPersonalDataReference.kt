/*
 * Wraps an ImportPersonalDataFragment as a callback that forwards each received SocialData to its
 * finishImportingPersonalData.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import com.melvorix.social.core.SocialData

internal class FinishImportingPersonalDataReference(
    private val receiver: ImportPersonalDataFragment
) : (SocialData) -> Unit {
    override fun invoke(p1: SocialData) = receiver.finishImportingPersonalData(p1)
}
