package app.ui.composables

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * DeveloperKeySection
 *
 * Animated content of the appearance screen that shows a key input field and a
 * submit button below it.
 *
 * Characteristics:
 * - Provides a masked text field for entering the key.
 * - The trailing icon is bound to the visibility state of the entered text.
 * - Supports keyboard actions (pressing Done submits the key).
 * - Displays an error indicator while the error state is set.
 * - Defers reactive state to the parent via mutable state objects passed in the
 *   constructor, keeping it synchronized with the rest of the UI.
 */
class DeveloperKeySection(
    private val context: Context,
    private val keyboardController: SoftwareKeyboardController?,
    private val textState: MutableState<String>,
    private val passwordVisible: MutableState<Boolean>,
    private val showClear: MutableState<Boolean>,
    private val onSubmitState: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * Renders the key field and submit button as the body of an AnimatedVisibility block. The
     * scope parameter is not read here. All values live in the MutableState objects passed to the
     * constructor, so a recomposition or a new instance keeps what the user typed. Typing sets
     * textState and clears showClear. The error shown for showClear is therefore visible only
     * until the next edit.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The field and the button share the column's width through fillMaxWidth. Both the Done
        // key and the button call into the same submission path with the same five arguments, so
        // they should stay in step if either changes.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            /**
             * Input field for entering the key.
             * - Uses a password transformation unless the text is set visible.
             * - Shows placeholder text when empty.
             * - Includes a trailing icon for toggling visibility.
             * - Shows supporting text and the error state while showClear is set.
             * - Submits on the keyboard's Done action.
             */
            OutlinedTextField(
                value = textState.value,
                onValueChange = { newValue ->
                    textState.value = newValue
                    // Reset error when typing
                    showClear.value = false
                },
                modifier = Modifier.fillMaxWidth(),
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = { IconButton(onClick = remember { StateToggleAction(3, passwordVisible) as () -> Unit }) { VisibilityIconContent(passwordVisible) } },
                supportingText = if (showClear.value) {{ ComposableLambdas.INCORRECT_KEY.Content() }} else null,
                isError = showClear.value,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { tryUnlockDeveloper(context, keyboardController, textState, onSubmitState, showClear) }),
                singleLine = true,
                placeholder = { ComposableLambdas.SECRET_KEY_HINT.Content() },
                shape = RoundedCornerShape(16.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    cursorColor = Color(0xFF0088FF),
                    focusedBorderColor = Color(0xFF0088FF),
                    unfocusedBorderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
                    errorBorderColor = MaterialTheme.colorScheme.error
                )
            )

            // The 12.dp gap keeps the supporting text, shown while showClear is true, from
            // touching the button.
            Spacer(modifier = Modifier.height(12.dp))

            /**
             * Button that submits the entered key.
             * - Disabled if the input field is blank.
             * - Executes submission logic via tryUnlockDeveloper().
             */
            Button(
                onClick = {
                    tryUnlockDeveloper(
                        context,
                        keyboardController,
                        textState,
                        onSubmitState,
                        showClear
                    )
                },
                enabled = textState.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF0088FF),
                    contentColor = Color.White
                ),
                content = { with(UnlockButtonLabel) { invoke() } }
            )
        }
    }
}
