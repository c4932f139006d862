package app.island.callback

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import com.example.liquidisland.services.DynamicIslandAccessibilityService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.core.content.ContextCompat
import tasks.DelayedClickTask

// Runs one island action (call control, timer, media, gestures) selected by mode
class IslandAction(
    val service: DynamicIslandAccessibilityService,
    val mode: Int,
) : () -> Any {
    /**
     * Each mode value picks one branch; any mode above 21 falls through to the long-press handler.
     */
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                service.initTelephony()
                try {
                    val manager = service.telecomManager
                    val answerLabels = listOf("Answer", "Accept", "Ответить", "Принять")
                    // Accepting the call through TelecomManager needs API 26; otherwise the Answer
                    // button in the active window is clicked by label, which covers English and
                    // Russian labels.
                    if (Build.VERSION.SDK_INT >= 26 && manager != null) {
                        manager.acceptRingingCall()
                    } else {
                        val el8 = service.rootInActiveWindow
                        if (el8 != null) service.clickNodeByLabel(el8, answerLabels)
                    }
                } catch (e: Exception) {
                    Log.e("LiquidIsland", "Failed to accept call", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val answerLabels = listOf("Answer", "Accept", "Ответить", "Принять")
                    val el8 = service.rootInActiveWindow
                    if (el8 != null) service.clickNodeByLabel(el8, answerLabels)
                }
                // Call state 2 and the start time are set even when neither path answered the
                // call.
                service.setCallState(2)
                val currentTimeMillis = System.currentTimeMillis()
                service.callStartTime.longValue = currentTimeMillis
                return Unit
            }

            1 -> {
                service.initTelephony()
                try {
                    // endCall needs API 28 and the ANSWER_PHONE_CALLS grant; checkPermission
                    // returning 0 means granted.
                    if (Build.VERSION.SDK_INT >= 28 && service.telecomManager != null && ContextCompat.checkSelfPermission(service, "android.permission.ANSWER_PHONE_CALLS") == 0) {
                        val manager2 = service.telecomManager
                        manager2.endCall()
                    } else {
                        val labels = listOf("Decline", "Reject", "Dismiss", "Отклонить", "Сбросить")
                        val el7 = service.rootInActiveWindow
                        if (el7 != null) {
                            service.clickNodeByLabel(el7, labels)
                        }
                    }
                } catch (_: Exception) {
                    val labels = listOf("Decline", "Reject", "Dismiss", "Отклонить", "Сбросить")
                    val el7 = service.rootInActiveWindow
                    if (el7 != null) {
                        service.clickNodeByLabel(el7, labels)
                    }
                }
                // Decline and hang-up differ only in the labels they look for; both set call state
                // 0 regardless of success.
                service.setCallState(0)
                return Unit
            }


            2 -> {
                service.initTelephony()
                try {
                    if (Build.VERSION.SDK_INT >= 28 && service.telecomManager != null && ContextCompat.checkSelfPermission(service, "android.permission.ANSWER_PHONE_CALLS") == 0) {
                        val manager3 = service.telecomManager
                        manager3.endCall()
                    } else {
                        val labels2 = listOf("End", "Hang up", "Disconnect", "Завершить", "Положить трубку")
                        val el6 = service.rootInActiveWindow
                        if (el6 != null) {
                            service.clickNodeByLabel(el6, labels2)
                        }
                    }
                } catch (_: Exception) {
                    val labels2 = listOf("End", "Hang up", "Disconnect", "Завершить", "Положить трубку")
                    val el6 = service.rootInActiveWindow
                    if (el6 != null) {
                        service.clickNodeByLabel(el6, labels2)
                    }
                }
                service.setCallState(0)
                return Unit
            }

            3 -> {
                val mutableStateOf = service.isSpeakerOn
                try {
                    // isSpeakerOn is flipped first and the new value drives the speakerphone,
                    // so the state and the audio route stay in step. If the audio call throws, the
                    // state remains flipped.
                    val value = mutableStateOf.value as Boolean
                    mutableStateOf.value = !value
                    val manager4 = service.audioManager
                    val value2 = mutableStateOf.value as Boolean
                    manager4.isSpeakerphoneOn = value2
                    val value3 = mutableStateOf.value as Boolean
                    val manager5 = service.audioManager
                    val mode = manager5.mode
                    Log.d("LiquidIsland", "Speaker toggled: " + value3 + ", current mode: " + mode)
                } catch (e2: Exception) {
                    Log.e("LiquidIsland", "Failed to toggle speaker", e2)
                    FirebaseCrashlytics.getInstance().recordException(e2)
                }
                return Unit
            }

            4 -> {
                service.sendTimerAction("PAUSE")
                return Unit
            }

            5 -> {
                service.sendTimerAction("RESUME")
                return Unit
            }

            6 -> {
                service.sendTimerAction("RESET")
                service.isTimerRunning.value = false
                service.requestLayoutUpdate()
                return Unit
            }

            7 -> {
                val value4 = service.experimentalLpmEnabled.value as Boolean
                val value5 = service.powerSaveModeOn.value as Boolean
                Log.d("LiquidIsland", "toggleLowPowerMode called. experimentalLpmEnabled=$value4, isLowPowerMode=$value5")
                // Has no effect unless the experimental flag is set; it returns before touching
                // any setting.
                if (!(service.experimentalLpmEnabled.value as Boolean)) {
                    Log.w("LiquidIsland", "LPM toggle ignored — experimental feature disabled")
                    return Unit
                }
                val valueBeforeToggle = service.powerSaveModeOn.value as Boolean
                val newValue = !valueBeforeToggle
                Log.d("LiquidIsland", "Setting LPM to newState=$newValue, value=${if (newValue) 1 else 0}")
                try {
                    // Each group of writes has its own try, so a failure in one (for example a
                    // missing WRITE_SECURE_SETTINGS) does not skip the next.
                    val result0 = Settings.Secure.putInt(service.contentResolver, "tran_settings_long_battery_mode", if (newValue) 1 else 0)
                    val result1 = Settings.Secure.putInt(service.contentResolver, "tran_settings_long_battery_action_gesture", if (newValue) 1 else 0)
                    Log.d("LiquidIsland", "OEM Secure: mode=${if(newValue) 1 else 0} (ok=$result0), gesture=${if(newValue) 1 else 0} (ok=$result1)")
                } catch (e: Exception) {
                    Log.w("LiquidIsland", "OEM Secure failed: ${e.message}")
                }
                try {
                    // Turning it on writes low_power before low_power_sticky; turning it off
                    // clears sticky first, the reverse order.
                    if (newValue) {
                        val r1 = Settings.Global.putInt(service.contentResolver, "low_power", 1)
                        val r2 = Settings.Global.putInt(service.contentResolver, "low_power_sticky", 1)
                        Log.d("LiquidIsland", "Global: low_power=1 (ok=$r1), sticky=1 (ok=$r2)")
                    } else {
                        val r1 = Settings.Global.putInt(service.contentResolver, "low_power_sticky", 0)
                        val r2 = Settings.Global.putInt(service.contentResolver, "low_power", 0)
                        Log.d("LiquidIsland", "Global: sticky=0 (ok=$r1), low_power=0 (ok=$r2)")
                    }
                } catch (e: Exception) {
                    Log.w("LiquidIsland", "Global write failed (need WRITE_SECURE_SETTINGS): ${e.message}")
                }
                try {
                    if (newValue) {
                        // savedBrightnessMode holds the brightness mode while low-power mode is on,
                        // and -1 when nothing is saved. Restoring with no saved value (-1) falls
                        // back to 0, manual brightness.
                        service.savedBrightnessMode = Settings.System.getInt(service.contentResolver, "screen_brightness_mode", 0)
                        Settings.System.putInt(service.contentResolver, "screen_brightness_mode", 1)
                        Log.d("LiquidIsland", "Brightness: saved=${service.savedBrightnessMode}, set AUTO")
                    } else {
                        // Example: saved mode 0, turned on sets 1 (auto); turned off restores 0
                        // and clears the saved value to -1.
                        val prev = if (service.savedBrightnessMode >= 0) service.savedBrightnessMode else 0
                        Settings.System.putInt(service.contentResolver, "screen_brightness_mode", prev)
                        Log.d("LiquidIsland", "Brightness: restored to $prev")
                        service.savedBrightnessMode = -1
                    }
                } catch (e: Exception) {
                    Log.w("LiquidIsland", "Brightness failed: ${e.message}")
                }
                Log.d("LiquidIsland", "toggleLowPowerMode DONE for newState=$newValue")
                return Unit
            }

            8 -> {
                service.hideLowBatteryAlert()
                return Unit
            }

            9 -> {
                // Cancels the pending ringer task before hiding the alert, so it cannot fire again
                // afterwards.
                val lessonsHtmlRunnable = service.ringerTask
                if (lessonsHtmlRunnable != null) {
                    service.ringerHandler.removeCallbacks(lessonsHtmlRunnable)
                }
                service.ringerAlert.value = false
                service.requestLayoutUpdate()
                service.refreshIsland()
                return Unit
            }

            10 -> {
                service.dndAlertPending.value = false
                service.refreshIsland()
                return Unit
            }

            11 -> {
                service.wifiAlertPending.value = false
                service.refreshIsland()
                return Unit
            }

            12 -> {
                // -1L is passed with every media command here; PLAY_PAUSE, NEXT, PREV and LIKE
                // differ only in the action string.
                service.sendActionBroadcast("PLAY_PAUSE", -1L)
                return Unit
            }

            13 -> {
                service.sendActionBroadcast("NEXT", -1L)
                return Unit
            }

            14 -> {
                service.sendActionBroadcast("PREV", -1L)
                return Unit
            }

            15 -> {
                service.sendActionBroadcast("LIKE", -1L)
                return Unit
            }

            16 -> {
                val accessibilityService2 = service
                val id3 = accessibilityService2
                try {
                    val mutableState5 = id3.notificationClickIntent
                    val intent = mutableState5.value as PendingIntent?
                    val mutableState2 = id3.notificationPackage
                    val str = mutableState2.value as String?
                    val mutableState22 = id3.notificationKey
                    val str2 = mutableState22.value as String?
                    android.util.Log.d("LiquidIsland", "Attempting Click: pkg=$str, intent=$intent")
                    if (intent != null) {
                        val intent2 = Intent()
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a
                        // service context.
                        intent2.addFlags(268435456)
                        var optionsBundle: Bundle? = null
                        // On API 34+ the send uses ActivityOptions that allow the background
                        // activity start; earlier versions pass null options.
                        if (Build.VERSION.SDK_INT >= 34) {
                            val activityOptionsUtil = ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                            optionsBundle = activityOptionsUtil.toBundle()
                        }
                        try {
                            intent.send(id3, 0, intent2, null, null, null, optionsBundle)
                            android.util.Log.d("LiquidIsland", "PendingIntent sent successfully")
                        } catch (e: PendingIntent.CanceledException) {
                            android.util.Log.w("LiquidIsland", "PendingIntent was canceled by the source app, cannot launch.")
                        } catch (e2: Exception) {
                            android.util.Log.e("LiquidIsland", "First attempt failed, trying fallback send: " + e2.message)
                            FirebaseCrashlytics.getInstance().recordException(e2)
                            try {
                                intent.send()
                            } catch (e3: Exception) {
                                android.util.Log.e("LiquidIsland", "Fallback send also failed: " + e3.message)
                            }
                        }
                    } else {
                        // Without a PendingIntent the stored value is used as a package name for
                        // the app's launch intent; nothing happens if either is null.
                        if (str != null) {
                            val packageManager = id3.packageManager
                            val launchIntent = packageManager.getLaunchIntentForPackage(str)
                            if (launchIntent != null) {
                                launchIntent.addFlags(268435456)
                            }
                            if (launchIntent != null) {
                                id3.startActivity(launchIntent)
                            }
                            android.util.Log.d("LiquidIsland", "Fallback LaunchIntent sent for $str")
                        }
                    }
                    // Runs 200 ms after any launch attempt, also when nothing was launched, with
                    // the notification key (which may be null).
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                        DelayedClickTask(4, str2, id3),
                        200L,
                    )
                } catch (e4: Exception) {
                    android.util.Log.e("LiquidIsland", "CRITICAL failure in notification click: " + e4.message)
                    FirebaseCrashlytics.getInstance().recordException(e4)
                }
                return Unit
            }

            17 -> {
                val value6 = service.recordingType.value as String
                val sb = "User requested stop recording (type="
                Log.d("LiquidIsland", sb + value6 + ")")
                service.stopRecordingAndNotify()
                return Unit
            }

            18 -> {
                val value7 = service.currentNotificationTitle()
                val mutableState11 = service.swipeLeftAction
                // A notification counts as present if it has either a title or a package name.
                val z = if (value7 != null || (service.notificationPackage.value as String?) != null) true else false
                // Order matters: dismiss only applies when a notification exists, otherwise the
                // adaptive-gesture rule may still dismiss. screenshot is checked after both
                // dismiss rules. Other action names go to accessibilityHelper, and nothing happens
                // if that is null.
                if ((mutableState11.value as String) == "dismiss_notification" && z) {
                    service.dismissNotification()
                } else if ((mutableState11.value as String) == "toggle_music") {
                    service.toggleExpanded()
                } else if ((service.adaptiveGestures.value as Boolean) && (service.adaptiveGestureNotification.value as Boolean) && z) {
                    service.dismissNotification()
                } else if ((mutableState11.value as String) == "screenshot") {
                    // Global action 9 takes a screenshot (GLOBAL_ACTION_TAKE_SCREENSHOT).
                    service.performGlobalAction(9)
                } else {
                    val deadThemes = service.accessibilityHelper
                    if (deadThemes != null) {
                        deadThemes.performAction(mutableState11.value as String)
                    }
                }
                return Unit
            }

            // Mirrors the left swipe but reads swipeRightAction.
            19 -> {
                val value8 = service.currentNotificationTitle()
                val mutableState12 = service.swipeRightAction
                val z2 = if (value8 != null || (service.notificationPackage.value as String?) != null) true else false
                if ((mutableState12.value as String) == "dismiss_notification" && z2) {
                    service.dismissNotification()
                } else if ((mutableState12.value as String) == "toggle_music") {
                    service.toggleExpanded()
                } else if ((service.adaptiveGestures.value as Boolean) && (service.adaptiveGestureNotification.value as Boolean) && z2) {
                    service.dismissNotification()
                } else if ((mutableState12.value as String) == "screenshot") {
                    service.performGlobalAction(9)
                } else {
                    val deadThemes2 = service.accessibilityHelper
                    if (deadThemes2 != null) {
                        deadThemes2.performAction(mutableState12.value as String)
                    }
                }
                return Unit
            }

            20 -> {
                // Global action 5 opens quick settings (GLOBAL_ACTION_QUICK_SETTINGS).
                service.performGlobalAction(5)
                return Unit
            }

            // Double tap has no adaptive-gesture or screenshot branch; screenshot goes to
            // accessibilityHelper as an action name.
            21 -> {
                val mutableState13 = service.doubleTapAction
                if ((mutableState13.value as String) == "dismiss_notification") {
                    if (service.currentNotificationTitle() != null || (service.notificationPackage.value as String?) != null) {
                        service.dismissNotification()
                    }
                } else if ((mutableState13.value as String) == "toggle_music") {
                    service.toggleExpanded()
                } else {
                    val deadThemes3 = service.accessibilityHelper
                    if (deadThemes3 != null) {
                        deadThemes3.performAction(mutableState13.value as String)
                    }
                }
                return Unit
            }

            else -> {
                val mutableState14 = service.longPressAction
                val value9 = mutableState14.value as String
                if (value9 == "screenshot") {
                    service.performGlobalAction(9)
                    return Unit
                } else if (value9 == "toggle_music") {
                    service.toggleExpanded()
                    return Unit
                } else if (value9 == "dismiss_notification") {
                    // Long-press dismiss does nothing when there is neither a title nor a package.
                    if (service.currentNotificationTitle() == null && (service.notificationPackage.value as String?) == null) {
                        return Unit
                    }
                    service.dismissNotification()
                    return Unit
                } else {
                    val deadThemes4 = service.accessibilityHelper
                    if (deadThemes4 != null) {
                        deadThemes4.performAction(mutableState14.value as String)
                    }
                    return Unit
                }
            }
        }
    }
}
