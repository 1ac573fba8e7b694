package com.dk.loansmaket.activity;

import functions.ValueMapper;

final class LoginLongFunction implements ValueMapper {
  private final int sourceId;

  private LoginLongFunction(int sourceId) {
    this.sourceId = sourceId;
  }

  public static ValueMapper create(int sourceId) {
    return new LoginLongFunction(sourceId);
  }

  @Override
  public Object call(Object value) {
    // The incoming value must be a Long; any other non-null type throws ClassCastException.
    return LoginActivity.access$3400(sourceId, (Long) value);
  }
}
