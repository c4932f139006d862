/*
 * Value type holding an action's id, display name, icon and description.
 */
package app.ui.composables

import androidx.compose.ui.graphics.vector.ImageVector

data class GestureAction(
    val id: String,
    val name: String,
    val icon: ImageVector,
    val description: String
)
