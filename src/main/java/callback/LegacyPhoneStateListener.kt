package callback

import android.telephony.PhoneStateListener
import com.example.liquidisland.services.DynamicIslandAccessibilityService

/** Call-state changes before API 31, handed to the service. */
@Suppress("DEPRECATION")
class LegacyPhoneStateListener(val service: DynamicIslandAccessibilityService) : PhoneStateListener() {
    @Deprecated("Deprecated in Java")
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        // Before API 31 the number comes with the state; the service looks up its contact name.
        if (!phoneNumber.isNullOrEmpty()) service.callNumber.value = phoneNumber
        // The number is stored before the state is processed. A null or empty number leaves the
        // previous value in place.
        service.processCallState(state)
    }
}
