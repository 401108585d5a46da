/*
 * Loads images into an ImageView through Glide from many kinds of source: resource ids, drawables,
 * bitmaps, icons, uris, strings and Image2 objects. setImageSource picks a loader by source type
 * and defers it through runWhenLaidOut until the view has a positive size, because each request is
 * decoded to the view's pixel size. Each loader skips a source whose hashCode equals loadedHash,
 * cancels the previous load and starts a request with this view as both target and listener. When
 * a uri load carries a refreshRate, the listener callbacks post a RetryTask that reloads loadedUri
 * under a time-bucketed cache signature. Measuring and layout bounds are delegated to
 * AspectRatioHelper.
 */
package com.talnemex.widgets

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.util.Util
import com.talnemex.glide.GlideHelper
import com.talnemex.glide.GlideHelper.unwrapped
import com.talnemex.glide.transition.CrossFadeTransition
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.TvLogger
import java.lang.ref.WeakReference
import java.net.URI
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Tag used for every logger and ErrorReporter call in this file.
 */
private const val LOG_TAG = "BaseImageView"

/**
 * The constructor hands this to AspectRatioHelper and to setImageSource before construction ends;
 * the image load is safe there only because runWhenLaidOut defers it.
 */
@Suppress("LeakingThis")
open class BaseImageView : AppCompatImageView, RequestListener<Drawable> {

    // Loads the remembered uri again once the refresh delay has passed.
    private class RetryTask(view: BaseImageView) : Runnable {
        /**
         * Held weakly, so a task still waiting in the handler queue does not keep the view
         * reachable.
         */
        private val viewRef = WeakReference(view)

