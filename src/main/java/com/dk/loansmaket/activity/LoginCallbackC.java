package com.dk.loansmaket.activity;

import functions.NoArgCallback;

/**
 * Adapts LoginActivity.refresh to a NoArgCallback and holds the activity for as long as the
 * callback lives.
 */
final class LoginCallbackC implements NoArgCallback {
  private final LoginActivity loginActivity;

  private LoginCallbackC(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }

  public static NoArgCallback create(LoginActivity loginActivity) {
    return new LoginCallbackC(loginActivity);
  }

  @Override
  public void call() {
      loginActivity.refresh();
  }
}
