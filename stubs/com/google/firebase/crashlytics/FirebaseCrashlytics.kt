// Stand-in for Firebase Crashlytics (see README.md): nothing leaves the device. It keeps the
// collection flag, custom keys, log lines, recorded exceptions and the reports it was told to send.
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

class FirebaseCrashlytics private constructor() {
    var collectionEnabled: Boolean = true
        private set
    val customKeys = mutableMapOf<String, Any>()
    val logs = mutableListOf<String>()
    val unsentReports = mutableListOf<Throwable>()
    val sentReports = mutableListOf<Throwable>()

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        // Kept only in memory, unlike Crashlytics, which persists this setting across sessions.
        collectionEnabled = enabled
    }

    /**
     * Only a Boolean overload exists here, while Crashlytics also takes other value types.
     */
    fun setCustomKey(key: String, value: Boolean) {
        customKeys[key] = value
    }

    fun log(message: String) {
        logs += message
    }

    fun recordException(throwable: Throwable) {
        unsentReports += throwable
    }

    fun sendUnsentReports() {
        // This only moves the reports between lists, whereas Crashlytics uploads them.
        sentReports += unsentReports
        unsentReports.clear()
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
