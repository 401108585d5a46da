/*
 * Subclasses Glide's RequestOptions so that each option setter returns GlideRequestOptions and
 * chains stay typed. Every override forwards to the superclass and casts the result, except lock,
 * which returns this. Being final, the class has no subclasses whose setters might return yet
 * another type.
 */
package com.talnemex.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each cast assumes super returns this or a clone. RequestOptions clones keep the runtime class,
 * so the cast also holds when a locked, auto-cloning instance hands back a copy.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions decode(Class<?> clz) {
        // Sets the resource class to decode into, for example Bitmap.class.
        return (GlideRequestOptions) super.decode(clz);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        // Chooses how the source is scaled down to the requested size while it is decoded.
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions error(Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @Override
    public GlideRequestOptions format(DecodeFormat format) {
        // Picks the bitmap config; for example, PREFER_RGB_565 uses two bytes per pixel instead of
        // four.
        return (GlideRequestOptions) super.format(format);
    }

    /**
     * Returns this instead of casting what super.lock() returns, so the result is this instance
     * whatever the superclass hands back.
     */
    @Override
    public GlideRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int w, int h) {
        // Fixes the decoded size in pixels instead of taking it from the target view.
        return (GlideRequestOptions) super.override(w, h);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y arg) {
        // Stores one typed option value; the Option key's type Y ties the argument to that option.
        return (GlideRequestOptions) super.set(option, arg);
    }

    @Override
    public GlideRequestOptions signature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    /**
     * GlideRequestManager.setRequestOptions calls this on a fresh instance to turn options of another class into a
     * GlideRequestOptions.
     */
    @Override
    public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // Locks this instance so that later setters return a modified clone instead of throwing.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // The clone is a separate GlideRequestOptions, so setters called on it do not alter this
        // instance.
        return (GlideRequestOptions) super.clone();
    }
}
