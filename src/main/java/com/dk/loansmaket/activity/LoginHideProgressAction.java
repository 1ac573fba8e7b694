package com.dk.loansmaket.activity;

import rx.functions.Action0;

/**
 * Adapts LoginActivity.hideProgress to an Action0 and holds the activity for as long as the
 * callback lives.
 */
final class LoginHideProgressAction implements Action0 {
  private final LoginActivity loginActivity;

  private LoginHideProgressAction(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }

  public static Action0 create(LoginActivity loginActivity) {
    return new LoginHideProgressAction(loginActivity);
  }

  @Override
  public void call() {
      loginActivity.hideProgress();
  }
}
