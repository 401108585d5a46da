/*
 * Toothpick factory for CardsRepository. It fetches CardsApi from the scope that getTargetScope
 * returns, which here is the caller's own scope, and passes it to the constructor. Each annotation
 * query returns false, and every createInstance call constructs a new repository.
 */
package com.talnemex.v3.card;

import toothpick.Factory;
import toothpick.Scope;

public final class CardsRepository__Factory implements Factory<CardsRepository> {
  @Override
  public CardsRepository createInstance(Scope scope) {
    CardsApi cardsApi = getTargetScope(scope).getInstance(CardsApi.class);
    return new CardsRepository(cardsApi);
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
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
