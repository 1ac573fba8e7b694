/*
 * Maps each Long count from an RxJava stream to totalSeconds minus that count; for example,
 * totalSeconds 60 and a count of 5 give 55.
 */
package com.dk.loansmaket.activity;

import rx.functions.Func1;

final class LoginCountdownFunction implements Func1 {
  private final int totalSeconds;

  private LoginCountdownFunction(int totalSeconds) {
    this.totalSeconds = totalSeconds;
  }

  public static Func1 create(int totalSeconds) {
    return new LoginCountdownFunction(totalSeconds);
  }

  @Override
  public Object call(Object value) {
    return totalSeconds - ((Long) value).intValue();
  }
}
