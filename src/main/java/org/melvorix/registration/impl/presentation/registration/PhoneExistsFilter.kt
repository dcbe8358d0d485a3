/*
 * Predicate that accepts only filled registration fields of the phone variant and rejects every
 * other field kind.
 */
package org.melvorix.registration.impl.presentation.registration

import jv2.FilledRegistrationFieldModel

internal class PhoneExistsFilter : (FilledRegistrationFieldModel) -> Boolean {
    override fun invoke(filledRegistrationFieldModel: FilledRegistrationFieldModel): Boolean =
        filledRegistrationFieldModel is FilledRegistrationFieldModel.Phone
}
