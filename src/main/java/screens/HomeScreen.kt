package screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.liquidisland.R

/**
 * The Home tab: the app's name, which takes a click and a long click, over the hint on how the
 * island is turned on, which takes its own click and long click.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeScreen(
    onHomeClick: () -> Unit,
    onHomeLongClick: () -> Unit,
    onHomeInfoClick: () -> Unit,
    onHomeInfoLongClick: () -> Unit,
    modifier: Modifier,
) {
    // statusBarsPadding comes before the 20 dp padding, so the status-bar inset sits outside the
    // 20 dp.
    Column(modifier.statusBarsPadding().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // combinedClickable gives the title its own click and long-click target. A long click
        // fires only onHomeLongClick, not onHomeClick as well.
        Text(
            stringResource(R.string.app_name),
            Modifier.combinedClickable(onClick = onHomeClick, onLongClick = onHomeLongClick),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
        )
        // The hint has its own separate pair of targets, so its callbacks never fire from a tap on
        // the title.
        Text(
            stringResource(R.string.accessibility_hint),
            Modifier.combinedClickable(onClick = onHomeInfoClick, onLongClick = onHomeInfoLongClick),
            color = MaterialTheme.colorScheme.onBackground,
        )
    }
}
