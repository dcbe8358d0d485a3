package runnersmapper

import runnersmodel.HorsesRunnerModel
import runnersresponse.HorsesRunnersResponse

/** The runners by saddle number; one without a number or horse is left out. */
fun HorsesRunnersResponse.toHorsesRunnerModels(): List<HorsesRunnerModel> = runners.orEmpty().mapNotNull {
    HorsesRunnerModel(it.number ?: return@mapNotNull null, it.horse ?: return@mapNotNull null, it.jockey.orEmpty(), it.weight ?: 0.0)
}.sortedBy { it.number }
