/*
 * Forwards only non-null values to the wrapped collector and drops nulls silently.
 */
package flow.ops

import kotlinx.coroutines.flow.FlowCollector

internal class NonNullCollector<T : Any>(
    private val collector: FlowCollector<T>
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        if (value != null) {
            collector.emit(value)
        }
    }
}
