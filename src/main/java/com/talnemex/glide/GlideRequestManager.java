package com.talnemex.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.i_2;
import com.bumptech.glide.m.l_2;
import com.bumptech.glide.m.q;
import com.bumptech.glide.request.g_2;

public class GlideRequestManager extends i_2 {
    public GlideRequestManager(com.bumptech.glide.c glide, l_2 lifecycle, q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> f(Class<ResourceType> resourceClass) {
        // Building GlideRequestBuilder here lets h(), m() and s() cast their results. Those casts
        // hold only if the superclass creates its builders through f().
        return new GlideRequestBuilder<>(d, this, resourceClass, h);
    }

    @Override
    public GlideRequestBuilder<Bitmap> h() {
        return (GlideRequestBuilder<Bitmap>) super.h();
    }

    @Override
    public GlideRequestBuilder<Drawable> m() {
        return (GlideRequestBuilder<Drawable>) super.m();
    }

    @Override
    public GlideRequestBuilder<Drawable> s(String string) {
        return (GlideRequestBuilder<Drawable>) super.s(string);
    }

    // Wraps foreign options so that the stored options are always GlideRequestOptions.
    @Override
    protected void x(g_2 requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) super.x(requestOptions);
        else super.x(new GlideRequestOptions().b(requestOptions));
    }

}
