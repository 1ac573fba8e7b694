package com.dk.loansmaket.activity;

import functions.NoArgCallback;

/**
 * Adapts LoginActivity.onRetry to a NoArgCallback and holds the activity for as long as the
 * callback lives.
 */
final class LoginCallbackD implements NoArgCallback {
  private final LoginActivity loginActivity;

  private LoginCallbackD(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }

  public static NoArgCallback create(LoginActivity loginActivity) {
    return new LoginCallbackD(loginActivity);
  }

  @Override
  public void call() {
      loginActivity.onRetry();
  }
}
