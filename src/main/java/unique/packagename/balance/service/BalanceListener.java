/*
 * Callback that BalanceLoader invokes with each BalanceInfo built from a successful response.
 */
package unique.packagename.balance.service;

public interface BalanceListener {

    void onBalanceReceived(BalanceInfo balance);

}
