/*
 * Looks up a currency record by id and returns its amount, suspending until the fetch completes.
 */
package org.melvorix.make_bet_settings.impl.data.currency.datasource.local

import provider.CurrencySettingsProvider
import repository.CurrencySettingsRepository

class CurrencySettingsLocalDataSource(dataSource: CurrencySettingsProvider) {

    /**
     * Obtained once at construction; every lookup reuses this repository.
     */
    private val currencySettings: CurrencySettingsRepository = dataSource.currencySettings()

    /**
     * Returns only the record's amount field and discards the rest.
     */
    suspend fun getCurrencyById(id: Long): Double = currencySettings.fetchCurrency(id).amount

}
