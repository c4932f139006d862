package app.ui.composables

import androidx.compose.runtime.State

/** A nullable flag read as a plain Boolean: only true counts as on. */
fun readBooleanState(state: State<Boolean?>): Boolean = state.value == true

/** A progress state read as a Float; the state must hold a Number. */
fun readProgress(state: State<*>): Float = (state.value as Number).toFloat()
