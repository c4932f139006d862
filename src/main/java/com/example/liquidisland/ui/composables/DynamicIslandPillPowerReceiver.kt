package com.example.liquidisland.ui.composables

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import androidx.compose.runtime.MutableState

/** The island's power-save receiver (EffectLambda mode 1): keeps whether power-save mode is on. */
class DynamicIslandPillPowerReceiver(private val powerSaveState: MutableState<Boolean>) : BroadcastReceiver() {
    /**
     * The intent is not read. Each broadcast queries the current mode from PowerManager, whatever
     * its action.
     */
    override fun onReceive(context: Context, intent: Intent) {
        powerSaveState.value = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode
    }
}
