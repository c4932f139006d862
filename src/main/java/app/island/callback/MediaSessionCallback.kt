/*
 * Forwards one media session's controller callbacks to the shared NotificationListener, identified
 * by key. Metadata changes and playing, buffering or paused states refresh media info for this
 * controller. Playing or buffering also replaces the listener's single mediaPollTask with a new
 * PlaybackStopTask posted on mediaPollHandler. Stopped, none or error cancel that task and ask for
 * a media update only if no other registered controller is playing. When the session is destroyed,
 * the key is removed from the listener's maps.
 */
package app.island.callback

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.util.Log

import com.example.liquidisland.services.NotificationListener

import app.font.PlaybackStopTask

class MediaSessionCallback(
    private val controller: MediaController,
    private val listener: NotificationListener,
    private val key: String
) : MediaController.Callback() {
    override fun onMetadataChanged(metadata: MediaMetadata?) {
        super.onMetadataChanged(metadata)
        Log.d("LiquidIsland", "Metadata changed for $key")
        listener.updateMediaInfo(controller, key)
    }
    override fun onPlaybackStateChanged(state: PlaybackState?) {
        super.onPlaybackStateChanged(state)
        Log.d("LiquidIsland", "Playback state changed for $key: ${state?.state}")
        // Buffering is handled the same as playing. A null state matches no branch, so nothing
        // happens.
        if (state?.state == PlaybackState.STATE_PLAYING || state?.state == PlaybackState.STATE_BUFFERING) {
            listener.updateMediaInfo(controller, key)
            // mediaPollTask is one slot shared by every session, so the previous poller, whichever
            // key posted it, is removed before the new one is posted. This keeps at most one task
            // in that slot.
            val currentPlaybackTask = listener.mediaPollTask
            if (currentPlaybackTask != null) {
                listener.mediaPollHandler.removeCallbacks(currentPlaybackTask)
            }
            val newPoller = PlaybackStopTask(controller, listener, key)
            listener.mediaPollTask = newPoller
            listener.mediaPollHandler.post(newPoller)
        } else if (state?.state == PlaybackState.STATE_PAUSED) {
            listener.updateMediaInfo(controller, key)
        } else if (state?.state == PlaybackState.STATE_STOPPED || state?.state == PlaybackState.STATE_NONE || state?.state == PlaybackState.STATE_ERROR) {
            val currentTask = listener.mediaPollTask
            if (currentTask != null) {
                listener.mediaPollHandler.removeCallbacks(currentTask)
            }
            listener.mediaPollTask = null
            // This session is left out because it has just stopped. Only STATE_PLAYING counts. For
            // example, if A is playing and B stops, no update is scheduled; if A is only
            // buffering, one is.
            val remainingControllers = listener.mediaControllers.filterKeys { it != key }.values
            val anyPlaying = remainingControllers.any { it.playbackState?.state == PlaybackState.STATE_PLAYING }
            if (!anyPlaying) {
                Log.d("LiquidIsland", "All media stopped/cleared. Sending clear broadcast.")
                listener.scheduleMediaUpdate()
            }
        }
    }
    override fun onSessionDestroyed() {
        super.onSessionDestroyed()
        Log.d("LiquidIsland", "Session destroyed for $key")
        // Removing the key from both maps means later stop checks in any callback no longer see
        // this controller.
        listener.mediaControllers.remove(key)
        listener.mediaCallbacks.remove(key)
        if (listener.mediaControllers.isEmpty()) {
            listener.scheduleMediaUpdate()
        }
    }
}
