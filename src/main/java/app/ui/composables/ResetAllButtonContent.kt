/*
 * Fills a button row with a reset-all label: an 18 dp restart icon, an 8 dp gap, then the
 * reset-all string in 14 sp semi-bold text. It is a stateless singleton, so every use shares one
 * instance and nothing is remembered between compositions.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.liquidisland.R

object ResetAllButtonContent : (RowScope, Composer, Int) -> Unit {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        ResetAllButtonContent(scope, composer, changed)
    }


    private fun ResetAllButtonContent(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Skips the whole row when the composer allows it and the change bits show nothing new.
        // skipToGroupEnd keeps the composer's position in step before returning.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1328465118,
                changed,
                -1,
                "com.example.liquidisland.ui.composables.ComposableSingletons\$IslandEventSettingsScreenKt.lambda-2.<anonymous> (IslandEventSettingsScreen.kt:441)"
            )
        }

        // With no content description, the icon is left unlabeled for accessibility, and the
        // adjacent text carries the meaning.
        Icon(
            Icons.Default.RestartAlt, null, Modifier.size(18.dp), 0L, composer,
            432, 8
        )
        Spacer(Modifier.width(8.dp), composer, 6)

        val text = stringResource(R.string.event_settings_reset_all, composer, 0)
        Text(text, null, 0L, 14.sp, null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030)

        // Closes the trace section opened above, under the same check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
