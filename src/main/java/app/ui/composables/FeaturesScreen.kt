/*
 * Builds the island features settings screen: a full-screen Box puts a Canvas drawing underneath a
 * vertically scrolling Column that holds a title and two settings sections. One PrefsStore, one
 * AccentCallbacks and one layer backdrop are created for the screen. All three are handed to both
 * FeaturesSection and AdbPermissionSection, so those sections work against the same settings
 * object and sample the same backdrop. The backdrop's draw lambda depends on the theme background
 * colour, so it is rebuilt when that colour changes.
 */
package app.ui.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import com.example.liquidisland.R

@Composable
fun FeaturesScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember keeps one PrefsStore across recompositions; without it every recomposition would
    // construct a fresh store from the context, and the two sections could end up holding
    // different instances.
    val settings = remember { PrefsStore(context) }
    val haptics = remember { AccentCallbacks(context) }
    val backgroundColor = MaterialTheme.colorScheme.background
    // Keyed on backgroundColor, so a theme change produces a new painter and rememberLayerBackdrop
    // receives a new onDraw; with an unchanged colour the same painter is reused.
    val drawBackground = remember(backgroundColor) { IconCanvasPainter(backgroundColor, 5) }
    val backdrop = rememberLayerBackdrop(onDraw = drawBackground)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Emitted first inside the Box, so it is drawn beneath the Column; remember with no keys
        // creates the draw lambda only once.
        Canvas(modifier = Modifier.fillMaxSize(), onDraw = remember { IslandLambda(0) as DrawScope.() -> Unit })
        // statusBarsPadding sits before verticalScroll, so the top inset stays fixed while the
        // content scrolls under it; padding(20.dp) comes after the scroll and so pads the scrolled
        // content itself.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Column {
                    Text(
                        text = stringResource(R.string.tab_island_features),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }

            SettingsSection(stringResource(R.string.section_core_features), Icons.Filled.Star) {
                FeaturesSection(settings, haptics, backdrop)
            }
            
            Spacer(modifier = Modifier.height(20.dp))
            
            SettingsSection(stringResource(R.string.section_experimental), Icons.Filled.Build) {
                AdbPermissionSection(settings, haptics, backdrop, context)
            }
            
            // Adds the navigation bar inset plus 100dp below the last section, so it can be
            // scrolled up clear of the system navigation bar.
            Spacer(modifier = Modifier.navigationBarsPadding().height(100.dp))
        }
    }
}
