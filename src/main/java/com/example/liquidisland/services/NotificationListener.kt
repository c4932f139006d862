/*
 * Watches posted and removed status-bar notifications and active media sessions, sorts each
 * notification into timer, call, recording, media or generic, and reports the result through
 * broadcasts limited to this app's package (TIMER_UPDATE, REAL_CALL_UPDATE,
 * RECORDING_STATE_UPDATE, MEDIA_UPDATE). Commands travel the other way through controlReceiver,
 * which turns ACTION_ broadcasts into MediaController transport calls or into clicks on the
 * PendingIntent of a matching action button in the source notification. Shared state lives in
 * plain mutable fields: mediaControllers and mediaCallbacks are keyed by package name, and timer,
 * recording and suppression state are keyed by notification key. Media refreshes are debounced on
 * the main looper, playback polling runs on one HandlerThread, and generic notifications are
 * handed to a second HandlerThread.
 */
package com.example.liquidisland.services

import android.app.Notification
import android.app.PendingIntent
import android.app.Person
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Icon
import android.media.MediaMetadata
import android.media.Rating
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import android.widget.RemoteViews
import androidx.compose.material.ripple.CallbackRunnable
import androidx.core.content.ContextCompat
import app.font.PlaybackStopTask
import app.island.callback.MediaSessionCallback
import app.island.callback.NotificationExtractTask
import graphics.shader.ShaderFactory
import java.util.regex.Pattern

/**
 * Listens to Notifications & Media Sessions to control the Dynamic Island.
 */
class NotificationListener : NotificationListenerService() {

    /**
     * Holds one controller per package name and is filled only by registerController. A package
     * that posts a new session replaces its entry, and the entry is not removed when the
     * notification goes away. mutableMapOf returns a LinkedHashMap, so iteration follows
     * first-insertion order, and that order decides which controller controlReceiver falls back
     * to.
     */
    val mediaControllers = mutableMapOf<String, MediaController>()
    /**
     * Key of the notification last passed to broadcastTimerUpdate. handleTimerAction acts only on
     * this key, and onNotificationRemoved clears it after it broadcasts a RESET state.
     */
    var activeTimerKey: String? = null
    /**
     * Set by handleTimerAction after it clicks a pause button because no reset button exists.
     * onNotificationPosted clears it and retries the reset when the same key is posted again.
     */
    var pendingResetKey: String? = null // Key to reset after "Pause" action processed
    
    /**
     * Wall-clock time of the last broadcast that a recording ended, read together with
     * lastRecordingType. A new recording notification of the same type posted within 1500 ms of it
     * is not reported.
     */
    var lastRecordingChangeTime = 0L
    var lastRecordingType: String? = null
    /**
     * Keys already reported as recordings. A removal broadcasts the end of recording only once
     * this set is empty, and handleStopRecording tries these keys before any heuristic.
     */
    val recordingKeys = mutableSetOf<String>()

    // Key: Package Name, Value: Media Callback (to prevent GC and allow removal)
    val mediaCallbacks = mutableMapOf<String, MediaController.Callback>()
    // Poll task for the playing media session
    var mediaPollTask: PlaybackStopTask? = null
    /**
     * Started at construction and quit in onDestroy. A PlaybackStopTask for a playing session is
     * posted here, and mediaPollTask keeps track of the single current one.
     */
    val mediaPollThread = HandlerThread("media-poll").apply { start() }
    val mediaPollHandler = Handler(mediaPollThread.looper)

    // Background thread for processing generic notifications
    val bitmapThread = HandlerThread("notif-bitmap").apply { start() }
    /**
     * Handler on the already started notif-bitmap thread. Each generic notification that passes
     * the summary and suppression checks is posted here as a NotificationExtractTask, so that work
     * runs off the main thread.
     */
    val bitmapHandler = Handler(bitmapThread.looper)
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Maps a dismissed or suppressed key to the postTime it had. For non-ongoing notifications,
     * only a repost with a later postTime lifts the entry. Ongoing ones stay hidden on every
     * repost until the notification is removed. Example: with 1000 stored, a repost at 1000 is
     * dropped and a repost at 1200 goes through and clears the entry.
     */
    val suppressedKeys = mutableMapOf<String, Long>() // Key -> PostTime (Suppress ONLY this version)
    /**
     * contentIntent saved per package from media notifications. updateMediaInfo uses it when the
     * controller reports no sessionActivity.
     */
    val sessionIntents = mutableMapOf<String, PendingIntent>() // Fallback intents for media sessions

