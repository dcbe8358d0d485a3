package org.melvorix.cyber.section.impl.stock.data

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET

/** An esports promotion running now: its title, what it gives and the page of its rules. */
class CyberStock(val id: Long = 0, val title: String = "", val description: String = "", val link: String = "")

interface CyberStocksApi {
    @GET("CyberGames/Stocks")
    suspend fun stocks(): ApiResponse<List<CyberStock>>
}

class GetCyberStocksUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    suspend operator fun invoke(): List<CyberStock> = serviceGenerator.getService(CyberStocksApi::class).stocks().value()
}
