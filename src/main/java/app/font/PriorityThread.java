/*
 * Thread named fonts-androidx that drops to background priority inside run, because
 * setThreadPriority affects only the calling thread.
 */
package app.font;

public final class PriorityThread extends Thread {
   public final int priority;

   public PriorityThread(Runnable runnable) {
      super(runnable, "fonts-androidx");
      this.priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
   }

   @Override
   public final void run() {
      android.os.Process.setThreadPriority(this.priority);
      super.run();
   }
}
