package registration

import id.PreloadedList
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton

/** The fields the registration form asks for. */
@Singleton
class UpdateRegistrationFieldsUseCase @Inject constructor(serviceGenerator: ServiceGenerator) : PreloadedList(serviceGenerator, "Registration/Fields")
