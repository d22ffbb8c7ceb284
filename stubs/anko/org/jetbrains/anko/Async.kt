// Stand-in for Anko's async helpers (org.jetbrains.anko), not served by any registry: doAsync runs on a background executor, uiThread and runOnUiThread post to the main looper.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

internal object AnkoMain {
    val handler by lazy { Handler(Looper.getMainLooper()) }

    val isMainThread: Boolean get() = Looper.myLooper() == Looper.getMainLooper()

    fun run(f: () -> Unit) {
        if (isMainThread) f() else handler.post(f)
    }
}

internal object AnkoBackground {
    val executor: ExecutorService by lazy {
        Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())
    }
}

/**
 * Runs task on executorService with a weak reference to the receiver; a throwable goes to
 * exceptionHandler, or is logged when there is none.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    executorService: ExecutorService = AnkoBackground.executor,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executorService.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler != null) exceptionHandler(t) else Log.e("doAsync", "task failed", t)
        }
    }
}

/**
 * Runs f on the main thread with the receiver of doAsync, unless that receiver is gone: collected,
 * a finishing activity or a fragment no longer attached. Returns whether f was run or posted.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (isGone(ref)) return false
    AnkoMain.run {
        val now = weakRef.get()
        if (now != null && !isGone(now)) f(now)
    }
    return true
}

private fun isGone(ref: Any?): Boolean = when (ref) {
    is Activity -> ref.isFinishing
    is android.support.v4.app.Fragment -> ref.isDetached || ref.activity == null
    else -> false
}

fun Context.runOnUiThread(f: Context.() -> Unit) {
    AnkoMain.run { f() }
}
