/*
 * Builds one DropdownMenuItem per code/label pair. Each item shows its label and clicks through a
 * MultiActionClick that shares the expanded and selectedValue states.
 */
package app.ui.composables

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.island.PrefsStore

@Composable
private fun ColumnScope.DropdownItemsContent(
    items: List<Pair<String, String>>,
    prefs: PrefsStore,
    context: Context,
    expanded: MutableState<Boolean>,
    selectedValue: MutableState<String>
) {
    items.forEach { (code, label) ->
        val onClick = remember(prefs, code, context) {
            MultiActionClick(prefs, code, context, expanded, selectedValue, 0)
        }
        DropdownMenuItem(
            text = { ComposeLambda(label) },
            onClick = onClick
        )
    }
}
