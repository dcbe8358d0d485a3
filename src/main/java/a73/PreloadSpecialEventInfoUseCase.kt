package a73

import id.PreloadedList
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton

/** The top championships' special events. */
@Singleton
class PreloadSpecialEventInfoUseCase @Inject constructor(serviceGenerator: ServiceGenerator) : PreloadedList(serviceGenerator, "SpecialEvents/Top")
