package callback

import android.os.Build
import android.telephony.TelephonyCallback
import androidx.annotation.RequiresApi
import com.example.liquidisland.services.DynamicIslandAccessibilityService

/** Call-state changes on API 31+, handed to the service. */
@RequiresApi(Build.VERSION_CODES.S)
class TelephonyStateCallback(val service: DynamicIslandAccessibilityService) :
    TelephonyCallback(), TelephonyCallback.CallStateListener {
    /**
     * This callback carries no number. Only the state is passed on, and callNumber is not touched.
     */
    override fun onCallStateChanged(state: Int) {
        service.processCallState(state)
    }
}
