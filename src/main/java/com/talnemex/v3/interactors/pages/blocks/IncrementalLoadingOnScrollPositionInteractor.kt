package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.v3.interactors.wrap.LazyInteractor
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.PageItem
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Observes a page's blocks a few at a time: the first BLOCKS_STEP at once, and each reload (the
 * list's end was reached) adds the next BLOCKS_STEP.
 */
class IncrementalLoadingOnScrollPositionInteractor(
    createInteractor: () -> ObserveBlocksPageStateInteractor
) : LazyInteractor<ObserveBlocksPageStateInteractor>(createInteractor),
    SingleUseCase<LoadableContent<List<Any>>, PageItem.Blocks> {

    private val blocksCount = BehaviorSubject.create(BLOCKS_STEP)

    override fun reload() {
        blocksCount.onNext(blocksCount.value + BLOCKS_STEP)
    }

    override fun execute(params: PageItem.Blocks): Observable<LoadableContent<List<Any>>> = blocksCount
        .map { minOf(it, params.blocks.size) }
        .distinctUntilChanged()
        .switchMap { count ->
            getOrCreateInteractor()
                .interact(params.copy(blocks = params.blocks.take(count)))
                .map { LoadableContent.content(it) }
        }

    companion object {
        private const val BLOCKS_STEP = 5
    }
}
