package com.dk.loansmaket.activity;

import rx.functions.Action0;

/**
 * Adapts LoginActivity.onRetry to an Action0 and holds the activity for as long as the
 * callback lives.
 */
final class LoginCallbackD implements Action0 {
  private final LoginActivity loginActivity;

  private LoginCallbackD(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }

  public static Action0 create(LoginActivity loginActivity) {
    return new LoginCallbackD(loginActivity);
  }

  @Override
  public void call() {
      loginActivity.onRetry();
  }
}
