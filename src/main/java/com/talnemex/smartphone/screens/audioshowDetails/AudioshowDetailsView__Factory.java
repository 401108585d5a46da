/*
 * Builds an AudioshowDetailsView for the Toothpick injector by resolving a Router, ViewInflater,
 * Activity and ScreenDialogsHolder from the requesting scope and handing them to the constructor.
 * Every annotation flag reports false, so the injector neither keeps the view as a singleton nor
 * releases it.
 */
package com.talnemex.smartphone.screens.audioshowDetails;

import android.app.Activity;

import com.talnemex.mvp.inflation.ViewInflater;
import com.talnemex.utils.ScreenDialogsHolder;
import com.talnemex.v3.navigation.Router;

import toothpick.Factory;
import toothpick.Scope;

public final class AudioshowDetailsView__Factory implements Factory<AudioshowDetailsView> {
  @Override
  public AudioshowDetailsView createInstance(Scope scope) {
    // If the scope cannot supply any of the four types, the lookup throws before the view is
    // built. The constructor takes the router first and the inflater second, which this argument
    // order must match.
    Scope targetScope = getTargetScope(scope);
    Router router = targetScope.getInstance(Router.class);
    ViewInflater viewContext = targetScope.getInstance(ViewInflater.class);
    Activity activity = targetScope.getInstance(Activity.class);
    ScreenDialogsHolder screenDialogsHolder = targetScope.getInstance(ScreenDialogsHolder.class);
    return new AudioshowDetailsView(router, viewContext, activity, screenDialogsHolder);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
