/*
 * Builds a startable but not yet started coroutine from a suspend lambda with a receiver, and
 * looks up the dispatcher-wrapped form of a continuation. A compiled suspend lambda is asked to
 * make a fresh copy of itself. Any other suspend function value is wrapped in a two-state machine
 * that calls the block once and then returns whatever value it resumes with. Callers start the
 * returned continuation by resuming it with Unit, usually after calling intercepted().
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> = probeCoroutineCreated(completion).let {
    // A compiled lambda's create gives a new instance bound to this receiver and completion, so
    // one lambda value can start many coroutines.
    if (this is BaseContinuationImpl)
        create(receiver, it)
    else {
        val context = it.context
        // An EmptyCoroutineContext completion gets the restricted base class, which has no context
        // of its own to intercept; any other context gets ContinuationImpl so that intercepted()
        // can use its dispatcher.
        if (context === EmptyCoroutineContext)
            ReceiverCoroutine(it, this, receiver)
        else
            ScopedCoroutine(it, context, this, receiver)
    }
}

/**
 * Only a ContinuationImpl can supply a dispatcher-wrapped form; any other continuation, or a null
 * result, falls back to itself.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() as Continuation<T>?) ?: this

@Suppress("UNCHECKED_CAST")
private class ReceiverCoroutine<R, T>(
    completion: Continuation<T>,
    private val block: suspend R.() -> T,
    private val receiver: R
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    /**
     * 0 means not started, 1 means the block has run and may have suspended, 2 means finished.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // If the start was resumed with an exception, it is thrown here before the block
                // is invoked.
                result.getOrThrow() // Rethrow exceptions that were waiting for resume
                (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
            }

            // If the block suspended, its eventual result comes back here, and that result becomes
            // the coroutine's final value.
            1 -> {
                label = 2
                result.getOrThrow() // Rethrow exceptions that were waiting for resume
            }

            else -> error("This coroutine had already completed")
        }
}

@Suppress("UNCHECKED_CAST")
private class ScopedCoroutine<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: suspend R.() -> T,
    private val receiver: R
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow() // Rethrow exceptions that were waiting for resume
                (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
            }

            1 -> {
                label = 2
                result.getOrThrow() // Rethrow exceptions that were waiting for resume
            }

            else -> error("This coroutine had already completed")
        }
}
