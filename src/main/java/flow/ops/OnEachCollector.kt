package flow.ops

import kotlinx.coroutines.flow.FlowCollector

internal class OnEachCollector<T>(
    private val collector: FlowCollector<T>,
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Downstream receives each value only after action has finished with it.
        action(value)
        // An exception from action ends collection before this emit.
        collector.emit(value)
    }
}
