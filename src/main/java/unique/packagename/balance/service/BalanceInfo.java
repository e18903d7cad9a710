/*
 * Immutable result built from a response: the received text goes in name, balance is fixed at -1,
 * and label is stored as given.
 */
package unique.packagename.balance.service;

public final class BalanceInfo{

    public final String name;

    public final double balance;
    
	public final String label;

    public BalanceInfo(String iName, String iLabel) {
        this.name = iName;   
        this.balance = -1;
        this.label = iLabel;
    }
}
