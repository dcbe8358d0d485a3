package org.melvorix.client1.providers.navigator

import casino.CasinoScreenProvider
import javax.inject.Inject

class CasinoScreenProviderImpl @Inject constructor() : CasinoScreenProvider
