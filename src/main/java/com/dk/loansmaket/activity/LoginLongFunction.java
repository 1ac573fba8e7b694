package com.dk.loansmaket.activity;

import rx.functions.Func1;

final class LoginLongFunction implements Func1 {
  private final int sourceId;

  private LoginLongFunction(int sourceId) {
    this.sourceId = sourceId;
  }

  public static Func1 create(int sourceId) {
    return new LoginLongFunction(sourceId);
  }

  @Override
  public Object call(Object value) {
    // The incoming value must be a Long; any other non-null type throws ClassCastException.
    return sourceId - ((Long) value).intValue();
  }
}
