package com.talnemex.api

import com.talnemex.utils.OfflineModeManager
import java.io.IOException
import java.io.InterruptedIOException
import okhttp3.Interceptor
import okhttp3.Response

object CanceledErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (t: InterruptedIOException) {
            throw t
        } catch (t: ApiError) {
            throw t
        } catch (t: IOException) {
            // A call cancelled via OkHttp surfaces as an IOException with this message, or as the
            // closed socket's error when cancelled while connecting. It is reported as cancellation
            // without marking the app offline.
            if (t.message == "Canceled" || chain.call().isCanceled) {
                throw CanceledException()
            } else {
                OfflineModeManager.onOfflineDetected()
            }
            throw OfflineError(t)
        }

    }
}
