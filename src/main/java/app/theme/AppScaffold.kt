package app.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's themed root: "light" gives the light scheme, any other app_theme value the dark one. */
@Composable
fun AppScaffold(theme: String, content: @Composable () -> Unit) {
    // The match is exact and case-sensitive, so "Light" gets the dark scheme.
    MaterialTheme(colorScheme = if (theme == "light") lightColorScheme() else darkColorScheme()) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            content()
        }
    }
}