        /**
         * The view is read from the reference twice, because the action may be stored in
         * pendingAction and run later from onLayout.
         */
        override fun run() {
            val view = viewRef.get() ?: return
            view.runWhenLaidOut {
                val view = viewRef.get() ?: return@runWhenLaidOut
                // cancelLoad and every non-uri loader null loadedUri, so after either of them the
                // retry does nothing.
                val uri = view.loadedUri ?: return@runWhenLaidOut
                val context = view.findLifecycleContext() ?: return@runWhenLaidOut

                TvLogger.logDebugByTag(
                    LOG_TAG,
                    "${view.buildViewLogTag()}*LOAD STARTED* ${view.buildSourceLogTag()}"
                )

                // The image now on screen serves as placeholder, error image and crossfade start,
                // so a refresh changes the picture without flashing back to the empty stub;
                // emptyStub is used only when nothing is shown.
                val drawable = view.drawable?.unwrapped ?: view.emptyStub
                // Runs after the current drawable is captured, since clearing the Glide request
                // can change what the view shows.
                view.clearGlideRequest()

                view.runCatching {
                    val image = uri
                    val width = view.width
                    val height = view.height
                    // Null when neither option is set, so no transform is applied; with both set,
                    // MultiTransformation applies them in list order, rounding the corners first
                    // and then adding the transparent border.
                    val transformation = listOfNotNull(
                        view.cornerRadius?.let { RoundedCorners(it) },
                        view.percentPadding?.let { PercentPadding(it) }
                    ).takeIf { it.isNotEmpty() }?.let { MultiTransformation(*it.toTypedArray()) }

                    Glide.with(context)
                        .asDrawable()
                        .load(image)
                        .apply {
                            view.fadeAnimationDuration?.let {
                                transition(CrossFadeTransition.createTransitionOption(it, drawable))
                            }
                            placeholder(drawable)
                            error(drawable)
                            view.refreshRate?.also {
                                // Integer division puts every refreshRate seconds into one key:
                                // with a rate of 30, seconds 95 and 119 both give 3 and 120 gives
                                // 4. The retry is posted at least refreshRate seconds after the
                                // previous request, so it always lands in a later bucket and
                                // bypasses the cached copy.
                                signature(ObjectKey(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())/ it))
                            }
                            transformation?.also { transform(it) }
                            // Decodes to the view's current size; listener routes results to
                            // onResourceReady and onLoadFailed, and clearOnDetach clears the
                            // request when the view is detached.
                            override(width, height)
                                .format(GlideHelper.decodeFormat)
                                .listener(view)
                                .into(view)
                                .clearOnDetach()
                        }
                }.let {
                    // unwrapResult is a private member extension of BaseImageView, and this nested
                    // class reaches it only with the view as receiver.
                    with(view) { it.unwrapResult("Image load failure.") }
                }
            }
        }
    }

    /**
     * Assigned in both constructor branches; onMeasure and onLayout ask it for adjusted values.
     */
    private val layoutHelper: AspectRatioHelper
    /**
     * Posts only RetryTask; removeCallbacksAndMessages(null) in scheduleRetry and cancelLoad
     * empties it completely.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * At most one deferred load is kept, so a newer setImageSource before layout replaces the
     * older one.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Hash of the last requested source, or null when nothing is loaded. A call whose source
     * hashes equal to it starts no request, so setting an equal uri string twice loads once.
     */
    private var loadedHash: Int? = null
    /**
     * Seconds between reloads; set only by loadUri and non-null only for Image2 sources with a
     * positive rate.
     */
    private var refreshRate: Long? = null
    private var loadedUri: Uri? = null

    private var emptyStubSource: Drawable? = null

    /**
     * Each read returns the unwrapped form of the stored drawable.
     */
    var emptyStub: Drawable?
        get() = emptyStubSource?.unwrapped
        set(value) {
            emptyStubSource = value
        }

    var cornerRadius: Int? = null
        set(value) {
            // Zero or negative means no rounding; the constructor's -1f default rounds to -1 and
            // is stored as null.
            field = value?.takeIf { it > 0 }
        }

    var percentPadding: Float? = null
        set(value) {
            // Only fractions strictly between 0 and 0.5 are kept: 0.1 is stored, while 0.5 or the
            // -1f default become null.
            field = value?.takeIf { it > 0f && it < 0.5f }
        }

    var fadeAnimationDuration: Int? = null
        set(value) {
            // The XML default of 0 becomes null, which means no crossfade.
            field = value?.takeIf { it > 0 }
        }

    /**
     * Called on every successful load, refreshes included, before Glide places the image.
     */
    var imageLoadedListener: ((Drawable) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (attrs != null) {
            @DrawableRes
            val src: Int? = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BaseImageView,
                defStyleAttr,
                0
            ).run {
                // The finally block recycles the TypedArray even when reading an attribute throws.
                try {
                    cornerRadius = getDimension(R.styleable.BaseImageView_corner_radius, -1f)
                        .roundToInt()
                    @DrawableRes
                    val emptyImage: Int? =
                        getResourceId(R.styleable.BaseImageView_empty_stub, 0).takeIf { it != 0 }
                    emptyStub = emptyImage?.let {
                        DrawableDecoderCompat.getDrawable(
                            context,
                            it,
                            null
                        )
                    }
                    percentPadding = getFloat(R.styleable.BaseImageView_percent_padding, -1f)
                    fadeAnimationDuration = getInteger(R.styleable.BaseImageView_fade_anim_duration_millis, 0)
                    // android:src wins over srcCompat; this id is what the run block returns as
                    // src.
                    getResourceId(R.styleable.BaseImageView_android_src, 0).takeIf { it != 0 }
                        ?: getResourceId(R.styleable.BaseImageView_srcCompat, 0).takeIf { it != 0 }
                } finally {
                    recycle()
                }
            }
            // During construction the view is not laid out, so this only stores the load in
            // pendingAction; it runs at the first onLayout that has a size.
            src?.also { setImageSource(it) }
            layoutHelper = AspectRatioHelper(this, attrs)
        } else {
            layoutHelper = AspectRatioHelper(this)
        }
    }

    /**
     * loadedHash is part of the log text so lines about one source can be matched up.
     */
    private fun buildSourceLogTag() = "Image source hc#$loadedHash. "
    private fun buildViewLogTag() = "BaseImageView hc#${hashCode()} | "

    /**
     * Does nothing without refreshRate. It drops any earlier post so one retry at most is pending,
     * then converts seconds to milliseconds, e.g. 30 gives 30000.
     */
    private fun scheduleRetry() = refreshRate?.also { sec ->
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(RetryTask(this), TimeUnit.SECONDS.toMillis(sec))
    }

    /**
     * Clearing pendingAction before running stops an older deferred action from also running at
     * the next layout.
     */
    private fun runWhenLaidOut(action: () -> Unit) {
        if (ViewCompat.isLaidOut(this) && width > 0 && height > 0) {
            pendingAction = null
            action()
        } else {
            pendingAction = action
        }
    }

    /**
     * Only Exception subclasses go to ErrorReporter, while other Throwables are only logged; the
     * value is returned on success and null on failure.
     */
    private fun <T> Result<T>.unwrapResult(taskName: String): T? {
        exceptionOrNull()?.let { exception ->
            if (exception is Exception) {
                ErrorReporter.report(
                    LOG_TAG,
                    exception,
                    taskName
                )
            }
            TvLogger.logErrorByTag(LOG_TAG, "${buildViewLogTag()}*UNEXPECTED ERROR* $taskName, Throwable $exception.")
        }
        return getOrNull()
    }

    /**
     * Resetting a crossfade drawable to its first layer before clearing the request; failures are
     * logged, not thrown.
     */
    private fun clearGlideRequest() {
        runCatching {
            (drawable as? TransitionDrawable)?.resetTransition()

            findLifecycleContext()?.also {
                Glide.with(it)?.clear(this)
            }
        }.unwrapResult("Image clear failure.")
    }

    /**
     * Unwraps ContextWrapper layers until a LifecycleOwner or a non-wrapper context is found. A
     * LifecycleOwner below CREATED yields null and callers then skip the request; contexts that
     * are not LifecycleOwners are returned as they are.
     */
    private fun findLifecycleContext(): Context? = context?.let {
        var context = it
        while (true) {
            when {
                context is LifecycleOwner -> break
                context is ContextWrapper -> context = context.baseContext ?: break
                else -> break
            }
        }

        context.takeIf { it !is LifecycleOwner || it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) }
    }

    /**
     * Like the drawable, resource and uri loaders, this calls cancelLoad, which nulls refreshRate
     * and loadedUri, so a bitmap is never refreshed.
     */
    private fun loadBitmap(bitmap: Bitmap) {
        val hashCode = bitmap.hashCode()
        if (loadedHash == null || loadedHash != hashCode) {
            // cancelLoad resets loadedHash to null, so the new hash must be stored after it.
            cancelLoad()
            loadedHash = hashCode
            val context = findLifecycleContext() ?: return
            TvLogger.logDebugByTag(
                LOG_TAG,
                "${buildViewLogTag()}*LOAD STARTED* ${buildSourceLogTag()}"
            )

            val drawable = drawable
            val emptyImage = emptyStub

            clearGlideRequest()

            runCatching {
                val image = bitmap
                val width = width
                val height = height
                val transformation = listOfNotNull(
                    cornerRadius?.let { RoundedCorners(it) },
                    percentPadding?.let { PercentPadding(it) }
                ).takeIf { it.isNotEmpty() }?.let { MultiTransformation(*it.toTypedArray()) }

                Glide.with(context)
                    .asDrawable()
                    .load(image)
                    .apply {
                        fadeAnimationDuration?.also {
                            transition(CrossFadeTransition.createTransitionOption(it, emptyImage))
                        }
                        // A fresh load starts from the empty stub, unlike RetryTask, which keeps
                        // the previous image as placeholder.
                        placeholder(emptyImage)
                        error(emptyImage)
                        refreshRate?.also {
                            signature(ObjectKey(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())/ it))
                        }
                        transformation?.also { transform(it) }
                        override(width, height)
                            .format(GlideHelper.decodeFormat)
                            .listener(this@BaseImageView)
                            .into(this@BaseImageView)
                            .clearOnDetach()
                    }
            }.unwrapResult("Image load failure.")
        }
    }

    /**
     * Same pipeline as loadBitmap, with the Drawable itself as the Glide model.
     */
    private fun loadDrawable(image: Drawable) {
        val hashCode = image.hashCode()
        if (loadedHash == null || loadedHash != hashCode) {
            cancelLoad()
            loadedHash = hashCode
            val context = findLifecycleContext() ?: return

            TvLogger.logDebugByTag(
                LOG_TAG,
                "${buildViewLogTag()}*LOAD STARTED* ${buildSourceLogTag()}"
            )

            val drawable = drawable
            val emptyImage = emptyStub

            clearGlideRequest()

            runCatching {
                val image = image
                val width = width
                val height = height
                val transformation = listOfNotNull(
                    cornerRadius?.let { RoundedCorners(it) },
                    percentPadding?.let { PercentPadding(it) }
                ).takeIf { it.isNotEmpty() }?.let { MultiTransformation(*it.toTypedArray()) }

                Glide.with(context)
                    .asDrawable()
                    .load(image)
                    .apply {
                        fadeAnimationDuration?.also {
                            transition(CrossFadeTransition.createTransitionOption(it, emptyImage))
                        }
                        placeholder(emptyImage)
                        error(emptyImage)
                        refreshRate?.also {
                            signature(ObjectKey(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())/ it))
                        }
                        transformation?.also { transform(it) }
                        override(width, height)
                            .format(GlideHelper.decodeFormat)
                            .listener(this@BaseImageView)
                            .into(this@BaseImageView)
                            .clearOnDetach()
                    }
            }.unwrapResult("Image load failure.")
        }
    }

    /**
     * An Int hashes to its own value, so the resource id itself is compared with loadedHash.
     */
    private fun loadResource(@DrawableRes image: Int) {
        val hashCode = image.hashCode()
        if (loadedHash == null || loadedHash != hashCode) {
            cancelLoad()
            loadedHash = hashCode
            val context = findLifecycleContext() ?: return

            TvLogger.logDebugByTag(
                LOG_TAG,
                "${buildViewLogTag()}*LOAD STARTED* ${buildSourceLogTag()}"
            )

            val drawable = drawable
            val emptyImage = emptyStub

            clearGlideRequest()

            runCatching {
                val image = image
                val width = width
                val height = height
                val transformation = listOfNotNull(
                    cornerRadius?.let { RoundedCorners(it) },
                    percentPadding?.let { PercentPadding(it) }
                ).takeIf { it.isNotEmpty() }?.let { MultiTransformation(*it.toTypedArray()) }

                Glide.with(context)
                    .asDrawable()
                    .load(image)
                    .apply {
                        fadeAnimationDuration?.also {
                            transition(CrossFadeTransition.createTransitionOption(it, emptyImage))
                        }
                        placeholder(emptyImage)
                        error(emptyImage)
                        refreshRate?.also {
                            signature(ObjectKey(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())/ it))
                        }
                        transformation?.also { transform(it) }
                        override(width, height)
                            .format(GlideHelper.decodeFormat)
                            .listener(this@BaseImageView)
                            .into(this@BaseImageView)
                            .clearOnDetach()
                    }
            }.unwrapResult("Image load failure.")
        }
    }

    /**
     * refreshRate defaults to null, so Uri, URI and String sources passed directly never refresh.
     */
    private fun loadUri(image: Uri, refreshRate: Long? = null) {
        val hashCode = image.hashCode()
        if (loadedHash == null || loadedHash != hashCode) {
            cancelLoad()
            loadedHash = hashCode
            // Stored after cancelLoad, which would otherwise null both fields again.
            this.refreshRate = refreshRate
            loadedUri = image
            val context = findLifecycleContext() ?: return
            TvLogger.logDebugByTag(
                LOG_TAG,
                "${buildViewLogTag()}*LOAD STARTED* ${buildSourceLogTag()}"
            )

            val drawable = drawable
            val emptyImage = emptyStub

            clearGlideRequest()

            runCatching {
                val image = image
                val width = width
                val height = height
                val transformation = listOfNotNull(
                    cornerRadius?.let { RoundedCorners(it) },
                    percentPadding?.let { PercentPadding(it) }
                ).takeIf { it.isNotEmpty() }?.let { MultiTransformation(*it.toTypedArray()) }

                Glide.with(context)
                    .asDrawable()
                    .load(image)
                    .apply {
                        fadeAnimationDuration?.also {
                            transition(CrossFadeTransition.createTransitionOption(it, emptyImage))
                        }
                        placeholder(emptyImage)
                        error(emptyImage)
                        // The key changes every refreshRate seconds, so a fresh copy is fetched
                        this@BaseImageView.refreshRate?.also {
                            signature(ObjectKey(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())/ it))
                        }
                        transformation?.also { transform(it) }
                        override(width, height)
                            .format(GlideHelper.decodeFormat)
                            .listener(this@BaseImageView)
                            .into(this@BaseImageView)
                            .clearOnDetach()
                    }
            }.unwrapResult("Image load failure.")
        }
    }

    /**
     * Returning false lets Glide's view target set the drawable; each success schedules the next
     * refresh when refreshRate is set.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        TvLogger.logDebugByTag(
            LOG_TAG,
            "${buildViewLogTag()}*LOAD SUCCESS* ${refreshRate?.let { "Scheduled with delay $it sec. " }.orEmpty()}${buildSourceLogTag()}"
        )
        scheduleRetry()
        imageLoadedListener?.invoke(resource)
        return false
    }

    /**
     * A failure also schedules a retry after the same delay, and returning false lets the error
     * drawable show.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        TvLogger.logTraceByTag(
            LOG_TAG,
            "${buildViewLogTag()}*LOAD FAILED* ${refreshRate?.let { "Scheduled with delay $it sec. " }.orEmpty()}${buildSourceLogTag()}Exception: $e"
        )
        scheduleRetry()
        return false
    }

    /**
     * If drawing throws, the load is cancelled and the empty stub is set through super, which
     * starts no new request; the failure is then reported.
     */
    override fun onDraw(canvas: Canvas?) {
        runCatching {
            super.onDraw(canvas)
        }.let {
            if (it.isFailure) {
                cancelLoad()
                super.setImageDrawable(emptyStub)
            }
            it.unwrapResult("Drawing issue.")
        }
    }

    /**
     * The helper may return adjusted bounds; when it returns null the given bounds are used.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutHelper.getLayoutBounds(changed, left, top, right, bottom)
            ?.let { super.onLayout(changed, it.left, it.top, it.right, it.bottom) }
            ?: super.onLayout(changed, left, top, right, bottom)

        // A load that was deferred because the view had no size is retried here. The view is not
        // yet marked as laid out during this call, so only the size is checked, and pendingAction
        // is cleared before the load runs.
        pendingAction?.also {
            if (width > 0 && height > 0) {
                pendingAction = null
                it()
            }
        }
    }

    /**
     * The helper may return replacement measure specs; when it returns null the original specs are
     * passed on.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        layoutHelper.measure(widthMeasureSpec, heightMeasureSpec)
            ?.let { super.onMeasure(it.width, it.height) }
            ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Resets every piece of load state, so setting the same source again afterwards starts a new
     * load; the log line appears only when something had been loaded.
     */
    fun cancelLoad() {
        loadedHash?.also { TvLogger.logDebugByTag(LOG_TAG, "${buildViewLogTag()}*LOAD CANCELED* ${buildSourceLogTag()}") }
        pendingAction = null
        refreshRate = null
        loadedUri = null
        handler.removeCallbacksAndMessages(null)
        clearGlideRequest()
        loadedHash = null
    }

    /**
     * These setters pass straight to the platform and leave loadedHash, pendingAction and any
     * pending retry as they are, so a later deferred load or refresh can replace what they set.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        super.setImageBitmap(bitmap)
    }

    /**
     * Glide's view target also shows its results through this method.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
    }

    override fun setImageIcon(icon: Icon?) {
        super.setImageIcon(icon)
    }

    override fun setImageResource(@DrawableRes image: Int) {
        super.setImageResource(image)
    }

    /**
     * Each source except null becomes a deferred load; types not listed are only logged, and the
     * current image stays.
     */
    fun setImageSource(source: Any?) {
        // Icon.loadDrawable needs API 23, so on older releases an Icon falls through to the when
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && source is Icon) {
            runWhenLaidOut {
                source.loadDrawable(context)?.also { loadDrawable(it) }
            }
        } else when (source) {
            is Int -> runWhenLaidOut { loadResource(source) }
            is Drawable -> runWhenLaidOut { loadDrawable(source) }
            is Bitmap -> runWhenLaidOut { loadBitmap(source) }
            is Uri -> runWhenLaidOut { loadUri(source) }
            is URI -> runWhenLaidOut { loadUri(Uri.parse(source.toString())) }
            is String -> runWhenLaidOut { loadUri(Uri.parse(source)) }
            is Image2 -> runWhenLaidOut {
                // A rate of zero or less means no refresh; 60 becomes 60L seconds.
                val refreshRate = source.refreshRate.takeIf { it > 0 }?.toLong()
                // Evaluated inside the deferred action, so the laid-out width and height choose
                // the url; if both urls are null nothing is loaded and the previous image stays.
                val imageUrl = source.getImageUrl(width, height, scaleType) ?: source.imageUrl
                imageUrl?.let { Uri.parse(it) }?.also { loadUri(it, refreshRate) }
            }
            // Clears everything and shows the empty stub directly, without a Glide request.
            null -> {
                cancelLoad()
                super.setImageDrawable(emptyStub)
            }
            else -> TvLogger.logTraceByTag(LOG_TAG, "${buildViewLogTag()}Invalid image source ${source::class.java.name}.")
        }
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
    }

    // Surrounds the bitmap with a transparent border sized as a fraction of its width and height.
    class PercentPadding(private val percent: Float) : BitmapTransformation() {
        companion object {
            /**
             * Constant prefix that keeps this transformation's disk cache keys apart from other
             * transformations.
             */
            private val ID = "PercentPadding".toByteArray()
        }

        /**
         * percent is part of the key, so images padded by different fractions are cached
         * separately.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The four bytes of the float in ByteBuffer's default big-endian order.
            val idBytes = ByteBuffer.allocate(Float.SIZE_BYTES).putFloat(percent).array()
            messageDigest.update(ID)
            messageDigest.update(idBytes)
        }

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap? {
            if (toTransform.isRecycled) return null
            // outWidth and outHeight are not used; the output grows with the input. For percent
            // 0.1 and a 200x100 bitmap, the padding is 20 and 10, the result is 240x120 and the
            // source is drawn at (20, 10).
            val horizontalPadding = percent * toTransform.width
            val verticalPadding = percent * toTransform.height
            val newWidth = (toTransform.width + horizontalPadding * 2).toInt()
            val newHeight = (toTransform.height + 2 * verticalPadding).toInt()
            // Keeps half-float colour on API 26 and later when the source uses it; every other
            // case uses ARGB_8888.
            val config = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && toTransform.config == Bitmap.Config.RGBA_F16)
                Bitmap.Config.RGBA_F16
            else
                Bitmap.Config.ARGB_8888)

            // Glide's BitmapPool.get returns a fully transparent bitmap, which forms the border;
            // setHasAlpha makes sure that transparency is honoured when drawn.
            pool.get(newWidth, newHeight, config).also { bitmap ->
                bitmap.setHasAlpha(true)
                Canvas(bitmap).also {
                    it.drawBitmap(toTransform, horizontalPadding, verticalPadding, null)
                }
            }.also { return it }
        }

        /**
         * Glide compares transformations by equals and hashCode for memory cache keys, so two
         * instances with the same percent count as one.
         */
        override fun equals(other: Any?) =
            this.javaClass == other?.javaClass && (other as PercentPadding).percent == percent

        /**
         * Combines a fixed constant with percent's hash, so it agrees with equals.
         */
        override fun hashCode() = Util.hashCode(203412524, Util.hashCode(percent))
    }
}
