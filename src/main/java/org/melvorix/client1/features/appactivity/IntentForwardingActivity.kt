package org.melvorix.client1.features.appactivity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.melvorix.client1.app.appComponent

/** The launcher's activity (and links'): hands its intent on to the main activity. */
class IntentForwardingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent().activityNavigator().openIntentForwarding(this)
    }
}
