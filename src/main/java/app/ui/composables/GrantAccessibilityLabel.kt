/*
 * Defines a RowScope composable lambda value that shows the grant_accessibility string in bold
 * 16sp text in the onBackground color.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.liquidisland.R

/**
 * Because it is a value and not a function, callers can pass it directly where RowScope content is
 * expected.
 */
val GrantAccessibilityLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.grant_accessibility),
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
