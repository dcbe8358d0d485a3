/*
 * Builds the two-line credentials text: the login title and userId, a newline, then the password
 * title and password.
 */
package org.melvorix.registration.impl.presentation.registration_success

import resources.ResourceManager
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import strings.StringResources

fun RegistrationSuccessParams.buildLoginPasswordText(resourceManager: ResourceManager) = formatField(
    resourceManager.getString(StringResources.login_), userId
) + '\n' + formatField(
    resourceManager.getString(StringResources.reg_password), password
)

/**
 * Title T and value 42 give "T: 42".
 */
fun formatField(title: String, value: String) = "$title: $value"
