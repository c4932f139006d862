/*
 * In mode 2, every 300 ms each state gets a random size from 4 to 18 dp, both ends included. Any
 * other mode sets all states to 8 dp.
 */
package app.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay

internal class RandomSizeLoop(private val mode: Int, private val states: List<MutableState<Dp>>) {
    suspend fun run() {
        if (this.mode == 2) {
            while (true) {
                for (size in this.states) {
                    size.value = (4..18).random().dp
                }
                delay(300L)
            }
        }
        this.states.forEach {
            it.value = 8.dp
        }
    }
}
