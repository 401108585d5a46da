/*
 * Configures Glide for the app: memory caches sized from the heap class, a 35 MB internal disk
 * cache, and network loads through a dedicated OkHttp client with its own HTTP cache. It also
 * appends a decoder from LetterAvatarDrawable to Bitmap.
 */
package com.talnemex.glide

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import app.ui.avatar.LetterAvatarDrawable
import app.net.cache.CacheDirs
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.k.e.f_2
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.TimeUnit

class GlideInit : AppGlideModule() {

    /**
     * Returns one twentieth of the heap class in bytes, e.g. 256 MB gives 268435456 / 20 =
     * 13421772 bytes; without an ActivityManager 40 MB is assumed, which gives 2097152.
     */
    private fun getCacheSize(context: Context): Long {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val memClass = manager?.let {
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0)
                it.largeMemoryClass
            else
                it.memoryClass
        }?.toLong() ?: 40L
        return memClass * 1024 * 1024 / 20
    }

    /**
     * Glide then ignores GlideModule entries declared in the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val size = getCacheSize(context)
        val diskCacheFactory = InternalCacheDiskCacheFactory(context, "glide-images", 35L * 1024 * 1024)

        builder.apply {
            // The bitmap pool and the memory cache each get the full size, so together they may
            // hold twice that amount.
            setBitmapPool(LruBitmapPool(size))
            setMemoryCache(LruResourceCache(size))
            setDiskCache(diskCacheFactory)
            setLogLevel(3)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Load network images through OkHttp
        val clientCacheFactory = Cache(CacheDirs.getNamedCacheDir(context, "glide-http"), 15L * 1024 * 1024)
        val connectionPool = ConnectionPool(25, 5, TimeUnit.MINUTES)
        val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .connectionPool(connectionPool)
                .cache(clientCacheFactory)
                .build()

        // replace drops Glide's default GlideUrl-to-stream loaders, so those loads go through this
        // client, its 15 MB cache and its pool of up to 25 idle connections kept for 5 minutes.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))

        registry.append(LetterAvatarDrawable::class.java, Bitmap::class.java, f_2(context))
    }
}
