package flow.ops

import kotlinx.coroutines.flow.FlowCollector

internal class TransformCollector<T>(
    private val collector: FlowCollector<T>,
    private val transform: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Downstream receives each value only after transform has finished with it.
        transform(value)
        collector.emit(value)
    }
}
