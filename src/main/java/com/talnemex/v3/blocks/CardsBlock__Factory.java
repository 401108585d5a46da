package com.talnemex.v3.blocks;

import com.talnemex.v3.card.CardsRepository;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds a new CardsBlock on every call, with CardsRepository taken from the given
 * scope; no singleton or scope caching.
 */
public final class CardsBlock__Factory implements Factory<CardsBlock> {
  @Override
  public CardsBlock createInstance(Scope scope) {
    CardsRepository cardsRepository = getTargetScope(scope).getInstance(CardsRepository.class);
    return new CardsBlock(cardsRepository);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Dependencies come from the caller's own scope, unchanged.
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
