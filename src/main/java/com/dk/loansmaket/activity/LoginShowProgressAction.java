package com.dk.loansmaket.activity;

import rx.functions.Action0;

/**
 * Adapts LoginActivity.showProgress to an Action0 and holds the activity for as long as the
 * callback lives.
 */
final class LoginShowProgressAction implements Action0 {
  private final LoginActivity loginActivity;

  private LoginShowProgressAction(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }

  public static Action0 create(LoginActivity loginActivity) {
    return new LoginShowProgressAction(loginActivity);
  }

  @Override
  public void call() {
      loginActivity.showProgress();
  }
}
