// Stand-in for the Firebase SDK, which the registry here does not serve (see README.md).
// It is not a Firebase client: it only holds what the app sets, so that tests can see it.
package com.google.firebase

/** Entry point that the crashlytics and analytics extension properties hang off. */
object Firebase
