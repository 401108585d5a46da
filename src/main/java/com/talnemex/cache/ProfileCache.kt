/*
 * Holds the signed-in user's profile and an adult flag derived from it. getProfileSingle hands out
 * one shared request Single until the user changes after the last fetch, then fetchCurrentProfile
 * builds a new one. Each successful result replaces currentProfile and persists it or clears the
 * saved copy. reset clears all cached Singles and emits on profileChangedSubject, and setAdult
 * overrides the adult flag and emits on adultChangedSubject. The observe methods re-query on those
 * emissions and drop repeated values.
 */
package com.talnemex.cache

import app.res.config.Integers
import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.app.TvApplication
import com.talnemex.utils.UserChangeNotifier
import com.talnemex.v3.items.ProfileItem
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject
import java.util.Calendar

object ProfileCache {
    val adultMinAge by lazy {
        TvApplication.instance.resources.getInteger(Integers.adult_min_age)
    }

    private var cachedIsAdult : Single<Boolean?>? = null
    private var lastFetchTime : Long = 0
    private var cachedProfile : Single<ProfileItem?>? = null

    @Volatile
    private var currentProfile: ProfileItem? = if (AuthManager.isLoggedIn()) {
        ProfileItem.loadSavedProfile()
    } else {
        ProfileItem.clearSavedProfile()
        null
    }

    private val profileChangedSubject = PublishSubject.create<Any>()
    private val adultChangedSubject = PublishSubject.create<Any>()

    private fun fetchIsAdult(): Single<Boolean?> {
        // True when the birth date is earlier than today minus adultMinAge years, e.g. with 18,
        // someone born 20 years ago gives true and 10 years ago false; a null profile or birthDate
        // yields null.
        val res = getProfileSingle().map { profile ->
            profile?.birthDate?.let { Calendar.getInstance().apply { roll(Calendar.YEAR, -adultMinAge) }.time.after(it) }
        }
        cachedIsAdult = res
        return res
    }

    private fun fetchCurrentProfile(): Single<ProfileItem?> {
        val res = if (AuthManager.isLoggedIn())
            ApiUser()
                .currentProfile
                .map { ProfileItem.fromData(it.data).copy(isAdsEnabled = true, isCurrent = true) }
                .onErrorReturn {
                    cachedIsAdult = null
                    lastFetchTime = 0
                    cachedProfile = null
                    getCurrentProfile()
                }
                .toObservable()
                .cache()
                .toSingle()
                .also {
                    // The time is recorded when the request is built, not when it completes, and
                    // is compared against the user-change time in getProfileSingle.
                    lastFetchTime = System.currentTimeMillis()
                    cachedProfile = it
                }
        else {
            Single.just<ProfileItem?>(null)
        }.doOnSuccess { profile -> updateCurrentProfile(profile) }

        return res
    }

    private fun updateCurrentProfile(profile: ProfileItem?) {
        if (currentProfile != profile) {
            currentProfile = profile
            if (profile != null)
                profile.saveToPreferences()
            else
                ProfileItem.clearSavedProfile()
        }
    }

    @Synchronized
    fun getProfileSingle(): Single<ProfileItem?> {
        // Drop the cached request if the user changed after it was made
        if (UserChangeNotifier.getInstance().lastChangeTime > lastFetchTime) {
            cachedProfile = null
        }
        return (cachedProfile ?: fetchCurrentProfile())
    }

    fun getCurrentProfile(): ProfileItem? = currentProfile

    fun reset() = apply {
        cachedIsAdult = null
        lastFetchTime = 0
        cachedProfile = null
        profileChangedSubject.onNext(Any())
    }

    fun getAdultSingle(): Single<Boolean?> = cachedIsAdult ?: fetchIsAdult()

    fun observeIsAdult(): Observable<Boolean?> {
        // startWith forces one query on subscription; later queries run on reset or setAdult.
        return profileChangedSubject.mergeWith(adultChangedSubject).startWith(System.currentTimeMillis()).flatMap {
            getAdultSingle().toObservable()
        }.distinctUntilChanged()
    }

    fun observeCurrentProfile(): Observable<ProfileItem?> {
        return profileChangedSubject.startWith(System.currentTimeMillis()).switchMap {
            getProfileSingle().toObservable()
        }.distinctUntilChanged()
    }

    /**
     * Without startWith this emits nothing until a reset, and then only when the profile id
     * differs from the previous emission.
     */
    fun observeProfileIdChanges(): Observable<Unit> {
        return profileChangedSubject.switchMap {
            getProfileSingle().toObservable()
        }.map { it?.id }.distinctUntilChanged().map { }
    }

    /**
     * The override holds until reset clears cachedIsAdult.
     */
    fun setAdult(it: Boolean) {
        cachedIsAdult = Single.just(it)
        adultChangedSubject.onNext(Any())
    }
}
