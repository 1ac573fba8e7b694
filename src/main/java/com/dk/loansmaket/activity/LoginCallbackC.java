package com.dk.loansmaket.activity;

import rx.functions.Action0;

/**
 * Adapts LoginActivity.refresh to an Action0 and holds the activity for as long as the
 * callback lives.
 */
final class LoginCallbackC implements Action0 {
  private final LoginActivity loginActivity;

  private LoginCallbackC(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }

  public static Action0 create(LoginActivity loginActivity) {
    return new LoginCallbackC(loginActivity);
  }

  @Override
  public void call() {
      loginActivity.refresh();
  }
}
