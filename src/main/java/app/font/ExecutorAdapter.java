/*
 * Adapts an Android Handler or an ExecutorService to Executor; mode records which one target
 * holds. Mode 0 posts each command to the handler, any other mode wraps it in a DispatchTask and
 * hands it to the service.
 */
package app.font;

import android.os.Handler;

import app.dispatch.DispatchTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorAdapter implements Executor {
   public final Object target;
   public final int mode;

   public ExecutorAdapter(ExecutorService service) {
      this.mode = 1;
      this.target = service;
   }

   public ExecutorAdapter(Handler handler) {
      this.mode = 0;
      // getClass() throws NullPointerException on a null handler, so it fails here rather than at
      // first execute.
      handler.getClass();
      this.target = handler;
   }

   @Override
   public final void execute(Runnable command) {
      switch(this.mode) {
      case 0:
         Handler handler = (Handler)this.target;
         command.getClass();
         // post returns false when the handler's looper is quitting and the command would never
         // run.
         if (!handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
         }
         break;
      default:
         DispatchTask task = new DispatchTask(command, 0);
         ((Executor) this.target).execute(task);
      }
   }
}
