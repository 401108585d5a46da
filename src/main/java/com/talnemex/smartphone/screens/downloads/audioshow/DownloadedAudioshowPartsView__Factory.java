/*
 * Builds a DownloadedAudioshowPartsView for the Toothpick injector from four dependencies resolved
 * in the requesting scope. Because getTargetScope hands back the same scope and every flag is
 * false, the view belongs to whichever scope asks and is not cached as a singleton or marked
 * releasable.
 */
package com.talnemex.smartphone.screens.downloads.audioshow;

import android.app.Activity;

import com.talnemex.mvp.inflation.ViewInflater;
import com.talnemex.utils.ScreenDialogsHolder;
import com.talnemex.v3.navigation.Router;

import toothpick.Factory;
import toothpick.Scope;

public final class DownloadedAudioshowPartsView__Factory implements Factory<DownloadedAudioshowPartsView> {
  @Override
  public DownloadedAudioshowPartsView createInstance(Scope scope) {
    // The caller's scope is used as is, so ViewInflater, Router, ScreenDialogsHolder and Activity
    // must all resolve from it.
    Scope targetScope = getTargetScope(scope);
    ViewInflater viewContext = targetScope.getInstance(ViewInflater.class);
    Router router = targetScope.getInstance(Router.class);
    ScreenDialogsHolder screenDialogsHolder = targetScope.getInstance(ScreenDialogsHolder.class);
    Activity activity = targetScope.getInstance(Activity.class);
    // This constructor takes the inflater first and the activity last, unlike
    // AudioshowDetailsView. Reordering these arguments compiles only where the types line up, so
    // keep them in step with the constructor.
    return new DownloadedAudioshowPartsView(viewContext, router, screenDialogsHolder, activity);
  }

  /**
   * Returning the argument unchanged means no scope annotation redirects creation to a parent
   * scope.
   */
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
