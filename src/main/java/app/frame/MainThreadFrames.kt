package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import m2.DispatchTask

/**
 * Main-looper [Handler] creation and waiting for the next frame of the
 * main [Choreographer].
 */
object MainThreadFrames {
    const val ZERO = 0

    // Created eagerly; a failure leaves it null.
  private val mainDispatcher = runCatching {
    BackgroundColorFactory(createHandler(Looper.getMainLooper()))
  }.getOrNull()

    /**
     * Volatile so a background caller of awaitFrame sees the instance once the main thread has
     * cached it.
     */
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Choreographer.getInstance returns the instance of the calling thread, so this must run on
     * the main thread; awaitFrame only calls it there.
     */
    fun postFrame(continuation: CancellableContinuation<Unit>) {
        val choreographer = choreographer
                ?: Choreographer.getInstance()!!.also { MainThreadFrames.choreographer = it }
        choreographer.postFrameCallback(androidx.compose.ui.text.input.a_2(continuation, 2))
    }

// Creates a Handler through reflection: the createAsync factory on API 28 and
// later, otherwise the hidden (Looper, Callback, boolean) constructor.
fun createHandler(
        looper: Looper
): Handler {
    // createAsync is public only from API 28; older releases need the hidden constructor, whose
    // boolean argument asks for an async handler.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
    } else try {
        val ctor =
                Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        java.lang.Boolean.TYPE
                )
        ctor.newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
        // The hidden constructor is missing: fall back to a plain Handler.
        Handler(looper)
    }
}

/**
 * Suspend until the next frame is available.
 */
suspend fun awaitFrame(): Unit =
        suspendCancellableCoroutine<Unit> { continuation ->
            val instance = MainThreadFrames.choreographer
            // The cached instance belongs to the main thread, so its frame callbacks run there
            // whichever thread posts.
            if (instance != null) {
                instance.postFrameCallback(androidx.compose.ui.text.input.a_2(continuation, 2))
            } else {
                // On the main thread, post the frame callback directly
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    MainThreadFrames.postFrame(continuation)
                } else {
                    // Off the main thread, hop to Dispatchers.Main so the first getInstance call
                    // happens on the main looper.
                    Dispatchers.Main.dispatch(continuation.context, DispatchTask(continuation, 1))
                }
            }
        }
}
