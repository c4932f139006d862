/*
 * Runs one island action picked by the integer mode given at construction: answering, declining or
 * ending calls, toggling the speaker, timer controls, a low-power toggle, clearing alerts, media
 * broadcasts, opening the shown notification, stopping a recording, and resolving swipe,
 * double-tap and long-press gestures. Being a () -> Any, an instance can be handed anywhere a
 * no-argument function is expected, and every branch returns Unit after its side effects. Most
 * branches read or write observable state held on DynamicIslandAccessibilityService and then ask
 * it to refresh or relayout. The call branches prefer the telecom API and fall back to clicking
 * on-screen buttons found by label in the active window's accessibility tree.
 */
package app.island.callback

import android.accessibilityservice.AccessibilityService
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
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
     * Each branch returns on its own; modes 0 to 21 have explicit cases, and any other value,
     * negative ones included, is handled as a long press by the else branch.
     */
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                // Every call branch runs initTelephony before it reads service.telecomManager, and
                // then still checks that manager for null.
                service.initTelephony()
                try {
                    val telecomManager = service.telecomManager
                    // The catch block builds its own copy of this list, because a val declared
                    // inside the try is not visible there.
                    val answerLabels = listOf("Answer", "Accept", "Ответить", "Принять")
                    // acceptRingingCall needs API 26; below that, or with no telecom manager, the
                    // code clicks the first node whose label matches one of the English or Russian
                    // answer words.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && telecomManager != null) {
                        telecomManager.acceptRingingCall()
                    } else {
                        val root = service.rootInActiveWindow
                        if (root != null) service.clickNodeByLabel(root, answerLabels)
                    }
                } catch (e: Exception) {
                    // If acceptRingingCall throws, the failure is logged and reported to
                    // Crashlytics, then the same label click is tried as a fallback.
                    Log.e("LiquidIsland", "Failed to accept call", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val answerLabels = listOf("Answer", "Accept", "Ответить", "Принять")
                    val root = service.rootInActiveWindow
                    if (root != null) service.clickNodeByLabel(root, answerLabels)
                }
                // The call state becomes off-hook and the start time is stamped whether or not
                // either answer path succeeded.
                service.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
                service.callStartTime.longValue = System.currentTimeMillis()
                return Unit
            }

            1 -> {
                service.initTelephony()
                try {
                    // endCall needs API 28 and the ANSWER_PHONE_CALLS permission; checking the
                    // permission first means a missing grant goes straight to label clicking
                    // instead of through an exception.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && service.telecomManager != null && ContextCompat.checkSelfPermission(service, "android.permission.ANSWER_PHONE_CALLS") == PackageManager.PERMISSION_GRANTED) {
                        service.telecomManager.endCall()
                    } else {
                        val declineLabels = listOf("Decline", "Reject", "Dismiss", "Отклонить", "Сбросить")
                        val root = service.rootInActiveWindow
                        if (root != null) {
                            service.clickNodeByLabel(root, declineLabels)
                        }
                    }
                } catch (_: Exception) {
                    // Any exception from endCall lands here silently, with no log or report, and
                    // the same decline labels are clicked.
                    val declineLabels = listOf("Decline", "Reject", "Dismiss", "Отклонить", "Сбросить")
                    val root = service.rootInActiveWindow
                    if (root != null) {
                        service.clickNodeByLabel(root, declineLabels)
                    }
                }
                // The state drops to idle even when neither endCall nor a label click had any
                // effect.
                service.setCallState(TelephonyManager.CALL_STATE_IDLE)
                return Unit
            }


            // Mode 2 takes the same path as mode 1; it differs only in its label list and in the
            // names it gives that list.
            2 -> {
                service.initTelephony()
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && service.telecomManager != null && ContextCompat.checkSelfPermission(service, "android.permission.ANSWER_PHONE_CALLS") == PackageManager.PERMISSION_GRANTED) {
                        service.telecomManager.endCall()
                    } else {
                        val hangUpLabels = listOf("End", "Hang up", "Disconnect", "Завершить", "Положить трубку")
                        val root = service.rootInActiveWindow
                        if (root != null) {
                            service.clickNodeByLabel(root, hangUpLabels)
                        }
                    }
                } catch (_: Exception) {
                    val hangUpLabels = listOf("End", "Hang up", "Disconnect", "Завершить", "Положить трубку")
                    val root = service.rootInActiveWindow
                    if (root != null) {
                        service.clickNodeByLabel(root, hangUpLabels)
                    }
                }
                service.setCallState(TelephonyManager.CALL_STATE_IDLE)
                return Unit
            }

            3 -> {
                val speakerState = service.isSpeakerOn
                try {
                    // isSpeakerOn is flipped first and the new value drives the speakerphone,
                    // so the state and the audio route stay in step. If the audio call throws, the
                    // state remains flipped.
                    speakerState.value = !speakerState.value
                    service.audioManager.isSpeakerphoneOn = speakerState.value
                    // The current audio mode is logged next to the new speaker state.
                    Log.d("LiquidIsland", "Speaker toggled: " + speakerState.value + ", current mode: " + service.audioManager.mode)
                } catch (e2: Exception) {
                    Log.e("LiquidIsland", "Failed to toggle speaker", e2)
                    FirebaseCrashlytics.getInstance().recordException(e2)
                }
                return Unit
            }

            4 -> {
                // Modes 4 and 5 only forward a command string; they leave isTimerRunning and the
                // layout alone.
                service.sendTimerAction("PAUSE")
                return Unit
            }

            5 -> {
                service.sendTimerAction("RESUME")
                return Unit
            }

            6 -> {
                service.sendTimerAction("RESET")
                // RESET alone also clears isTimerRunning locally and requests a relayout, so the
                // timer view changes without waiting on any other update.
                service.isTimerRunning.value = false
                service.requestLayoutUpdate()
                return Unit
            }

            7 -> {
                Log.d("LiquidIsland", "toggleLowPowerMode called. experimentalLpmEnabled=${service.experimentalLpmEnabled.value}, isLowPowerMode=${service.powerSaveModeOn.value}")
                // With the experimental flag off, nothing is written at all.
                if (!service.experimentalLpmEnabled.value) {
                    Log.w("LiquidIsland", "LPM toggle ignored — experimental feature disabled")
                    return Unit
                }
                // newValue is the inverse of powerSaveModeOn as last observed; this branch never
                // writes powerSaveModeOn itself.
                val newValue = !service.powerSaveModeOn.value
                Log.d("LiquidIsland", "Setting LPM to newState=$newValue, value=${if (newValue) 1 else 0}")
                // The OEM, Global and brightness writes sit in separate try blocks, so a failure
                // in one group does not skip the others; putInt results are only logged.
                try {
                    val modeOk = Settings.Secure.putInt(service.contentResolver, "tran_settings_long_battery_mode", if (newValue) 1 else 0)
                    val gestureOk = Settings.Secure.putInt(service.contentResolver, "tran_settings_long_battery_action_gesture", if (newValue) 1 else 0)
                    Log.d("LiquidIsland", "OEM Secure: mode=${if(newValue) 1 else 0} (ok=$modeOk), gesture=${if(newValue) 1 else 0} (ok=$gestureOk)")
                } catch (e: Exception) {
                    Log.w("LiquidIsland", "OEM Secure failed: ${e.message}")
                }
                try {
                    // Enabling writes low_power before low_power_sticky, and disabling clears them
                    // in the reverse order, sticky first.
                    if (newValue) {
                        val lowPowerOk = Settings.Global.putInt(service.contentResolver, "low_power", 1)
                        val stickyOk = Settings.Global.putInt(service.contentResolver, "low_power_sticky", 1)
                        Log.d("LiquidIsland", "Global: low_power=1 (ok=$lowPowerOk), sticky=1 (ok=$stickyOk)")
                    } else {
                        val stickyOk = Settings.Global.putInt(service.contentResolver, "low_power_sticky", 0)
                        val lowPowerOk = Settings.Global.putInt(service.contentResolver, "low_power", 0)
                        Log.d("LiquidIsland", "Global: sticky=0 (ok=$stickyOk), low_power=0 (ok=$lowPowerOk)")
                    }
                } catch (e: Exception) {
                    // Writing Settings.Global throws a SecurityException unless the app holds
                    // WRITE_SECURE_SETTINGS, and that exception is caught here.
                    Log.w("LiquidIsland", "Global write failed (need WRITE_SECURE_SETTINGS): ${e.message}")
                }
                try {
                    if (newValue) {
                        // savedBrightnessMode holds the brightness mode while low-power mode is on,
                        // and -1 when nothing is saved. Restoring with no saved value (-1) falls
                        // back to 0, manual brightness.
                        service.savedBrightnessMode = Settings.System.getInt(service.contentResolver, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                        // Writing Settings.System needs the WRITE_SETTINGS grant; if the read
                        // above succeeds but this write throws, the saved mode is kept while
                        // brightness stays unchanged.
                        Settings.System.putInt(service.contentResolver, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                        Log.d("LiquidIsland", "Brightness: saved=${service.savedBrightnessMode}, set AUTO")
                    } else {
                        // For example, a saved automatic mode (1) is restored as 1, so turning
                        // low-power mode on and then off leaves the user's brightness mode as it
                        // was.
                        val prev = if (service.savedBrightnessMode >= 0) service.savedBrightnessMode else Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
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
                // Any queued ringerTask is removed from ringerHandler before the alert flag is
                // cleared, so a queued run does not fire after the dismissal.
                val ringerTask = service.ringerTask
                if (ringerTask != null) {
                    service.ringerHandler.removeCallbacks(ringerTask)
                }
                service.ringerAlert.value = false
                service.requestLayoutUpdate()
                service.refreshIsland()
                return Unit
            }

            10 -> {
                // Modes 10 and 11 only clear their pending flag and refresh; they need no relayout
                // request.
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
                // Modes 12 to 15 each send one named action through sendActionBroadcast, always
                // passing -1L as the second argument.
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
                try {
                    // All three values are read once up front; key is kept for the delayed task
                    // posted at the end, even if it is null.
                    val clickIntent = service.notificationClickIntent.value
                    val pkg = service.notificationPackage.value
                    val key = service.notificationKey.value
                    android.util.Log.d("LiquidIsland", "Attempting Click: pkg=$pkg, intent=$clickIntent")
                    if (clickIntent != null) {
                        val fillInIntent = Intent()
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                        // context.
                        fillInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        var optionsBundle: Bundle? = null
                        // On API 34+ the send uses ActivityOptions that allow the background
                        // activity start; earlier versions pass null options.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            val activityOptions = ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                            optionsBundle = activityOptions.toBundle()
                        }
                        try {
                            // The fill-in intent adds only the new-task flag; request code 0, with
                            // no completion callback, handler or required permission.
                            clickIntent.send(service, 0, fillInIntent, null, null, null, optionsBundle)
                            android.util.Log.d("LiquidIsland", "PendingIntent sent successfully")
                        } catch (e: PendingIntent.CanceledException) {
                            // A cancelled PendingIntent is not retried, and the app's launch
                            // intent is not tried in its place.
                            android.util.Log.w("LiquidIsland", "PendingIntent was canceled by the source app, cannot launch.")
                        } catch (e2: Exception) {
                            // Any other failure is reported, then retried with a plain send(),
                            // which omits the fill-in flags and the options bundle.
                            android.util.Log.e("LiquidIsland", "First attempt failed, trying fallback send: " + e2.message)
                            FirebaseCrashlytics.getInstance().recordException(e2)
                            try {
                                clickIntent.send()
                            } catch (e3: Exception) {
                                android.util.Log.e("LiquidIsland", "Fallback send also failed: " + e3.message)
                            }
                        }
                    } else {
                        // With no click intent the app's launcher activity is started instead; if
                        // the package has none, nothing starts, and with a null package nothing
                        // happens at all.
                        if (pkg != null) {
                            val packageManager = service.packageManager
                            val launchIntent = packageManager.getLaunchIntentForPackage(pkg)
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            if (launchIntent != null) {
                                service.startActivity(launchIntent)
                            }
                            android.util.Log.d("LiquidIsland", "Fallback LaunchIntent sent for $pkg")
                        }
                    }
                    // On each path that reaches here, a DelayedClickTask of mode 4 carrying the
                    // notification key runs on the main looper 200 ms later; an exception thrown
                    // earlier in this block skips it.
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                        DelayedClickTask(4, key, service),
                        200L,
                    )
                } catch (e4: Exception) {
                    android.util.Log.e("LiquidIsland", "CRITICAL failure in notification click: " + e4.message)
                    FirebaseCrashlytics.getInstance().recordException(e4)
                }
                return Unit
            }

            17 -> {
                // The log records which recording type was active before stopRecordingAndNotify is
                // called.
                Log.d("LiquidIsland", "User requested stop recording (type=${service.recordingType.value})")
                service.stopRecordingAndNotify()
                return Unit
            }

            18 -> {
                // The checks run in a fixed order: explicit dismiss, toggle_music, the adaptive
                // rule, screenshot, then the helper. With "screenshot" set while adaptive gestures
                // and notification dismissal are on and a notification is shown, the swipe
                // dismisses the notification. With "dismiss_notification" set and no notification,
                // the chain falls through to helper.performAction("dismiss_notification").
                val notificationTitle = service.currentNotificationTitle()
                val swipeLeftAction = service.swipeLeftAction
                // A notification counts as present if either a title or a package is known.
                val hasNotification = notificationTitle != null || service.notificationPackage.value != null
                if (swipeLeftAction.value == "dismiss_notification" && hasNotification) {
                    service.dismissNotification()
                } else if (swipeLeftAction.value == "toggle_music") {
                    service.toggleExpanded()
                } else if (service.adaptiveGestures.value && service.adaptiveGestureNotification.value && hasNotification) {
                    service.dismissNotification()
                } else if (swipeLeftAction.value == "screenshot") {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT)
                } else {
                    val helper = service.accessibilityHelper
                    if (helper != null) {
                        helper.performAction(swipeLeftAction.value)
                    }
                }
                return Unit
            }

            // Mode 19 is the same decision chain as mode 18, driven by swipeRightAction instead.
            19 -> {
                val notificationTitle = service.currentNotificationTitle()
                val swipeRightAction = service.swipeRightAction
                val hasNotification = notificationTitle != null || service.notificationPackage.value != null
                if (swipeRightAction.value == "dismiss_notification" && hasNotification) {
                    service.dismissNotification()
                } else if (swipeRightAction.value == "toggle_music") {
                    service.toggleExpanded()
                } else if (service.adaptiveGestures.value && service.adaptiveGestureNotification.value && hasNotification) {
                    service.dismissNotification()
                } else if (swipeRightAction.value == "screenshot") {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT)
                } else {
                    val helper = service.accessibilityHelper
                    if (helper != null) {
                        helper.performAction(swipeRightAction.value)
                    }
                }
                return Unit
            }

            20 -> {
                // Global action 5 opens quick settings (GLOBAL_ACTION_QUICK_SETTINGS).
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS)
                return Unit
            }

            21 -> {
                // Double tap has no adaptive rule and no screenshot case, so "screenshot" goes to
                // the helper; "dismiss_notification" with no notification does nothing rather than
                // falling through.
                val doubleTapAction = service.doubleTapAction
                if (doubleTapAction.value == "dismiss_notification") {
                    if (service.currentNotificationTitle() != null || service.notificationPackage.value != null) {
                        service.dismissNotification()
                    }
                } else if (doubleTapAction.value == "toggle_music") {
                    service.toggleExpanded()
                } else {
                    val helper = service.accessibilityHelper
                    if (helper != null) {
                        helper.performAction(doubleTapAction.value)
                    }
                }
                return Unit
            }

            else -> {
                // The long press handles screenshot directly; like the double tap, it ignores the
                // adaptive settings, and a dismiss request with no notification simply returns.
                val longPressAction = service.longPressAction.value
                if (longPressAction == "screenshot") {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT)
                    return Unit
                } else if (longPressAction == "toggle_music") {
                    service.toggleExpanded()
                    return Unit
                } else if (longPressAction == "dismiss_notification") {
                    if (service.currentNotificationTitle() == null && service.notificationPackage.value == null) {
                        return Unit
                    }
                    service.dismissNotification()
                    return Unit
                } else {
                    // Any other action string, including an empty one, is passed unchanged to the
                    // accessibility helper when one exists; if there is none, the gesture is
                    // dropped.
                    val helper = service.accessibilityHelper
                    if (helper != null) {
                        helper.performAction(longPressAction)
                    }
                    return Unit
                }
            }
        }
    }
}
