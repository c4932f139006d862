package app.font;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Handler;

import app.async.ResultRunnable;

import com.example.liquidisland.services.NotificationListener;

/**
 * Mode 0 runs the FontFetchTask in target and posts the result to the Handler in payload; its
 * fields must be set before run, since that constructor leaves them null. Mode 1 polls a
 * MediaController once a second.
 */
public final class PlaybackStopTask implements Runnable {
   public Object listener;
   public Object target;
   public Object payload;
   public final int mode;

   public PlaybackStopTask() {
      this.mode = 0;
   }
   public PlaybackStopTask(MediaController mc, NotificationListener l, String t) {
      this.mode = 1;
      this.target = mc;
      this.listener = l;
      this.payload = t;
   }

   @Override
   public final void run() {
      PlaybackState state;
      switch(this.mode) {
      case 0:
         Object result = null;

         try {
            result = ((FontFetchTask)this.target).call();
         } catch (Exception e) {
         }

         // Any exception from the fetch leaves result null, and the callback still receives it.
         FontResultCallback cb = (FontResultCallback)this.listener;
         ResultRunnable resultTask = new ResultRunnable(2, cb, result);
         ((Handler)this.payload).post(resultTask);
         break;
      default:
         NotificationListener listener = (NotificationListener)this.listener;
         MediaController controller = (MediaController)this.target;
         state = controller.getPlaybackState();
         Integer stateCode;
         // No playback state counts as neither playing nor buffering.
         if (state != null) {
            stateCode = state.getState();
         } else {
            stateCode = null;
         }

         // 3 is playing, 6 is buffering
         if ((stateCode != null && stateCode == 3) || (stateCode != null && stateCode == 6)) {
            listener.mainHandler.post(new com.google.firebase.crashlytics.internal.common.ListenerRunnable(listener, controller, (String)this.payload, 2));
         }
         // Reschedules itself on every run whatever the state, so polling stops only when this
         // task is removed from mediaPollHandler.
         listener.mediaPollHandler.postDelayed(this, 1000L);
      }
   }
}
