/*
 * Declares a use case that turns page params into loaded item chunks.
 */
package app.paging.contract

import app.paging2.ItemsChunk
import com.talnemex.mvp.usecase.ObservableUseCase

interface ChunkLoader<TParams: Any, TItem: Any>: ObservableUseCase<ItemsChunk<TParams, TItem>, TParams>
