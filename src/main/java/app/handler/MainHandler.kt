package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/** Holds a wrapper around an asynchronous Handler for the main looper. */
object MainHandler {
    @JvmField
    val mainHandler: HandlerDispatcher? = try { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() } catch (e: Throwable) { null }

    @Volatile
    private var choreographer: Choreographer? = null

    /** Creates a Handler for the looper. If 'async' is true, the handler delivers asynchronous messages:
     * via createAsync on API>=28, via the hidden constructor on older versions. */
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // createAsync is static, so it is invoked with a null receiver.
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                method(null, looper) as Handler
            } else {
                //  we're asked for an async Handler on API<28:
                try {
                    // Only a missing constructor falls back to a plain handler, so below API 28
                    // async delivery is best effort; other reflection errors propagate.
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE).newInstance(looper, null, true) as Handler
                } catch (e: NoSuchMethodException) {
                    //  no methods available that would cause an Async one to be created. just return a default-constructed Handler.
                    Handler(looper)
                }
            }
        } else {
            //  not async...
            Handler(looper)
        }
    }
}
