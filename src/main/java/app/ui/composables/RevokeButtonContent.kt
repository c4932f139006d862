/*
 * Supplies a button row's content: a medium-weight 14sp "Revoke access" label, an 8dp gap, then a
 * 16dp lock icon, both in the same red.
 */
package app.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The lock icon has no content description, so screen readers announce only the label text.
 */
internal val RevokeButtonContent: @Composable RowScope.() -> Unit = {
    Text("Revoke access", color = Color(0xFFFF453A), fontSize = 14.sp, fontWeight = FontWeight.Medium)
    Spacer(Modifier.width(8.dp))
    Icon(
        Icons.Default.Lock,
        null,
        modifier = Modifier.size(16.dp),
        tint = Color(0xFFFF453A),
    )
}
