// Stand-in for Firebase Analytics (see README.md): it sends nothing and only keeps the collection flag.
package com.google.firebase.analytics

import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {
    var collectionEnabled: Boolean = true
        private set

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        // Kept only in memory. The real SDK persists this setting across app sessions.
        collectionEnabled = enabled
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
