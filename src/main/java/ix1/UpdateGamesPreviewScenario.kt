package ix1

import id.PreloadedList
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton

/** The previews of the games the lobby shows. */
@Singleton
class UpdateGamesPreviewScenario @Inject constructor(serviceGenerator: ServiceGenerator) : PreloadedList(serviceGenerator, "Games/Preview")
