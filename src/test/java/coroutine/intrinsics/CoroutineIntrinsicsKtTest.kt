/*
 * Checks createCoroutineUnintercepted with a receiver. The block must not run when the coroutine
 * is created, it must run on the first resume with "hi" as its receiver, and its result must reach
 * the completion. Both a compiled lambda and a function reference are covered, and the reference
 * is tried with an empty context and with a non-empty one.
 */
package coroutine.intrinsics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

/**
 * A suspend extension used as a function reference, not as a lambda.
 */
private suspend fun String.shout() = "$this!"

class CoroutineIntrinsicsKtTest {
    private fun runOnFirstResume(block: suspend String.() -> String, context: CoroutineContext) {
        var result: Result<String>? = null
        val coroutine = block.createCoroutineUnintercepted("hi", Continuation(context) { result = it })
        // Still null, because creating the coroutine must not start it.
        assertNull(result)
        // Resuming with Unit starts the block, which returns "hi!" straight to the completion.
        coroutine.resume(Unit)
        assertEquals("hi!", result!!.getOrThrow())
    }

    @Test
    fun runsALambdaWithItsReceiverOnTheFirstResume() {
        runOnFirstResume({ "$this!" }, EmptyCoroutineContext)
    }

    @Test
    fun runsAWrappedFunctionWithItsReceiverOnTheFirstResume() {
        // A function reference is no compiled lambda: it is wrapped, restricted or with a context.
        runOnFirstResume(String::shout, EmptyCoroutineContext)
        runOnFirstResume(String::shout, CoroutineNameElement)
    }

    /**
     * A minimal element, so the context is not EmptyCoroutineContext.
     */
    private object CoroutineNameElement : CoroutineContext.Element {
        override val key = object : CoroutineContext.Key<CoroutineNameElement> {}
    }
}
