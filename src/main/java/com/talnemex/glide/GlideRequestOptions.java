package com.talnemex.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.e_2;
import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.g_2;

/**
 * Each override only narrows the return type, so chained calls keep GlideRequestOptions. The casts
 * assume the superclass returns this object or a copy of the same class. Any other result throws
 * ClassCastException.
 */
public final class GlideRequestOptions extends g_2 implements Cloneable {
    @Override
    public GlideRequestOptions f(Class<?> clz) {
        return (GlideRequestOptions) super.f(clz);
    }

    @Override
    public GlideRequestOptions g(h_2 strategy) {
        return (GlideRequestOptions) super.g(strategy);
    }

    @Override
    public GlideRequestOptions h(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.h(strategy);
    }

    @Override
    public GlideRequestOptions i(Drawable drawable) {
        return (GlideRequestOptions) super.i(drawable);
    }

    @Override
    public GlideRequestOptions j(DecodeFormat format) {
        return (GlideRequestOptions) super.j(format);
    }

    /**
     * Returns this instead of casting what super.T() returns, so the result is this instance
     * whatever the superclass hands back.
     */
    @Override
    public GlideRequestOptions T() {
        super.T();
        return this;
    }

    @Override
    public GlideRequestOptions Y() {
        return (GlideRequestOptions) super.Y();
    }

    @Override
    public GlideRequestOptions Z() {
        return (GlideRequestOptions) super.Z();
    }

    @Override
    public GlideRequestOptions a0() {
        return (GlideRequestOptions) super.a0();
    }

    @Override
    public GlideRequestOptions e0(int w, int h) {
        return (GlideRequestOptions) super.e0(w, h);
    }

    @Override
    public GlideRequestOptions f0(Drawable drawable) {
        return (GlideRequestOptions) super.f0(drawable);
    }

    @Override
    public GlideRequestOptions g0(Priority priority) {
        return (GlideRequestOptions) super.g0(priority);
    }

    @Override
    public <Y> GlideRequestOptions k0(e_2<Y> option, Y arg) {
        return (GlideRequestOptions) super.k0(option, arg);
    }

    @Override
    public GlideRequestOptions m0(com.bumptech.glide.load.c key) {
        return (GlideRequestOptions) super.m0(key);
    }

    @Override
    public GlideRequestOptions n0(float sizeMultiplier) {
        return (GlideRequestOptions) super.n0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions o0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.o0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions p0(i_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.p0(transformation);
    }

    @Override
    public GlideRequestOptions t0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.t0(isTransformationRequired);
    }

    /**
     * GlideRequestManager.x calls this on a fresh instance to turn options of another class into a
     * GlideRequestOptions.
     */
    @Override
    public GlideRequestOptions b(com.bumptech.glide.request.a<?> other) {
        return (GlideRequestOptions) super.b(other);
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * The cast holds only while super.clone() keeps the runtime class, so a copy is still a
     * GlideRequestOptions.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }
}
