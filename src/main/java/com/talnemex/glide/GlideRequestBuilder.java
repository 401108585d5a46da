package com.talnemex.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.e_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.f_2;

/**
 * Builder whose overrides only narrow the return type, so chained calls keep GlideRequestBuilder.
 * Each cast assumes the superclass returns this builder or a copy of the same class; otherwise
 * ClassCastException is thrown. The casts use the raw type, so TranscodeType is not checked at run
 * time, only the class.
 */
public class GlideRequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in com.talnemex.glide can construct it. GlideRequestManager.f
     * creates every builder that manager hands out.
     */
    GlideRequestBuilder(com.bumptech.glide.c glide, i_2 glideRequests, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, glideRequests, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> u0(f_2<TranscodeType> transferListener) {
        return (GlideRequestBuilder) super.u0(transferListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(com.bumptech.glide.request.a<?> other) {
        return (GlideRequestBuilder) super.b(other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder) super.c();
    }

    /**
     * A copy made through super.clone() has to keep this class for the cast to succeed.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(Class<?> clz) {
        return (GlideRequestBuilder) super.f(clz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g(com.bumptech.glide.load.engine.h_2 strategy) {
        return (GlideRequestBuilder) super.g(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.h(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(Drawable drawable) {
        return (GlideRequestBuilder) super.i(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(DecodeFormat format) {
        return (GlideRequestBuilder) super.j(format);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> H0(f_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.H0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> I0(Bitmap bitmap) {
        return (GlideRequestBuilder) super.I0(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> J0(Drawable drawable) {
        return (GlideRequestBuilder) super.J0(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> K0(Uri uri) {
        return (GlideRequestBuilder) super.K0(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> L0(Integer resourceId) {
        return (GlideRequestBuilder) super.L0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> M0(Object model) {
        return (GlideRequestBuilder) super.M0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> N0(String string) {
        return (GlideRequestBuilder) super.N0(string);
    }

    /**
     * Returns this directly rather than casting the superclass result, so the caller always gets
     * this same builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        super.T();
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder) super.Y();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z() {
        return (GlideRequestBuilder) super.Z();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0() {
        return (GlideRequestBuilder) super.a0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(int w, int h) {
        return (GlideRequestBuilder) super.e0(w, h);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(Drawable drawable) {
        return (GlideRequestBuilder) super.f0(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g0(Priority priority) {
        return (GlideRequestBuilder) super.g0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> k0(e_2<Y> option, Y arg) {
        return (GlideRequestBuilder) super.k0(option, arg);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(com.bumptech.glide.load.c key) {
        return (GlideRequestBuilder) super.m0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n0(float sizeMultiplier) {
        return (GlideRequestBuilder) super.n0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(boolean skipMemoryCache) {
        return (GlideRequestBuilder) super.o0(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(com.bumptech.glide.load.i_2<Bitmap> transformation) {
        return (GlideRequestBuilder) super.p0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> S0(j_2<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.S0(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> t0(boolean isTransformationRequired) {
        return (GlideRequestBuilder) super.t0(isTransformationRequired);
    }
}
