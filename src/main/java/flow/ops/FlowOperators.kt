package flow.ops

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps lazily, so the upstream flow starts only when the result is collected.
 */
fun <T : Any> Flow<T?>.filterNotNull(): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Each collect starts the upstream anew.
        this@filterNotNull.collect(NonNullCollector(collector))
    }
}

/**
 * Runs action for its side effect, then passes the same value on unchanged.
 */
fun <T> Flow<T>.onEach(action: suspend (T) -> Unit): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // If action throws, the flow stops before that value reaches downstream.
        this@onEach.collect(OnEachCollector(collector, action))
    }
}
