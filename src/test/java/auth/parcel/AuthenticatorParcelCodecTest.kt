/*
 * Round-trip test of the authenticator parcel codec: an info with every field filled is written to
 * a parcel, read back, and must equal the original.
 */
package auth.parcel

import android.os.Parcel
import auth.parcel.AuthenticatorParcelCodec.writeToParcel
import com.melvorix.onexuser.domain.user.model.OsType
import java.util.Date
import models.AuthenticatorInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.domain.authenticator.models.AuthenticatorOperationType
import org.melvorix.domain.authenticator.models.NotificationStatus
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticatorParcelCodecTest {

    @Test
    fun readsBackWhatItWrote() {
        val info = AuthenticatorInfo(
            "n1", 42, "key", "secret", "Pixel", "hash", 3, "Login", "New device", OsType.ANDROID,
            "Login", "From a new place", AuthenticatorOperationType.NEW_PLACE_LOGIN, "Confirm?",
            NotificationStatus.ACTIVE, 60, 2, Date(1_700_000_000_000), "Berlin",
        )
        val parcel = Parcel.obtain()
        info.writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so it is rewound to 0 before
        // reading.
        parcel.setDataPosition(0)
        assertEquals(info, AuthenticatorParcelCodec.readFromParcel(parcel))
        // Returns the parcel to the pool; it runs only when the assertion has passed.
        parcel.recycle()
    }
}
