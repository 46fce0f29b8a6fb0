package com.garvotor.outsdk;

/**
 * Result of the try-account step of try play / quick play: a loaded account goes to the game,
 * with the expired tip when it replaces the account loaded before; any other code fails the play.
 */
final class LoginTaskListener implements TryAccountCallback {
    final LoginFlowRunner runner;

    LoginTaskListener(LoginFlowRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void onResult(int resultCode, TryAccount account) {
        String tips = "tryAccount resultCode=" + resultCode;
        Logger.log();
        if (resultCode == 0) {
            LoginFlowRunner.showExpiredTip(runner, runner.tryAccount, account);
            LoginFlowRunner.notifyPlaySuccess(runner, account);
        } else {
            LoginFlowRunner.notifyPlayFailed(runner, resultCode);
        }
    }
}
