/*
 * Supplies white "Force Send Reports" button text as one shared RowScope composable. invoke casts
 * its three untyped arguments and runs content, and content itself is public for callers that need
 * the typed lambda directly.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

object ButtonTextLambda : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // A composable RowScope lambda is compiled to a (RowScope, Composer, Int) function.
        @Suppress("UNCHECKED_CAST")
        (content as (RowScope, Composer, Int) -> Unit)(scope as RowScope, composer as Composer, (changed as Number).toInt())
        return Unit
    }

    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = "Force Send Reports",
            color = Color.White
        )
    }
}
