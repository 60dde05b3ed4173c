/*
 * Combines the latest values of two flows through combineInternal, an internal kotlinx.coroutines
 * function that the file-level suppression makes callable. Once both flows have emitted, each new
 * value from either one runs transform on the two latest values, and the result is emitted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.ops

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

fun <T1, T2, R : Any> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> = flow.combineWithTransform(flow2, transform)

fun <T1, T2, R : Any> Flow<T1>.combineWithTransform(
    flow: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> = object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        collector.combineInternal(
            flows = arrayOf(this@combineWithTransform, flow),
            arrayFactory = nullArrayFactory()
        ) { result ->
            val v1 = result[0] as T1
            val v2 = result[1] as T2

            emit(transform(v1, v2))
        }
    }
}

private fun nullArrayFactory(): () -> Nothing? = {
    null
}
