/*
 * Turns ad availability, content, playback and ad-player callbacks into a stream of AdPlayerState
 * values that either show a web ad player or let content play. Callers push content and playback
 * facts into BehaviorSubjects, and interact() combines them: per availability state it loads
 * config and the no-VPAID device list once, then per content it runs a pre-roll followed by any
 * mid-rolls as playback reaches them. The ad player reports progress through callbacks carried in
 * the Active state, which write back into the status subject; a COMPLETED status ends each ad
 * break and records its index in a list shared by the stream and the setters.
 */
package com.talnemex.ad

import android.text.TextUtils
import com.talnemex.advertisement.AdConfig
import com.talnemex.advertisement.AdUrlBuilder
import com.talnemex.advertisement.TemplateAdUrlBuilder
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.Log
import com.talnemex.utils.TvLogger.logDebug
import com.talnemex.v3.dto.AdsParamsItem
import com.talnemex.v3.items.ConfigItem
import com.talnemex.v3.items.NoVpaidDevices
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * adsDisabledForId defaults to false for every id, so ads are only suppressed per content when a
 * caller supplies a predicate.
 */
class ObserveAdPlayerStateInteractor(
        private val observeAdEnabled: ObserveAdEnabledInteractor,
        private val adsDisabledForId: (String) -> Boolean = { false }) {

    // A null adsParams means the content has no ad configuration, which leads to an Idle state
    // with playback allowed.
    private data class ContentInfo(
            val contentId: String,
            val adsParams: AdsParamsItem?)

    // Only PLAYING yields a non-loading Active state; PREPARING and LOADING both show the player
    // as loading.
    private enum class AdPlayerStatus {
        PREPARING,
        LOADING,
        PLAYING,
        COMPLETED //completed or not normally started (error)
    }

    // Starts as null, and null content maps to Idle() until setContent or prepareContent pushes a
    // value.
    private val contentInfoSubject: BehaviorSubject<ContentInfo?> = BehaviorSubject.create<ContentInfo?>(null as ContentInfo?)
    private val visibleSubject = BehaviorSubject.create(true)

    private val adPlayerStatusSubject: BehaviorSubject<AdPlayerStatus> =
            BehaviorSubject.create(AdPlayerStatus.PREPARING)
    private val playbackPositionSubject: BehaviorSubject<Int?> =
            BehaviorSubject.create(0)
    private val playingSubject: BehaviorSubject<Boolean> =
            BehaviorSubject.create(false)

    // Ad breaks already finished for the current content, with -1 for the pre-roll; filled when a
    // break's stream completes and cleared by reset and setContent.
    private val reachedMidRollIndexes: MutableList<Int> = mutableListOf()

    // Returns null when there is no content or no adsParams; the template builder is used only
    // when the ad server preference still equals its default and the template is non-empty,
    // otherwise the generic builder is used.
    private fun buildAdUrl(contentInfo: ContentInfo?, playbackStateChecksNeeded: Boolean): String? {
        return contentInfo?.adsParams?.let { adParams ->
            val adUrlTemplate = adParams.adUrlTemplate
            val adServerUrlPref = AdConfig.getInstance().adServerUrlPref
            val isDefaultUrl = TextUtils.equals(adServerUrlPref.defaultValue, adServerUrlPref.value)

            val builder =
                    if (isDefaultUrl && adUrlTemplate.isNotEmpty()) {
                        TemplateAdUrlBuilder(contentInfo.contentId, adUrlTemplate, playbackStateChecksNeeded)
                    } else {
                        AdUrlBuilder(contentInfo.contentId, playbackStateChecksNeeded)
                    }
            builder.buildUrl()?.toString()
        }
    }

    // count falls back to 1 when preRollCount is missing; maxPrepareTime truncates to whole
    // seconds, so a timeout of 4500 ms gives 4.
    private fun buildAdPlayerParams(
            contentInfo: ContentInfo?,
            noVpaidDevices: NoVpaidDevices,
            adsEnabledByUser: Boolean): AdWebPlayerParams? {
        val noVpaidDevice = noVpaidDevices.isNoVpaidDevice()
        // No URL means no params, which buildState maps to Idle(contentPlaybackAllowed = true).
        val adUrl = buildAdUrl(contentInfo, noVpaidDevice) ?: return null

        return AdWebPlayerParams(
                url = adUrl,
                count = contentInfo?.adsParams?.preRollCount ?: 1,
                maxPrepareTime = TimeUnit.MILLISECONDS.toSeconds(AdConfig.getInstance().timeoutMillis),
                proxyUrl = AdConfig.getInstance().customParam,
                showDisableAds = adsEnabledByUser,
                disableVPAID = noVpaidDevice)
    }

    // Checks run in order, so a null content yields Idle() before params are looked at, and a
    // blank AdPlayerUrlKey value keeps content playable without ads.
    private fun buildState(
            contentInfo: ContentInfo?,
            params: AdWebPlayerParams?,
            status: AdPlayerStatus,
            visible: Boolean): AdPlayerState {
        val adPlayerUrlKey = AdPlayerUrlKey.value
        val urlToUse = if (adPlayerUrlKey.isNotBlank()) adPlayerUrlKey else null
        return when {
            contentInfo == null -> AdPlayerState.Idle()
            params == null -> AdPlayerState.Idle(contentPlaybackAllowed = true)
            urlToUse == null -> AdPlayerState.Idle(contentPlaybackAllowed = true)

            status == AdPlayerStatus.COMPLETED -> AdPlayerState.Idle(contentPlaybackAllowed = true)

            else -> {
                val isLoading = status == AdPlayerStatus.LOADING || status == AdPlayerStatus.PREPARING
                AdPlayerState.Active(
                        urlToUse,
                        params,
                        visible,
                        isLoading,
                        false,
                        ::onAdSequenceStarted,
                        ::onAdSequenceCompleted,
                        ::onAdChunkStarted,
                        ::onAdChunkCompleted)
            }
        }
    }

    // switchMap drops a pending timeout as soon as a new status arrives; with
    // adViewPreparingTimeout 5000 a PREPARING status emits PREPARING, then COMPLETED after 5 s
    // unless LOADING or another status comes first.
    private fun observePlayerStatus(
            configItem: ConfigItem): Observable<AdPlayerStatus> {
        return adPlayerStatusSubject
                .switchMap { status ->
                    // After preparing if ad player fails to load Web Ad player and
                    // there are problems with ad playing sometimes it stays in preparing
                    // state and it prevents underlined content player from starting.
                    // So we need to switch ad player state to completed if loading itself
                    // tooks too much time

                    if (status == AdPlayerStatus.PREPARING && configItem.adViewPreparingTimeout != null) {
                        Observable.just(AdPlayerStatus.COMPLETED)
                                .delay(configItem.adViewPreparingTimeout!!.toLong(), TimeUnit.MILLISECONDS)
                                .startWith(status)
                    } else {
                        Observable.just(status)
                    }
                }
    }

    // lastReachedMidRollIndex lives per call, so an index is emitted only when it changes while
    // playing and is zero or more; if the index changes while paused it is recorded and then not
    // emitted on resume, because it no longer changes.
    private fun observeMidRollIndexWhenReached(midRollParams: AdsParamsItem.MidRollParams?): Observable<Int?> {
        Log.debugLazy(this) { "observeMidRollIndexWhenReached " + midRollParams }

        return if (midRollParams == null) {
            // Without mid-roll params the single null maps to Idle with playback allowed after the
            // pre-roll.
            Observable.just(null)
        } else {
            var lastReachedMidRollIndex = -1
            Observable.combineLatest(
                    playingSubject.distinctUntilChanged(),
                    playbackPositionSubject.distinctUntilChanged()) { playing, playbackPosition ->
                Log.debug(this@ObserveAdPlayerStateInteractor, "playback state changed " + playing + " " + playbackPosition)
                if (playbackPosition != null) {
                    val midRollReached = midRollParams.getLastIndexBeforePosition(playbackPosition)

                    Log.debug(this@ObserveAdPlayerStateInteractor, "playback state change " + playing + " " + midRollReached)
                    if (lastReachedMidRollIndex != midRollReached) {
                        lastReachedMidRollIndex = midRollReached

                        if (playing && midRollReached >= 0) midRollReached else null
                    } else null
                } else null
            }
        }
    }

    // The callbacks form a cycle: sequence start and chunk end set LOADING, chunk start sets
    // PLAYING, and sequence end sets COMPLETED, which ends the current break.
    private fun onAdSequenceStarted() {
        logDebug(this, "onAdSequenceStarted")
        adPlayerStatusSubject.onNext(AdPlayerStatus.LOADING)
    }

    private fun onAdSequenceCompleted() {
        logDebug(this, "onAdSequenceCompleted")
        adPlayerStatusSubject.onNext(AdPlayerStatus.COMPLETED)
    }

    private fun onAdChunkStarted() {
        logDebug(this, "onAdChunkStarted")
        adPlayerStatusSubject.onNext(AdPlayerStatus.PLAYING)
    }

    private fun onAdChunkCompleted() {
        logDebug(this, "onAdChunkCompleted")
        adPlayerStatusSubject.onNext(AdPlayerStatus.LOADING)
    }

    // When ads are disabled each content value maps straight to Idle; when enabled, config and the
    // device list are fetched once per availability value before content is observed.
    private fun observeAdStatesOf(adEnabled: AdAvailabilityState): Observable<AdPlayerState> {
        if (adEnabled.adsEnabled) {
            return Single.zip(
                    ConfigLoader.configObservable.toSingle(),
                    NoVpaidDevicesListCache.devicesList
            ) { configItem, noVpaidDevices -> Pair(configItem, noVpaidDevices) }
                    .flatMapObservable { (configItem, noVpaidDevices) ->
                        contentInfoSubject.switchMap { contentInfo ->
                            Log.debug(this@ObserveAdPlayerStateInteractor, "url=${contentInfo?.adsParams?.adUrlTemplate} adsDisabledForId=${adsDisabledForId(contentInfo?.contentId ?: " ")}")
                            // switchMap on content cancels the running ad flow whenever new
                            // content is pushed.
                            if (contentInfo?.adsParams != null && !adsDisabledForId(contentInfo.contentId)) {
                                // Choose state resolving depending on current play/pause status
                                observeAdPlayerState(
                                        contentInfo,
                                        configItem,
                                        noVpaidDevices,
                                        adEnabled.disableAdsButtonEnabled)
                            } else {
                                // Content with no ad params, or whose id is disabled, plays
                                // without ads; a null content keeps playback blocked.
                                Observable.just(AdPlayerState.Idle(contentPlaybackAllowed = contentInfo != null))
                            }
                        }
                    }
        } else {
            return contentInfoSubject.map { AdPlayerState.Idle(contentPlaybackAllowed = it != null) }
        }
    }

    // startWith(-1) schedules the pre-roll first, and concatMap holds a newly reached mid-roll
    // until the current break's stream completes; distinctUntilChanged drops repeated nulls.
    private fun observeAdPlayerState(
            contentInfo: ContentInfo,
            configItem: ConfigItem,
            noVpaidDevices: NoVpaidDevices,
            adsEnabledByUser: Boolean): Observable<AdPlayerState> {
        val params: AdWebPlayerParams? = buildAdPlayerParams(
                contentInfo,
                noVpaidDevices,
                adsEnabledByUser)

        Log.debugLazy(this@ObserveAdPlayerStateInteractor) { "observe ad player state with params " + params }

        return observeMidRollIndexWhenReached(contentInfo.adsParams?.midRoll)
                .distinctUntilChanged()
                .startWith(-1)
                .concatMap { reachedMidRollIndex ->
                    Log.debugLazy(this@ObserveAdPlayerStateInteractor) { "reached mid-roll index (-1 for preroll) " + reachedMidRollIndex }
                    // Breaks already played, or a null from the mid-roll stream, give Idle so
                    // content keeps playing.
                    if (reachedMidRollIndex == null || reachedMidRollIndexes.contains(reachedMidRollIndex)) {
                        Observable.just(AdPlayerState.Idle(contentPlaybackAllowed = true))
                    } else {
                        // Mid-rolls reset the status to PREPARING on subscribe, while the pre-roll
                        // relies on the status set by prepareContent; takeUntil lets the COMPLETED
                        // pair through, so the break ends with an Idle state before its index is
                        // recorded.
                        observePlayerStatus(configItem)
                                .doOnSubscribe { if (reachedMidRollIndex >= 0) adPlayerStatusSubject.onNext(AdPlayerStatus.PREPARING) }
                                .flatMap { status ->
                                    Log.debugLazy(this@ObserveAdPlayerStateInteractor) { "status = $status" }
                                    // Mid-rolls play a single ad chunk
                                    val adPlayerParams = if (reachedMidRollIndex < 0) {
                                        params
                                    } else {
                                        // A mid-roll plays a single chunk regardless of the
                                        // pre-roll count.
                                        params?.copy(count = 1)
                                    }
                                    visibleSubject.map { visible ->
                                        Pair(
                                                status,
                                                buildState(contentInfo, adPlayerParams, status, visible))
                                    }
                                }
                                .takeUntil { (status, _) -> status == AdPlayerStatus.COMPLETED }
                                .map { (_, adState) -> adState }
                                .doOnCompleted { reachedMidRollIndexes.add(reachedMidRollIndex) }
                    }
                }
    }


    // Last availability seen, replayed by interact on each new subscription; starts with ads
    // enabled and the disable-ads button off.
    private var adEnabledState: AdAvailabilityState = AdAvailabilityState(true, false)
    private var contentId: String? = null

    // Clearing contentId lets a later prepareContent with the same id go through again, and null
    // content returns the stream to Idle().
    internal fun reset() {
        contentId = null
        reachedMidRollIndexes.clear()
        adPlayerStatusSubject.onNext(AdPlayerStatus.PREPARING)
        contentInfoSubject.onNext(null)
    }

    fun setContent(contentId: String) {
        this.contentId = contentId
        // Because contentId is stored here, a following prepareContent with the same id is
        // ignored, so ads are not prepared for it.
        reachedMidRollIndexes.clear()
        // COMPLETED with no ads params gives Idle(contentPlaybackAllowed = true), so the content plays
        // without ads.
        adPlayerStatusSubject.onNext(AdPlayerStatus.COMPLETED)
        contentInfoSubject.onNext(ContentInfo(contentId, null))
    }

    fun onPlaybackPosition(position: Int?) {
        playbackPositionSubject.onNext(position)
    }

    fun setPlaying(playing: Boolean) {
        playingSubject.onNext(playing)
    }

    // Repeat calls for the same id do nothing; PREPARING is pushed before the content so the
    // pre-roll starts loading with the preparing timeout applied, and played breaks are not
    // cleared here.
    fun prepareContent(contentId: String, adsParams: AdsParamsItem?) {
        if (this.contentId != contentId) {
            this.contentId = contentId
            adPlayerStatusSubject.onNext(AdPlayerStatus.PREPARING)
            contentInfoSubject.onNext(ContentInfo(contentId, adsParams))
        }
    }

    fun getContentId() = contentId

    // startWith replays the cached availability so states appear before the availability source
    // emits; switchMap rebuilds the ad flow when availability changes, and work is subscribed on
    // the computation scheduler.
    fun interact(): Observable<AdPlayerState> =
            observeAdEnabled
                    .observeAdAvailability()
                    .doOnNext { state -> adEnabledState = state }
                    .startWith(adEnabledState)
                    .distinctUntilChanged()
                    .doOnNext { Log.debug(this, "interactenabled=$it") }
                    .switchMap(::observeAdStatesOf)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.computation())
                    .doOnCompleted { Log.debugLazy(this@ObserveAdPlayerStateInteractor) { "on ad completed" } }
                    .doOnNext { state -> Log.debugLazy(this@ObserveAdPlayerStateInteractor) { "on next ad state $state" } }
}
