package app.ui.composables

import androidx.compose.runtime.State

/** A nullable flag read as a plain Boolean: only true counts as on. */
fun readBooleanState(state: State<Boolean?>): Boolean = state.value == true
