package lx1

import id.PreloadedList
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton

/** The games the server runs now and their actions (bonus games, tournaments). */
@Singleton
class UpdateGamesActionsUseCase @Inject constructor(serviceGenerator: ServiceGenerator) : PreloadedList(serviceGenerator, "Games/Actions")
