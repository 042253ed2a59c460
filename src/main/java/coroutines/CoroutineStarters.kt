/*
 * Starts suspend blocks undispatched, so they run straight away in the calling thread up to their
 * first suspension. The two startCoroutineUndispatched extensions hand the outcome to the
 * completion continuation by resuming it with a value or an exception. The ScopeCoroutine variants
 * instead complete the scope coroutine itself and return the value, COROUTINE_SUSPENDED or a
 * thrown cause to the caller. The file-level suppression lets the code reach internal
 * kotlinx.coroutines members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

// Runs the block in the current thread with the completion's thread context installed
public fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
  // From here on only the probed continuation is used, so debug probes see the same object that is
  // later resumed.
  val actualCompletion = probeCoroutineCreated(completion)
  val value = try {
    val context = completion.context
    // Thread context elements of the completion are installed only for the synchronous part, and
    // the finally block restores them even when the block throws.
    val oldState = updateThreadContext(context, null)
    try {
      startCoroutineUninterceptedOrReturn(actualCompletion)
    } finally {
      restoreThreadContext(context, oldState)
    }
  } catch (e: Throwable) {
    // An exception thrown before the first suspension goes to the completion rather than to the
    // caller, and the return keeps it from also being resumed with a value.
    actualCompletion.resumeWithException(e)
    return
  }
  // When the block has suspended, it resumes the completion itself later, so resuming here would
  // resume it twice.
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resume(value as T)
  }
}

/**
 * Works the same way as the version above, but passes the receiver into the block.
 */
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
  val actualCompletion = probeCoroutineCreated(completion)
  val value = try {
    val context = completion.context
    val oldState = updateThreadContext(context, null)
    try {
      startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    } finally {
      restoreThreadContext(context, oldState)
    }
  } catch (e: Throwable) {
    actualCompletion.resumeWithException(e)
    return
  }
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resume(value as T)
  }
}

/**
 * Needs no thread context switch, because the block runs with this scope coroutine as its own
 * completion.
 */
internal fun <T, R> ScopeCoroutine<T>.startCoroutineUndispatchedResult(receiver: R, block: suspend R.() -> T): Any? {
  val result = try {
    block.startCoroutineUninterceptedOrReturn(receiver, this)
  } catch (e: Throwable) {
    CompletedExceptionally(e)
  }
  if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
  // Moves the job toward completion, and yields COMPLETING_WAITING_CHILDREN while child jobs are
  // still active.
  val state = makeCompletingOnce(result)
  // Still waiting for children to complete
  if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
  // A failure of the block, or a cancellation of the scope, surfaces to the caller as a thrown
  // exception.
  if (state is CompletedExceptionally) throw state.cause
  return state.unboxState()
}

// A timeout of this very coroutine is not rethrown; the block's own result is returned instead
internal fun <T, R> ScopeCoroutine<T>.startCoroutineUndispatchedResultIgnoringTimeout(receiver: R, block: suspend R.() -> T): Any? {
  val result = try {
    block.startCoroutineUninterceptedOrReturn(receiver, this)
  } catch (e: Throwable) {
    CompletedExceptionally(e)
  }
  if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
  val state = makeCompletingOnce(result)
  if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
  if (state is CompletedExceptionally) {
    val cause = state.cause
    // A timeout raised by another coroutine is rethrown; only a TimeoutCancellationException whose
    // coroutine is this scope falls through, and the block's own outcome then wins. If the block
    // returned 5 before the timeout was recorded, 5 is returned; if the block threw, its own cause
    // is thrown.
    if (cause !is TimeoutCancellationException || cause.coroutine !== this) throw cause
    if (result is CompletedExceptionally) throw result.cause
    return result
  }
  return state.unboxState()
}
