/*
 * Checks a MediaController's playback state on each run. While it is playing or buffering, the
 * task asks the NotificationListener, through the listener's main handler, to update media info
 * for the stored key. Each run then reposts itself to the listener's poll handler one second
 * later, whatever the state.
 */
package app.font;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Handler;

import com.example.liquidisland.services.NotificationListener;

/**
 * Mode 1 polls a MediaController once a second.
 */
public final class PlaybackStopTask implements Runnable {
   public Object listener;
   public Object target;
   public Object payload;
   public final int mode;

   public PlaybackStopTask(MediaController controller, NotificationListener listener, String key) {
      this.mode = 1;
      this.target = controller;
      this.listener = listener;
      this.payload = key;
   }

   @Override
   public final void run() {
      PlaybackState state;
      switch(this.mode) {
      default:
         NotificationListener listener = (NotificationListener)this.listener;
         MediaController controller = (MediaController)this.target;
         state = controller.getPlaybackState();
         Integer stateCode;
         // A controller with no playback state gives a null code, which matches neither state and
         // skips the update.
         if (state != null) {
            stateCode = state.getState();
         } else {
            stateCode = null;
         }

         // 3 is playing, 6 is buffering
         if ((stateCode != null && stateCode == PlaybackState.STATE_PLAYING) || (stateCode != null && stateCode == PlaybackState.STATE_BUFFERING)) {
            // The update runs on the main handler, while polling stays on the poll handler.
            listener.getMainHandler().post(() -> listener.updateMediaInfo(controller, (String)this.payload));
         }
         listener.getMediaPollHandler().postDelayed(this, 1000L);
      }
   }
}
