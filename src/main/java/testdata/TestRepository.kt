package testdata

import javax.inject.Inject

/** Test-section switches (none are on). */
class TestRepository @Inject constructor()