    // Receiver for Media Actions from Island
    val controlReceiver = object : BroadcastReceiver() {
        // Registered in onCreate without a Handler, so it runs on the main thread. Only actions
        // carrying the app's ACTION_ prefix get past the first checks. The prefix is then
        // stripped, so ACTION_TIMER_PAUSE becomes TIMER_PAUSE for the dispatch below.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            if (!action.startsWith("com.example.liquidisland.ACTION_")) return
            
            val cleanAction = if (action.startsWith("com.example.liquidisland.ACTION_")) {
                action.substring("com.example.liquidisland.ACTION_".length)
            } else {
                action
            }
            Log.d("LiquidIsland", "Received control command: $cleanAction")
            
            val extras = intent.extras
            
            try {
                when (cleanAction) {
                    "DISMISS_NOTIFICATION" -> {
                        val key = extras?.getString("key")
                        // Bundle.getLong gives 0 for an absent postTime, so the fallback to 0
                        // matters only when the intent has no extras. A stored 0 hides a
                        // non-ongoing notification until a repost arrives with a later postTime.
                        val postTime = extras?.getLong("postTime") ?: 0L
                        if (key != null) {
                            // The key is recorded before cancelling, so even if cancelNotification
                            // throws, the island still ignores this version of the notification.
                            suppressedKeys[key] = postTime
                            try {
                                cancelNotification(key)
                                Log.d("LiquidIsland", "Notification dismissed via key: $key (postTime: $postTime)")
                            } catch (e: Exception) {
                                Log.e("LiquidIsland", "Failed to cancel notification: ${e.message}")
                            }
                        }
                    }
                    "SUPPRESS_NOTIFICATION_KEY" -> {
                        val key = extras?.getString("key")
                        val postTime = extras?.getLong("postTime") ?: 0L
                        if (key != null) {
                            // Does the same bookkeeping as dismiss but leaves the notification in
                            // the shade; only the island stops reacting to this version of it.
                            suppressedKeys[key] = postTime
                            Log.d("LiquidIsland", "Suppressing island updates for key: $key (postTime: $postTime)")
                        }
                    }
                    "TIMER_PAUSE", "TIMER_RESUME", "TIMER_RESET" -> {
                        // Passes the stripped name, such as TIMER_PAUSE. handleTimerAction matches
                        // these names as well as the bare PAUSE, RESUME and RESET forms.
                        handleTimerAction(cleanAction)
                    }
                    "STOP_RECORDING" -> {
                        handleStopRecording()
                    }
                    else -> {
                        // Every other command is a media command. The first controller reporting
                        // STATE_PLAYING is used; otherwise the earliest-registered package still
                        // in mediaControllers is used.
                        var activeController = mediaControllers.values.firstOrNull {
                            it.playbackState?.state == PlaybackState.STATE_PLAYING
                        }
                        
                        if (activeController == null) {
                            activeController = mediaControllers.values.firstOrNull()
                        }
                        
                        val controller = activeController ?: run {
                            Log.d("LiquidIsland", "No active media controller found for command: $cleanAction")
                            // Returns from onReceive itself, so a media command with no registered
                            // session only produces the log line.
                            return
                        }
                        
                        when (cleanAction) {
                            "PLAY_PAUSE" -> {
                                // Toggles based on the controller's current state. Any state other
                                // than STATE_PLAYING, buffering included, leads to play().
                                if (controller.playbackState?.state == PlaybackState.STATE_PLAYING) {
                                    controller.transportControls.pause()
                                } else {
                                    controller.transportControls.play()
                                }
                            }
                            "NEXT" -> controller.transportControls.skipToNext()
                            "PREV" -> controller.transportControls.skipToPrevious()
                            "LIKE" -> {
                                try {
                                    // Sends a heart rating and then, inside the same try, every
                                    // custom action whose id contains one of the substrings, so
                                    // one LIKE can fire several custom actions. If setRating
                                    // throws, none of them are sent.
                                    controller.transportControls.setRating(Rating.newHeartRating(true))
                                    controller.playbackState?.customActions?.forEach { customAction ->
                                        val actionLower = customAction.action.lowercase()
                                        if (actionLower.contains("like") || actionLower.contains("favorite") || 
                                            actionLower.contains("thumb_up") || actionLower.contains("heart") ||
                                            actionLower.contains("add_to")) {
                                            Log.d("LiquidIsland", "Executing custom like action: ${customAction.action}")
                                            controller.transportControls.sendCustomAction(customAction, null)
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.e("LiquidIsland", "Failed to send like rating: ${e.message}")
                                }
                            }
                            "SEEK" -> {
                                // Bundle.getLong gives 0 for an absent position, so the -1 that
                                // skips the seek arises only from an intent with no extras at all.
                                val position = extras?.getLong("position") ?: -1L
                                if (position >= 0) {
                                    controller.transportControls.seekTo(position)
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Throwable is caught so that a failing controller or PendingIntent call does not
                // escape onReceive. The error is logged and recorded in Crashlytics.
                Log.e("LiquidIsland", "Error in handleMediaControl ($cleanAction): ${e.message}")
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Holds the last runnable posted by scheduleMediaUpdate so it can be cancelled.
     * scheduleMediaUpdate replaces it, and updateMediaInfo and onDestroy remove it. delayedHandler
     * below is the main-looper handler used only for this delayed refresh.
     */
    var pendingMediaUpdate: Runnable? = null
    val delayedHandler = Handler(Looper.getMainLooper())

    /**
     * Returns the lowercased resource entry name of a resource-type action icon, looked up in the
     * icon's own package; for example, an icon stored as ic_pause gives ic_pause. Any other icon
     * type, a zero resource id or any lookup failure gives an empty string, which matches none of
     * the icon substring checks that callers run.
     */
    fun getActionIconName(action: Notification.Action): String {
        return try {
            val icon = action.getIcon()
            if (icon != null && icon.type == Icon.TYPE_RESOURCE) {
                val resId = icon.resId
                val packageName = icon.resPackage
                if (resId != 0) {
                    val res = packageManager.getResourcesForApplication(packageName)
                    res.getResourceEntryName(resId).lowercase()
                } else ""
            } else ""
        } catch (e: Exception) { "" }
    }

    /**
     * Clicks a stop-like button in an active notification and returns after the first successful
     * click. The first pass looks only at keys in recordingKeys. The second pass looks at every
     * ongoing notification whose package name contains a recorder word, is com.android.systemui,
     * or shows a count-up chronometer. If both passes fail, only a log line results.
     */
    fun handleStopRecording() {
        Log.d("LiquidIsland", "Handling STOP_RECORDING request via NotificationListener")
        try {
            val active = getActiveNotifications()
            // isNullOrEmpty covers a null array as well as an empty one.
            if (active.isNullOrEmpty()) return
            
            // First preference: use the precisely cached recording keys
            for (sbn in active) {
                // Cached keys are checked against the current active list, so a key whose
                // notification is already gone is simply not matched.
                if (recordingKeys.contains(sbn.key)) {
                    if (clickStopAction(sbn)) return
                }
            }
            
            // Second preference: Fallback to a crude heuristic
            for (sbn in active) {
                // Only ongoing notifications qualify here, and count-down chronometers, which
                // isTimerNotification treats as timers, are excluded from the chronometer test.
                if (sbn.isOngoing) {
                    val pkg = sbn.packageName.lowercase()
                    val extras = sbn.notification.extras
                    val hasChronometer = extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER)
                    val isCountDown = extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN)

                    if (pkg.contains("recorder") || pkg.contains("voicenote") || pkg.contains("soundrecorder") || 
                        pkg == "com.android.systemui" ||
                        (hasChronometer && !isCountDown)) {
                        if (clickStopAction(sbn)) return
                    }
                }
            }
            Log.d("LiquidIsland", "No stop action found in any notification")
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Error in handleStopRecordingLogic: ${e.message}")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Clicks the action button of the notification at activeTimerKey that best matches command.
     * Pause and resume match on title words and symbols or on the icon entry name, and reset
     * matches through isDismissAction. The loop does not break, so when several actions match, the
     * last one in the array is used. The method returns without effect if no timer key is set, the
     * notification is no longer active, or it has no actions.
     */
    fun handleTimerAction(command: String) {
        val targetKey = activeTimerKey ?: run {
            Log.e("LiquidTimer", "handleTimerAction: activeTimerSbnKey is null")
            return
        }
        
        // Find matching notification in active list
        val sbn = activeNotifications.find { it.key == targetKey } ?: run {
            Log.e("LiquidTimer", "handleTimerAction: SBN not found for key: $targetKey")
            return
        }
        
        val actions = sbn.notification.actions
        if (actions.isNullOrEmpty()) {
             Log.e("LiquidTimer", "handleTimerAction: No actions found in notification")
             return
        }
        
        Log.d("LiquidTimer", "handleTimerAction: Processing '$command' with ${actions.size} actions")
        
        var targetAction: Notification.Action? = null
        for (action in actions) {
            val title = action.title?.toString() ?: ""
            val titleLower = title.lowercase()
            val icon = getActionIconName(action)
            Log.d("LiquidTimer", "Checking action '$title' (icon: $icon) for command $command")
            
            when (command) {
                "TIMER_PAUSE", "PAUSE" -> {
                    if (titleLower.contains("pause") || titleLower.contains("пауза") ||
                        titleLower.contains("приостановить") || titleLower.contains("suspend") ||
                        titleLower.contains("halt") || titleLower.contains("freeze") ||
                        title.contains("Приостановить") || titleLower.contains("||") || 
                        titleLower.contains("⏸") || 
                        icon.contains("pause") || icon.contains("suspend")) {
                        
                        targetAction = action
                    }
                }
                "TIMER_RESUME", "RESUME" -> {
                    if (titleLower.contains("resume") || titleLower.contains("start") || 
                        titleLower.contains("continue") || titleLower.contains("возобновить") ||
                        titleLower.contains("старт") || titleLower.contains("►") || 
                        titleLower.contains("▶") || titleLower.contains("▷") ||
                        icon.contains("play") || icon.contains("resume") || icon.contains("start")) {
                        
                        targetAction = action
                    }
                }
                "TIMER_RESET", "RESET" -> {
                    if (isDismissAction(titleLower, icon)) {
                        targetAction = action
                    }
                }
            }
        }
        
        // FAILSAFE: Dynamic Action Mapping (Process of Elimination)
        // If we failed to find an explicit PAUSE/RESUME action, but the user clearly requested one,
        // assume the one that ISN'T Reset or "+1min" is the toggle.
        if (targetAction == null && (command.contains("PAUSE") || command.contains("RESUME"))) {
             Log.d("LiquidTimer", "Strict match failed. Trying 'Process of Elimination'...")
             
             // Example: for TIMER_RESUME with buttons titled +1 min, Cancel and Go, there is no
             // strict match. +1 min counts as an add button and Cancel as a dismiss button, so Go
             // is clicked. The first such candidate in array order is taken.
             for (action in actions) {
                 val title = action.title?.toString()?.lowercase() ?: ""
                 val icon = getActionIconName(action)
                 
                 // isDismissAction also counts stop words, so a Stop button is never chosen as the
                 // toggle here.
                 val isReset = isDismissAction(title, icon)
                 
                 // Add-time buttons are recognised by title words, a plus sign, or add or plus in
                 // the icon entry name.
                 val isAdd = title.contains("add") || title.contains("+") || title.contains("добавить") || 
                             icon.contains("add") || icon.contains("plus")
                 
                 // If we are looking for PAUSE/RESUME, any other action is likely it.
                 if (!isReset && !isAdd) {
                     Log.d("LiquidTimer", "Heuristic: Found candidate action '${action.title}' (icon: $icon) (Not Reset/Add)")
                     targetAction = action
                     // Stop searching, take the first matching candidate
                     break
                 }
             }
        }

        if (targetAction != null) {
            try {
                Log.d("LiquidTimer", "Attempting to send action '${targetAction.title}' via PendingIntent")
                // The context-taking send is tried first. If it fails, the exception is reported
                // and a plain send() is tried once more; a failure of that retry is also only
                // logged and reported.
                targetAction.actionIntent.send(this, 0, null)
                Log.d("LiquidTimer", "Action sent successfully")
            } catch (e: Exception) {
                Log.e("LiquidIsland", "Failed to send action: ${e.message}")
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                
                // Debug: Try fallback send without context
                try {
                    Log.d("LiquidTimer", "Retry: Sending with standard .send()")
                    targetAction.actionIntent.send()
                } catch (retryException: Exception) {
                    Log.e("LiquidTimer", "Retry failed: ${retryException.message}")
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(retryException)
                }
            }
        } else {
            // No specific "Reset" button was found for a Reset request.
            if (command.contains("RESET")) {
                // 1. Try to find a "Pause" action first
                val pauseAction = actions.find { action ->
                     val title = action.title?.toString()?.lowercase() ?: ""
                     val icon = getActionIconName(action)
                     title.contains("pause") || title.contains("пауза") ||
                     title.contains("приостановить") || title.contains("||") ||
                     icon.contains("pause") || icon.contains("suspend")
                }
                
                // Reached only for a reset request with no dismiss-like button. This pause lookup
                // accepts fewer words than the strict pause match above (no suspend, halt or
                // freeze titles and no ⏸), and the first match in array order is used.
                if (pauseAction != null) {
                    Log.d("LiquidTimer", "Smart Reset: Clicking PAUSE first, will RESET after update.")
                    try {
                        pauseAction.actionIntent.send(this, 0, null)
                        // 2. onNotificationPosted sees the updated notification
                        // and calls handleTimerAction("TIMER_RESET") then.
                        pendingResetKey = targetKey
                        // Returning here means nothing is cancelled now. If the app never posts
                        // this key again, the reset stays pending in pendingResetKey.
                        return
                    } catch (e: Exception) {
                        Log.e("LiquidTimer", "Smart Reset Failed to pause: ${e.message}")
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                        return
                    }
                }
                
                // 3. Fallback: Force Cancel if no Pause button found
                try {
                    Log.d("LiquidTimer", "No Reset/Pause action found. Cancelling notification.")
                    // Removes the notification from the shade itself, not only from the island.
                    cancelNotification(targetKey)
                    // cancelNotification triggers onNotificationRemoved,
                    // which handles the "RESET" broadcast.
                } catch (e: Exception) {
                    Log.e("LiquidIsland", "Failed to cancel notification: ${e.message}")
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                Log.e("LiquidTimer", "Could not determine action to click for $command")
            }
        }
    }

    /**
     * Publishes the island's view of a timer notification and makes it the target of later timer
     * commands by storing its key. State is inferred from action titles. The end time is the
     * notification's when field if that lies in the future; otherwise a chain of parsers looks for
     * a remaining duration or a timestamp in the extras, then in nested bundles, then in the
     * RemoteViews.
     */
    fun broadcastTimerUpdate(sbn: StatusBarNotification) {
        activeTimerKey = sbn.key
        
        val extras = sbn.notification.extras
        // For a count-down chronometer, when is the moment the count reaches zero, so a future
        // value is used as the end time unchanged.
        val endTime = sbn.notification.`when`
        
        val isChronometer = extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER)
        
        // Action Analysis to determine state (Map natural language actions to Controls)
        val actions = sbn.notification.actions
        var hasPause = false
        var hasResume = false
        // Matches on titles only, unlike handleTimerAction, which also checks icon names.
        // Stop-like titles count as a pause button here.
        actions?.forEach { action ->
            val title = action.title.toString()
            val titleLower = title.lowercase()
            
            // Debug
            Log.d("LiquidTimer", "Action found: '$title'")
            
            // Check Pause (Suspend Button)
            if (titleLower.contains("pause") || titleLower.contains("stop") ||
                titleLower.contains("пауза") || 
                titleLower.contains("приостановить") || title.contains("Приостановить") ||
                titleLower.contains("suspend") || titleLower.contains("halt") || titleLower.contains("freeze") ||
                titleLower.contains("||") || titleLower.contains("⏸") || titleLower.contains("⏹") || titleLower.contains("■")) {
                hasPause = true
            }
            // Check Resume (Play Button)
            if (titleLower.contains("resume") || titleLower.contains("start") || titleLower.contains("continue") ||
                titleLower.contains("возобновить") || 
                titleLower.contains("старт") ||
                titleLower.contains("продолжить") ||
                titleLower.contains("►") || titleLower.contains("▶") || titleLower.contains("▷")) {
                hasResume = true
            }
            // Check Reset (Stop Button)
            if (titleLower.contains("reset") || titleLower.contains("cancel") || titleLower.contains("dismiss") || 
                titleLower.contains("close") || titleLower.contains("delete") ||
                titleLower.contains("сброс") || titleLower.contains("отмена") || titleLower.contains("закрыть") || titleLower.contains("удалить") ||
                titleLower.contains("✕") || titleLower.contains("✖")) {
                // Reset actions do not change the inferred state
            }
        }
        
        // Infer State
        val isPaused = (hasResume && !hasPause) || 
                       (!isChronometer && !hasPause && !hasResume) ||
                       (!isChronometer && hasResume)
        
        // Examples: a chronometer with only a Pause button gives RUNNING, and one with only a
        // Resume button gives PAUSED. No chronometer and no recognised buttons gives PAUSED. No
        // chronometer with a Pause button and no Resume gives RUNNING.
        var state = if (isPaused) "PAUSED" else "RUNNING"

        var targetTime = endTime
        // Stays 0 unless a duration is parsed. When the end time comes from when or from a
        // RemoteViews timestamp, only targetTime is set and receivers get duration 0.
        var duration = 0L

        // Scanning happens only when when is now or in the past. Example: text reading 04:30 gives
        // 270000 ms and a target of now plus 270000.
        if (targetTime <= System.currentTimeMillis()) { 
             // 1. Standard Extras Scan
             val title = extras.getString(Notification.EXTRA_TITLE, "") ?: ""
             val text = extras.getString(Notification.EXTRA_TEXT, "") ?: ""
             val subText = extras.getString(Notification.EXTRA_SUB_TEXT, "") ?: ""
             val bigText = extras.getString(Notification.EXTRA_BIG_TEXT, "") ?: ""
             
             // Try to parse from any string
             val found = parseDurationMs(title) ?: parseDurationMs(text) ?: parseDurationMs(subText) ?: parseDurationMs(bigText)
             
             if (found != null && found > 0) {
                 duration = found
                 targetTime = System.currentTimeMillis() + found
                 Log.d("LiquidTimer", "Time found in Standard Extras: $duration ms")
             } else {
                 // 2. DEEP DIVE SCAN (Bundle)
                 val deepFound = findDurationInBundle(extras)
                 duration = deepFound
                 if (deepFound > 0) {
                     targetTime = System.currentTimeMillis() + duration
                     Log.d("LiquidTimer", "Time found in Deep Scan: $duration ms")
                 } else {
                     // 3. REMOTE VIEWS SCAN (Reflection) - Check timestamps first
                     Log.d("LiquidTimer", "Standard scan failed. Trying RemoteViews reflection...")
                     
                     // A. Look for a timestamp in the views (content, bigContent, headsUp)
                     var remoteTs = findTimestampInViews(sbn.notification.contentView)
                     if (remoteTs == null) remoteTs = findTimestampInViews(sbn.notification.bigContentView)
                     if (remoteTs == null) remoteTs = findTimestampInViews(sbn.notification.headsUpContentView)
                     
                     // VALIDATION: Only use a timestamp in the FUTURE.
                     if (remoteTs != null && remoteTs > System.currentTimeMillis()) {
                         targetTime = remoteTs
                         Log.d("LiquidTimer", "Time found in RemoteViews Chronometer (setBase): $targetTime")
                         // Duration unknown, but timestamp is accurate
                     } else {
                         // B. Check Text for "15:00"
                         val allTexts = collectRemoteTexts(sbn.notification.contentView) + collectRemoteTexts(sbn.notification.bigContentView)
                         // aggressive search: just loop and take first valid
                         var foundDuration: Long? = null
                         var successText = ""
                         
                         for (text in allTexts) {
                             foundDuration = parseDurationMs(text)
                             if (foundDuration != null) {
                                 successText = text
                                 break
                             }
                         }
                         
                         if (foundDuration != null) {
                             duration = foundDuration
                             targetTime = System.currentTimeMillis() + duration
                             Log.d("LiquidTimer", "Time found in RemoteViews Text: $duration ms (from '$successText')")
                         }
                     }
                 }
             }
        }

        // Receivers get key, targetTime in wall-clock ms, state PAUSED or RUNNING, and duration in
        // ms or 0. setPackage keeps the broadcast inside this app.
        val intent = Intent("com.example.liquidisland.TIMER_UPDATE").apply {
            putExtra("key", sbn.key)
            putExtra("targetTime", targetTime)
            putExtra("state", state)
            putExtra("duration", duration)
            setPackage(packageName)
        }
        sendBroadcast(intent)

    }

    /**
     * Registers controlReceiver for the eleven ACTION_ commands. RECEIVER_NOT_EXPORTED lets this
     * app's own broadcasts reach it and keeps those of other apps out.
     */
    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            addAction("com.example.liquidisland.ACTION_PLAY_PAUSE")
            addAction("com.example.liquidisland.ACTION_NEXT")
            addAction("com.example.liquidisland.ACTION_PREV")
            addAction("com.example.liquidisland.ACTION_LIKE")
            addAction("com.example.liquidisland.ACTION_SEEK")
            addAction("com.example.liquidisland.ACTION_TIMER_PAUSE")
            addAction("com.example.liquidisland.ACTION_TIMER_RESUME")
            addAction("com.example.liquidisland.ACTION_TIMER_RESET")
            addAction("com.example.liquidisland.ACTION_DISMISS_NOTIFICATION")
            addAction("com.example.liquidisland.ACTION_SUPPRESS_NOTIFICATION_KEY")
            addAction("com.example.liquidisland.ACTION_STOP_RECORDING")
        }
        ContextCompat.registerReceiver(this, controlReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Removes the poll task before quitting its thread, detaches each MediaSessionCallback from
     * its controller, then unregisters the receiver registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPollTask?.let { mediaPollHandler.removeCallbacks(it) }
        mediaPollTask = null
        mediaPollThread.quitSafely()
        bitmapThread.quitSafely()
        // The media sessions and the delayed media refresh are let go with the service.
        pendingMediaUpdate?.let { delayedHandler.removeCallbacks(it) }
        mediaCallbacks.forEach { (key, callback) -> mediaControllers[key]?.unregisterCallback(callback) }
        unregisterReceiver(controlReceiver)
    }

    /**
     * Runs once the system binds the listener and catches up on timers and media sessions that
     * were posted before the service connected. Call, recording and generic notifications already
     * in the shade are not replayed.
     */
    override fun onListenerConnected() {
        super.onListenerConnected()
        Log.d("LiquidIsland", "NotificationListener connected - Scanning for active media")
        try {
            val active = getActiveNotifications()
            for (sbn in active) {
                // Retroactive Timer Detection
                if (isTimerNotification(sbn)) {
                    Log.d("LiquidTimer", "Retroactive Timer Detection: ${sbn.packageName}")
                    broadcastTimerUpdate(sbn)
                }
                
                if (sbn.notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION)) {
                    // On Android 13 (Tiramisu) and later, the token is read through
                    // ShaderFactory.getMediaSessionToken and cast. Older releases use the
                    // deprecated untyped getParcelable. A null token skips the package.
                    val token = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ShaderFactory.getMediaSessionToken(sbn.notification.extras) as MediaSession.Token?
                    } else {
                        @Suppress("DEPRECATION")
                        sbn.notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION) as MediaSession.Token?
                    }
                    
                    if (token != null) {
                        try {
                            val controller = MediaController(this, token)
                            registerController(controller, sbn.packageName)
                            // Явно отправляем обновление UI при подключении существующей сессии
                            updateMediaInfo(controller, sbn.packageName)
                        } catch (e: Exception) {
                            Log.e("LiquidIsland", "Failed to restore media session: ${e.message}")
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Error scanning active notifications: ${e.message}")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * A notification is reported as one kind only, because each earlier branch returns. The
     * exception is a recording caught by the cooldown: it continues on to the media and generic
     * checks below.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        super.onNotificationPosted(sbn)
        
        // 0. SELF-INJECTION PROTECTION
        // ПРОПУСКАЕМ нотификации от самого себя
        if (sbn.packageName == "com.example.liquidisland") {
            return
        }
        
        // 0.5 LISTEN FOR TIMER UPDATES
        if (isTimerNotification(sbn)) {
            // SMART RESET EXECUTION
            if (pendingResetKey != null && sbn.key == pendingResetKey) {
                Log.d("LiquidTimer", "Delayed Reset: Notification updated. Attempting RESET.")
                pendingResetKey = null
                handleTimerAction("TIMER_RESET")
            }
            
            broadcastTimerUpdate(sbn)
            return
        }
        
        val notification = sbn.notification
        val extras = notification.extras
        val pkg = sbn.packageName.lowercase()

        // 1. DETECT CALLS by looking for metadata
        // Method A: System Category CALL
        // Method B: Standard VoIP Call Type (Android 12+)
        // Method C: Full Screen Intent on an ongoing notification
        val hasCategoryCall = notification.category == Notification.CATEGORY_CALL
        // EXTRA_CALL_TYPE exists from Android 12 (S). -1 is the default for an absent value, so
        // any call type that is set counts.
        val hasCallType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && extras.getInt(Notification.EXTRA_CALL_TYPE, -1) >= 0
        // Any ongoing notification with a full-screen intent counts as a call, whatever its
        // package or category.
        val isCallAction = notification.fullScreenIntent != null && sbn.isOngoing
        
        // Method D: Dialer Packages (Always treat ongoing notifications from dialers as calls)
        val dialerPackages = setOf(
            "com.android.incallui", 
            "com.google.android.dialer", 
            "com.samsung.android.incallui",
            "com.miui.voip",
            "com.android.dialer",
            "com.android.server.telecom",
            "com.android.phone"
        )
        // pkg is lowercased and the set holds only lowercase names, so this is an exact match.
        val isDialer = dialerPackages.contains(pkg) && sbn.isOngoing
        
        if (hasCategoryCall || hasCallType || isCallAction || isDialer) {
            Log.d("LiquidIsland", "Call notification detected via metadata: ${sbn.packageName}")
            
            // A full screen intent means the call is ringing
            val isIncoming = notification.fullScreenIntent != null
            // 1 marks a call with a full-screen intent (ringing); 2 marks any other call
            // notification, ongoing ones included.
            val callState = if (isIncoming) 1 else 2
            val number = extras.getString(Notification.EXTRA_TITLE)
            
            // Renders the first Person in android.people.list to an ARGB bitmap at its intrinsic
            // size, at least 1x1 because createBitmap rejects non-positive sizes, then scales it
            // to fit 64 px. Any failure, or a release before Android 9 (P), gives no avatar and
            // the update is sent without it.
            val avatarBitmap: Bitmap? = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val people = extras.getParcelableArrayList<Person>("android.people.list")
                    val person = people?.firstOrNull()
                    person?.icon?.loadDrawable(this)?.let { drawable ->
                        val w = if (drawable.intrinsicWidth < 1) 1 else drawable.intrinsicWidth
                        val h = if (drawable.intrinsicHeight < 1) 1 else drawable.intrinsicHeight
                        val bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bm)
                        drawable.setBounds(0, 0, canvas.width, canvas.height)
                        drawable.draw(canvas)
                        resizeBitmap(bm, 64)
                    }
                } else null
            } catch (e: Exception) {
                null
            }

            val intent = Intent("com.example.liquidisland.REAL_CALL_UPDATE").apply {
                putExtra("state", callState)
                putExtra("number", number ?: "Unknown")
                if (avatarBitmap != null) {
                    putExtra("avatar", avatarBitmap)
                }
                setPackage(packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            sendBroadcast(intent)
            Log.d("LiquidIsland", "Call update sent via metadata detection: incoming=$isIncoming, name=$number")
            return
        }

        // 2. Check for Recording Notification
        if (isRecordingNotification(sbn)) {
            // Example: if a VOICE recording ended at t=10000, a new VOICE notification at t=11200
            // falls inside the 1500 ms window and is skipped, while a SCREEN one at the same
            // moment is reported.
            val now = System.currentTimeMillis()
            // Determine the type of recording
            val type = getRecordingType(sbn)
            
            // Only block if it's the SAME type within 1.5 seconds of the last removal
            if (lastRecordingType == type && (now - lastRecordingChangeTime) <= 1500) {
                Log.d("LiquidIsland", "Recording cooldown active for type=$type, skipping")
            } else {
                Log.d("LiquidIsland", "Recording notification detected: ${sbn.packageName} (type=$type)")
                // The key is remembered before broadcasting, so that removal and
                // handleStopRecording can find it.
                recordingKeys.add(sbn.key)
                
                val intent = Intent("com.example.liquidisland.RECORDING_STATE_UPDATE").apply {
                    setPackage(packageName)
                    putExtra("isRecording", true)
                    putExtra("type", type)
                    putExtra("packageName", sbn.packageName)
                    
                    // Extract start time if chronometer is visible
                    val showChronometer = sbn.notification.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER)
                    val whenTime = sbn.notification.`when`
                    
                    // A visible chronometer with a positive when sends startTime. Otherwise a
                    // parsed duration is sent if one is found; with neither, the receiver gets
                    // only isRecording, type and packageName.
                    if (showChronometer && whenTime > 0) {
                        putExtra("startTime", whenTime)
                    } else {
                        // Try to find duration/countdown
                        val duration = findDurationInBundle(sbn.notification.extras)
                        if (duration > 0) {
                            putExtra("duration", duration)
                        }
                    }
                }
                sendBroadcast(intent)
                return
            }
        }

        // 3. Check for Media Session
        if (sbn.notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION)) {
            Log.d("LiquidIsland", "Media session detected for ${sbn.packageName}")
            // Reads the token the same way as onListenerConnected.
            val mediaSessionToken = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ShaderFactory.getMediaSessionToken(sbn.notification.extras) as MediaSession.Token?
            } else {
                @Suppress("DEPRECATION")
                sbn.notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION) as MediaSession.Token?
            }
            
            if (mediaSessionToken != null) {
                // contentIntent is saved per package even if creating the controller fails, as the
                // fallback for sessions without a sessionActivity.
                sbn.notification.contentIntent?.let { sessionIntents[sbn.packageName] = it }
                try {
                    val controller = MediaController(this, mediaSessionToken)
                    registerController(controller, sbn.packageName)
                } catch (e: Exception) {
                    Log.e("LiquidIsland", "Failed to create MediaController: ${e.message}")
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            // Returns even when the token is null, so media-session notifications never reach the
            // generic path.
            return
        }
        
        // 4. Generic notification (group summaries are skipped)
        val isGroupSummary = (notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0
        // Summaries are dropped before the suppression check, so they neither match nor lift
        // entries in suppressedKeys.
        if (isGroupSummary) return

        // Check if this key was explicitly suppressed by the user
        val suppressionTime = suppressedKeys[sbn.key]
        if (suppressionTime != null) {
            // For ongoing (sticky) notifications, any update is noise. Suppress them.
            if (sbn.isOngoing) {
                Log.d("LiquidIsland", "Suppressing update for dismissed ongoing notification: ${sbn.key}")
                return
            }

            // A postTime equal to the stored one counts as the same version and stays hidden.
            if (sbn.postTime <= suppressionTime) {
                Log.d("LiquidIsland", "Suppressing update for dismissed notification: ${sbn.key}")
                return
            } else {
                Log.d("LiquidIsland", "New content detected for suppressed key ${sbn.key}. Lifting suppression.")
                suppressedKeys.remove(sbn.key)
            }
        }
        
        // Title and text are read with getString, which gives null for values that are not plain
        // Strings. Further extraction runs on bitmapThread.
        val task = NotificationExtractTask(
            listener = this,
            packageName = sbn.packageName,
            extras = extras,
            text = extras.getString(Notification.EXTRA_TEXT),
            postTime = sbn.postTime,
            title = extras.getString(Notification.EXTRA_TITLE),
            notification = sbn
        )
        bitmapHandler.post(task)
    }

    /**
     * Undoes what posting set up: it ends the timer, ends the recording, drops the suppression
     * entry, and queues a delayed media refresh for packages that have a controller.
     */
    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        super.onNotificationRemoved(sbn)
        
        // ПРОПУСКАЕМ удаление нотификаций от самого приложения
        if (sbn.packageName == "com.example.liquidisland") {
            return
        }

        // 0. Check if timer removed
        if (sbn.key == activeTimerKey) {
            // The RESET broadcast carries only state, with no key or times.
            val intent = Intent("com.example.liquidisland.TIMER_UPDATE").apply {
                putExtra("state", "RESET")
                setPackage(packageName)
            }
            sendBroadcast(intent)
            activeTimerKey = null
        }

        
        // 1. Check if this was a recording notification
        if (recordingKeys.remove(sbn.key) || isRecordingNotification(sbn)) {
            if (recordingKeys.isEmpty()) {
                Log.d("LiquidIsland", "Recording notification removed: ${sbn.packageName}")
                // Track when recording stopped
                lastRecordingChangeTime = System.currentTimeMillis()
                // Stored for the same-type cooldown check in onNotificationPosted.
                lastRecordingType = getRecordingType(sbn)
                
                val intent = Intent("com.example.liquidisland.RECORDING_STATE_UPDATE").apply {
                    setPackage(packageName)
                    putExtra("isRecording", false)
                    putExtra("type", lastRecordingType ?: "VOICE")
                }
                sendBroadcast(intent)
            }
        }
        
        // Removal always ends suppression, so a later notification that reuses the key is shown
        // again.
        suppressedKeys.remove(sbn.key)
        
        // The controller stays in mediaControllers; only a debounced refresh is queued.
        if (mediaControllers.containsKey(sbn.packageName)) {
            Log.d("LiquidIsland", "Media notification removed for ${sbn.packageName}")
            val state = mediaControllers[sbn.packageName]?.playbackState?.state
            val isStopped = state == PlaybackState.STATE_STOPPED || state == PlaybackState.STATE_ERROR
            
            if (isStopped || mediaControllers.size == 1) {
            }
            
            // Schedule a media update
            scheduleMediaUpdate()
        }
    }

    /**
     * Debounces the refresh: any pending one is cancelled and a new CallbackRunnable(this, 13) is
     * posted 1000 ms later on the main looper. Repeated calls within a second leave a single run,
     * and an updateMediaInfo call in between cancels it.
     */
    fun scheduleMediaUpdate() {
        pendingMediaUpdate?.let { delayedHandler.removeCallbacks(it) }
        val task = CallbackRunnable(this, 13)
        pendingMediaUpdate = task
        delayedHandler.postDelayed(task, 1000)
    }

    /**
     * Detaches any earlier callback for the same key before attaching the new one, so at most one
     * MediaSessionCallback per package stays registered. Both maps are updated after
     * registerCallback, then updateMediaInfo sends the initial state. Only a session that is
     * already playing starts polling, and it replaces the poll task of any other package.
     */
    fun registerController(controller: MediaController, key: String) {
        mediaCallbacks[key]?.let { oldCallback ->
            mediaControllers[key]?.unregisterCallback(oldCallback)
        }
        
        val callback = MediaSessionCallback(controller, this, key)
        
        controller.registerCallback(callback)
        mediaControllers[key] = controller
        mediaCallbacks[key] = callback

        // Set initial info
        updateMediaInfo(controller, key)

        // Start poll task if already playing
        val state = controller.playbackState?.state
        if (state == PlaybackState.STATE_PLAYING) {
            mediaPollTask?.let { mediaPollHandler.removeCallbacks(it) }
            val pollTask = PlaybackStopTask(controller, this, key)
            mediaPollTask = pollTask
            mediaPollHandler.post(pollTask)
        }
    }

    /**
     * Builds and broadcasts MEDIA_UPDATE from the controller's metadata and playback state, first
     * cancelling any delayed refresh because a fresh update supersedes it. Nothing is sent when
     * metadata or its title is absent. artist falls back to album artist and then to key, the
     * package name.
     */
    fun updateMediaInfo(controller: MediaController, key: String) {
        pendingMediaUpdate?.let { delayedHandler.removeCallbacks(it); pendingMediaUpdate = null }

        try {
            val currentState = controller.playbackState?.state ?: PlaybackState.STATE_NONE
            
            // NONE (0), STOPPED (1) and ERROR (7) never update the island directly.
            if (currentState == PlaybackState.STATE_NONE || 
                currentState == PlaybackState.STATE_STOPPED || 
                currentState == PlaybackState.STATE_ERROR) {
                
                // Schedule a delayed update unless another session is playing
                val isActiveElsewhere = mediaControllers.values.any { it.playbackState?.state == PlaybackState.STATE_PLAYING }
                
                // When no session is playing anywhere, the inactive state is left to the delayed
                // refresh instead of being sent now.
                if (!isActiveElsewhere) {
                    scheduleMediaUpdate()
                    return
                }
                // Reads the state again; only a session that has turned to playing since the first
                // read goes on.
                if (controller.playbackState?.state != PlaybackState.STATE_PLAYING) return
            }

            val metadata = controller.metadata
            
            if (metadata == null) {
                return 
            }

            val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
            val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST) 
                ?: metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST)

            var albumArt: Bitmap? = null
            val artBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
            if (artBitmap != null && !artBitmap.isRecycled) {
                try {
                    // Album art is scaled to fit 100 px on its longer side. A recycled bitmap or
                    // any error sends the update without art.
                    albumArt = resizeBitmap(artBitmap, 100)
                } catch (t: Throwable) {
                    Log.e("LiquidIsland", "Error processing bitmap: ${t.message}")
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(t)
                    albumArt = null
                }
            }

            // Buffering counts as playing for the island.
            val isPlaying = currentState == PlaybackState.STATE_PLAYING || currentState == PlaybackState.STATE_BUFFERING

            if (title != null) {
                val intent = Intent("com.example.liquidisland.MEDIA_UPDATE").apply {
                    putExtra("title", title)
                    putExtra("artist", artist ?: key)
                    putExtra("isPlaying", isPlaying)
                    if (albumArt != null) putExtra("albumArt", albumArt)

                    // MediaMetadata.getLong returns 0 when the duration key is absent, so
                    // receivers may see duration 0.
                    val duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                    val playbackState = controller.playbackState
                    var position = playbackState?.position ?: 0L
                    
                    // PlaybackState.position is valid as of lastPositionUpdateTime, which is an
                    // elapsedRealtime value, so while playing, the time since then multiplied by
                    // speed is added. Example: position 30000, updated 2000 ms ago at speed 1.0,
                    // gives 32000.
                    if (playbackState != null && playbackState.state == PlaybackState.STATE_PLAYING) {
                        if (playbackState.lastPositionUpdateTime > 0) {
                            val timeDiff = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                            if (timeDiff > 0) {
                                val speed = playbackState.playbackSpeed
                                position += (timeDiff * speed).toLong()
                            }
                        }
                    }

                    putExtra("duration", duration)
                    putExtra("position", position)
                    
                    // The session's own sessionActivity is used first; the contentIntent stored
                    // from the package's notification is the fallback.
                    val activeIntent = controller.sessionActivity ?: sessionIntents[controller.packageName]
                    if (activeIntent != null) putExtra("sessionIntent", activeIntent)
                    putExtra("packageName", controller.packageName)
                    setPackage(packageName)
                }
                sendBroadcast(intent)
            }
        } catch (t: Throwable) {
            Log.e("LiquidIsland", "Error in updateMediaInfo: ${t.message}")
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(t)
        }
    }
    /**
     * Helpers that need no service instance. isRecordingNotification stays outside the companion
     * because it uses packageManager.
     */
    companion object {
        /**
         * Walks, by reflection, every ArrayList field of the RemoteViews and every declared field
         * of each element, and returns the first Long that lies within the next 24 hours as
         * wall-clock time or as elapsedRealtime. Wall-clock is tested first. Elapsed values are
         * converted: with elapsed at 1000000 and a value of 1600000, the result is now plus
         * 600000. A field that cannot be read is skipped; other failures return null.
         */
        fun findTimestampInViews(views: RemoteViews?): Long? {
            if (views == null) return null
            try {
                val now = System.currentTimeMillis()
                val elapsed = SystemClock.elapsedRealtime()
                
                // Reflection
                for (field in views.javaClass.declaredFields) {
                    field.isAccessible = true
                    if (!ArrayList::class.java.isAssignableFrom(field.type)) continue
                    
                    // Only ArrayList fields are read, and a null or empty list is skipped.
                    val list = field.get(views) as? ArrayList<*> ?: continue
                    if (list.isEmpty()) continue
                    
                    for (action in list) {
                        if (action == null) continue
                        
                        // Check ALL fields of the action
                        for (actField in action.javaClass.declaredFields) {
                            actField.isAccessible = true
                            try {
                                val value = actField.get(action)
                                if (value is Long) {
                                    // It's a wall timestamp?
                                    if (value > now && value < now + 86_400_000L) {
                                         Log.d("LiquidTimer", "Nuclear Scan: Found WALL timestamp $value in list '${field.name}'")
                                         return value
                                    }
                                    // It's a boot timestamp?
                                    if (value > elapsed && value < elapsed + 86_400_000L) {
                                        val converted = value - elapsed + now
                                        Log.d("LiquidTimer", "Nuclear Scan: Found ELAPSED timestamp $value in list '${field.name}'. Converted to $converted")
                                        return converted
                                    }
                                }
                            } catch (ignored: Throwable) {}
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("LiquidTimer", "Nuclear scan failed: ${e.message}")
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
            }
            return null
        }

        /**
         * Shrinks the image to fit maxDimension on its longer side, keeping the aspect ratio with
         * truncated sizes. It returns the input unchanged when the input is recycled, has a
         * non-positive size, already fits, or scaling throws. Example: 400x200 with 100 gives
         * 100x50, 200x400 gives 50x100, and a square takes the else branch to 100x100.
         */
        fun resizeBitmap(image: Bitmap, maxDimension: Int): Bitmap {
            return try {
                if (image.isRecycled) return image
                val width = image.width
                val height = image.height
                if (width <= 0 || height <= 0) return image
                if (width <= maxDimension && height <= maxDimension) return image
                val ratio = width.toFloat() / height.toFloat()
                val newWidth: Int
                val newHeight: Int
                if (ratio > 1) {
                    newWidth = maxDimension
                    newHeight = (newWidth / ratio).toInt()
                } else {
                    newHeight = maxDimension
                    newWidth = (newHeight * ratio).toInt()
                }
                Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
            } catch (e: Throwable) {
                Log.e("LiquidIsland", "resizeBitmap failed: ${e.message}")
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                image
            }
        }
        /**
         * Returns the first duration parsed from a String or CharSequence value in the bundle,
         * even if it is 0. Nested bundles are searched depth-first, and their result is taken only
         * if it is above 0. A result of 0 means nothing was found.
         */
        fun findDurationInBundle(bundle: Bundle): Long {
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                when (value) {
                    is String -> {
                        val d = parseDurationMs(value)
                        if (d != null) return d
                    }
                    is CharSequence -> {
                        val d = parseDurationMs(value.toString())
                        if (d != null) return d
                    }
                    is Bundle -> {
                        val d = findDurationInBundle(value)
                        if (d > 0) return d
                    }
                }
            }
            return 0L
        }
        /**
         * Tries clock-style text first: one or two digits, a colon or dot, two digits, and an
         * optional third group. For example, 15:00 gives 900000 and 1:02:03 gives 3723000. Only
         * the first such match counts, and a 0 result from it is returned as found. Otherwise each
         * unit is searched separately; 1h 30m gives 5400000. A zero sum there, blank input or a
         * parse error returns null.
         */
        fun parseDurationMs(input: String): Long? {
            if (input.isBlank()) return null
            Log.d("LiquidTimer", "Parsing input: '$input'")
            try {
                // 1. Standard formats (MM:SS, HH:MM:SS)
                val matcher = Pattern.compile("(\\d{1,2})\\s*[:\\.]\\s*(\\d{2})(?:\\s*[:\\.]\\s*(\\d{2}))?").matcher(input)
                if (matcher.find()) {
                    val first = matcher.group(1)?.toLongOrNull() ?: 0L
                    val second = matcher.group(2)?.toLongOrNull() ?: 0L
                    // group(3) is null when the optional part did not match, which makes hasHours
                    // false.
                    val hasHours = matcher.group(3)?.isNullOrEmpty() == false

                    val h = if (hasHours) first else 0L
                    val m = if (hasHours) second else first
                    val s = if (hasHours) matcher.group(3)?.toLongOrNull() ?: 0L else second
                    
                    val parsedResult = (h * 3600 + m * 60 + s) * 1000
                    Log.d("LiquidTimer", "Parsed (Standard): $parsedResult ms")
                    return parsedResult
                }
                
                // 2. Complex formats (1ч 30м, 45 сек) - RU/EN variants
                val lowerInput = input.lowercase(java.util.Locale.ROOT)
                // Each unit is found independently with find(), so the order of units in the text
                // does not matter, and only the first number before each unit letter counts.
                val hPattern = Pattern.compile("(\\d+)\\s*[h\u0447]").matcher(lowerInput)
                val mPattern = Pattern.compile("(\\d+)\\s*[m\u043c]").matcher(lowerInput)
                val sPattern = Pattern.compile("(\\d+)\\s*[s\u0441]").matcher(lowerInput)
                val hFound = hPattern.find()
                val mFound = mPattern.find()
                val sFound = sPattern.find()
                
                if (hFound || mFound || sFound) {
                    val h = (if (hFound) hPattern.group(1)?.toLongOrNull() else null) ?: 0L
                    val m = (if (mFound) mPattern.group(1)?.toLongOrNull() else null) ?: 0L
                    val s = (if (sFound) sPattern.group(1)?.toLongOrNull() else null) ?: 0L
                    val parsedResult = (h * 3600 + m * 60 + s) * 1000
                    if (parsedResult > 0) {
                         Log.d("LiquidTimer", "Parsed (HMS): $parsedResult ms")
                         return parsedResult
                    }
                }
            } catch (e: Exception) {
                Log.e("LiquidTimer", "Parse error: ${e.message}")
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
            }
            return null
        }

        // Aggressive check for all action buttons
        fun isDismissAction(titleLower: String, iconName: String): Boolean {
             return titleLower.contains("reset") || titleLower.contains("cancel") ||
                    titleLower.contains("dismiss") || titleLower.contains("close") || 
                    titleLower.contains("delete") || titleLower.contains("end") ||
                    titleLower.contains("finish") || titleLower.contains("done") ||
                    titleLower.contains("сброс") || titleLower.contains("отмена") ||
                    titleLower.contains("закрыть") || titleLower.contains("удалить") ||
                    titleLower.contains("завершить") || titleLower.contains("убрать") ||
                    titleLower.contains("готово") || titleLower.contains("✕") ||
                    titleLower.contains("✖") ||
                    titleLower.contains("stop") || titleLower.contains("стоп") ||
                    // "останов" counts as stop, "приостанов" (pause) does not
                    (titleLower.contains("останов") && !titleLower.contains("приостанов")) ||
                    titleLower.contains("⏹") || titleLower.contains("■") ||
                    iconName.contains("reset") || iconName.contains("clear") || 
                    iconName.contains("close") || iconName.contains("cancel") ||
                    iconName.contains("dismiss") || iconName.contains("stop") ||
                    iconName.contains("delete") || iconName.contains("end")
        }

        /**
         * Collects the string value of every CharSequence field in each action of the RemoteViews,
         * in list order.
         */
        fun collectRemoteTexts(views: RemoteViews?): ArrayList<String> {
            val texts = ArrayList<String>()
            if (views == null) return texts
            try {
                // mActions is read by name through reflection. If the field is absent or access is
                // refused, the empty list is returned.
                val field = views.javaClass.getDeclaredField("mActions")
                field.isAccessible = true
                val list = field.get(views) as? ArrayList<*> ?: return texts
                
                for (action in list) {
                    if (action == null) continue
                    for (actField in action.javaClass.declaredFields) {
                        actField.isAccessible = true
                        // A failure on any field ends collection, and the texts gathered so far
                        // are returned.
                        val value = actField.get(action)
                        if (value is CharSequence) {
                            texts.add(value.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                // Ignore
            }
            return texts
        }

        /**
         * SCREEN for com.android.systemui, for any package containing screenrecorder, or for a
         * title containing the screen word in English or Russian, compared without case.
         * Everything else is VOICE, so the result is never null.
         */
        fun getRecordingType(sbn: StatusBarNotification): String {
            val pkg = sbn.packageName.lowercase()
            val extras = sbn.notification.extras
            val title: String = extras.getString(Notification.EXTRA_TITLE, "") ?: ""
            
            return if (pkg == "com.android.systemui" || 
                pkg.contains("screenrecorder") ||
                title.contains("Screen", ignoreCase = true) ||
                title.contains("Экран", ignoreCase = true)) {
                "SCREEN"
            } else {
                "VOICE"
            }
        }

        /**
         * Sends the first action whose title contains a stop, save, done, finish or pause word
         * (English or Russian, compared without case) or a stop symbol, and returns true once a
         * send succeeds. A failed send is reported and the next matching action is tried. No
         * actions or no successful match gives false. Plain send() is used, without a context.
         */
        fun clickStopAction(sbn: StatusBarNotification): Boolean {
            val actions = sbn.notification.actions ?: return false
            for (action in actions) {
                val title = action.title?.toString() ?: ""
                if (title.contains("Stop", ignoreCase = true) ||
                    title.contains("Save", ignoreCase = true) ||
                    title.contains("Done", ignoreCase = true) ||
                    title.contains("Finish", ignoreCase = true) ||
                    title.contains("Pause", ignoreCase = true) ||
                    title.contains("Стоп", ignoreCase = true) ||
                    title.contains("Сохранить", ignoreCase = true) ||
                    title.contains("Готово", ignoreCase = true) ||
                    title.contains("Завершить", ignoreCase = true) ||
                    title.contains("Остановить", ignoreCase = true) ||
                    title.contains("Выключить", ignoreCase = true) ||
                    title.contains("Пауза", ignoreCase = true) ||
                    title.contains("■") || title.contains("⏹")) {
                    
                    Log.d("LiquidIsland", "Found STOP action '$title' in ${sbn.packageName}. Clicking.")
                    try {
                        action.actionIntent.send()
                        return true
                    } catch (e: Exception) {
                        Log.e("LiquidIsland", "Failed to send STOP action: ${e.message}")
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            return false
        }

        /**
         * A count-down chronometer is enough from any package. For clock apps (a package
         * containing clock or timer, or one of the listed names), a chronometer whose when is in
         * the future also counts, and so does a timer word in the title, text or sub text.
         * Count-up chronometers outside clock apps are not timers.
         */
        fun isTimerNotification(sbn: StatusBarNotification): Boolean {
             val extras = sbn.notification.extras
             val chrono = extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER)
             val countDown = extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN)
             val pkg = sbn.packageName.lowercase()
             
             // Known clock / timer apps
             val isClockApp = pkg.contains("clock") || pkg.contains("timer") ||
                                         pkg == "com.google.android.deskclock" ||
                                         pkg == "com.sec.android.app.clock" || 
                                         pkg == "com.android.deskclock"

             // Priority: Countdown is definitive
             if (chrono && countDown) return true
             
             // Clock apps: a chronometer that ends in the future
             if (isClockApp && chrono && sbn.notification.`when` > System.currentTimeMillis()) return true
             
             if (isClockApp) {
                 // Secondary check: Does the text match known Timer patterns?
                 val title = extras.getString(Notification.EXTRA_TITLE, "") ?: ""
                 val text = extras.getString(Notification.EXTRA_TEXT, "") ?: ""
                 val subText = extras.getString(Notification.EXTRA_SUB_TEXT, "") ?: ""
                 
                 if (title.contains("Timer", true) || title.contains("Таймер", true) ||
                     text.contains("Timer", true) || text.contains("Таймер", true) ||
                     subText.contains("Timer", true) || subText.contains("Таймер", true)) {
                     return true
                 }
             }
             
             return false
        }
    }
    /**
     * Decides whether an ongoing notification is a recording, excluding first and including
     * second. Media sessions, the call category, the blacklist, the messaging package names
     * checked by substring, and camera packages are excluded. Screen recorder packages,
     * recorder-like package names and a count-up chronometer outside the listed categories are
     * included. Last, on Android 10 and later, a package that declares any media-projection or
     * microphone foreground service counts, whatever this particular notification shows.
     */
    fun isRecordingNotification(sbn: StatusBarNotification): Boolean {
        if (!sbn.isOngoing) return false
        val notification = sbn.notification
        val pkg = sbn.packageName.lowercase()
        val extras = notification.extras
        val title: CharSequence = extras.getString(Notification.EXTRA_TITLE, "") ?: ""

        // A notification with a media session or the call category is never a recording, so
        // players and calls keep to their own paths.
        if (extras.getParcelable<Parcelable>(Notification.EXTRA_MEDIA_SESSION) != null ||
            notification.category == Notification.CATEGORY_CALL) {
            return false
        }
        
        val blacklist = setOf(
            "com.android.vending",
            "com.google.android.finsky",
            "com.amazon.mShop.android.shopping",
            "com.huawei.appmarket",
            "com.xiaomi.market",
            "com.sec.android.app.samsungapps",
            "com.android.providers.downloads.ui",
            "com.android.chrome",
            "org.mozilla.firefox",
            "com.opera.browser",
            "com.google.android.apps.fitness",
            "com.strava",
            "com.google.android.gms",
            "com.google.android.apps.maps",
            "com.android.vending"
        )

        if (blacklist.contains(pkg)) return false

        if (pkg.contains("telegram") || pkg.contains("org.telegram")) {
             // If Telegram notification didn't have MediaSession, treat as message, NOT recording.
             return false
        }

        // 2. CAMERA EXCLUSION
        if (pkg.contains("camera") || pkg.contains("cam.")) {
            return false
        }

        if (pkg == "com.android.systemui" && notification.category == Notification.CATEGORY_SERVICE) {
        }

        val screenRecPackages = setOf(
            "com.android.systemui",
            "com.samsung.android.app.screenrecorder",
            "com.miui.screenrecorder",
            "com.coloros.screenrecorder",
            "com.oneplus.screenrecorder",
            "com.transsion.screenrecorder",
            "com.huawei.screenrecorder"
        )
        
        val voiceRecPackages = setOf(
            "voicenote",      // Voice Note
            "recorder",       // Generic Recorder
            "soundrecorder",
            "voicerecorder"
        )

        // 1. Screen Recording (Strict Package Check)
        if (screenRecPackages.contains(pkg)) {
            // For systemui, require a recording-like title or a chronometer
            // to avoid triggering on other system notifications.
            if (pkg == "com.android.systemui") {
                // For com.android.systemui, either a title hint or a visible chronometer is
                // required before returning true.
                val isTitleMatch = title.contains("screen", ignoreCase = true) || 
                                   title.contains("экран", ignoreCase = true) ||
                                   title.contains("rec", ignoreCase = true) ||
                                   title.contains("запис", ignoreCase = true)
                
                // If chronometer is visible, it's definitely a recording
                val showChrono = extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER)
                
                if (!showChrono && !isTitleMatch) return false
            }
            return true
        }

        // 2. Voice Recording (Package Check OR Chronometer Heuristic)
        // Check package first
        if (voiceRecPackages.any { pkg.contains(it) }) return true
        
        // 3. Generic Heuristic: Check for Chronometer usage.
        val showChronometer = extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER)
        val countDown = extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN)
        
        // Count-up only: count-down chronometers are left to isTimerNotification. A null category
        // passes every one of the inequality tests.
        if (showChronometer && !countDown) {
             val category = notification.category
             if (category != Notification.CATEGORY_NAVIGATION && 
                 category != Notification.CATEGORY_CALL && 
                 category != Notification.CATEGORY_TRANSPORT && 
                 category != Notification.CATEGORY_PROGRESS &&
                 category != Notification.CATEGORY_MESSAGE &&
                 category != Notification.CATEGORY_SERVICE) {
                 // It has a chronometer (count up), is ongoing, and is not navigation/call/transport/progress/message/service category.
                 return true
             }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             try {
                 val pm = packageManager
                 // GET_SERVICES fills info.services with the package's declared services.
                 // foregroundServiceType needs Android 10 (Q), hence the version check, and any
                 // lookup failure counts as not a recording.
                 val info = pm.getPackageInfo(sbn.packageName, PackageManager.GET_SERVICES)
                 
                 info.services?.let { services ->
                     for (service in services) {
                         val type = service.foregroundServiceType
                          if ((type and ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION) != 0) return true
                          if ((type and ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE) != 0) return true
                     }
                 }
             } catch (e: Exception) {}
        }

        return false
    }
    }
