/*
 * Handles the finished HTTP response for a balance request. When the root status is OK, each root
 * value becomes a BalanceInfo, is stored as the manager's last result and is handed to every
 * registered listener.
 */
package unique.packagename.balance.service;

import android.content.Context;

import unique.packagename.http.HttpRequestTask;
import unique.packagename.http.HttpResult;
import unique.packagename.http.ResultCode;

final class BalanceLoader extends HttpRequestTask {

    final BalanceManager manager;

    BalanceLoader(BalanceManager iManager, Context ctx) {
        super(ctx);
        manager = iManager;

    }

    @Override
    public final void onRequestFinished(final HttpResult result) {
        final String status = result.getRootStatus();
        if (ResultCode.OK.equals(status)) {
            for (final String value : result.getRootValues()) {
                final BalanceInfo balance = new BalanceInfo(value, "");
                // With several values, the last one remains as lastResult, and listeners receive
                // each value in order.
                manager.lastResult = balance;

                for (final BalanceListener l : manager.listeners) {
                    l.onBalanceReceived(balance);
                }
            }
        }
    }

}
