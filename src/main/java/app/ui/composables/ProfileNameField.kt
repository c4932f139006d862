/*
 * Shows a single-line, full-width outlined text field that edits nameState. The shared
 * profile-name hint is its label, and the cursor and focused border share one accent color.
 */
package app.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun ProfileNameField(
    nameState: MutableState<String>
) {
    OutlinedTextField(
        value = nameState.value,
        onValueChange = remember { { value: String -> nameState.value = value } },
        modifier = Modifier.fillMaxWidth(),
        label = ComposableLambdas.profileNameHintText,
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = Color(0xFF30A0FF),
            focusedBorderColor = Color(0xFF30A0FF)
        ),
        singleLine = true
    )
}
