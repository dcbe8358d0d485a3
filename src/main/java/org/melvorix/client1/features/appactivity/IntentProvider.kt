package org.melvorix.client1.features.appactivity

import android.content.Context
import android.content.Intent
import intents.IntentProviderContract
import javax.inject.Inject

/** The intents that open the app's activities. */
class IntentProvider @Inject constructor() : IntentProviderContract {

    /** The main activity, carrying what [source] (a launcher tap, a link, a push) brought. */
    fun applicationIntent(context: Context, source: Intent?): Intent =
        Intent(context, ApplicationActivity::class.java).apply {
            source?.extras?.let(::putExtras)
            data = source?.data
            action = source?.action
        }
}
