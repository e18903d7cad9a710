/*
 * Keeps the balance listeners and the latest result. refresh starts a BalanceLoader executing a
 * BalanceRequest, and the loader later sets lastResult and notifies the listeners.
 */
package unique.packagename.balance.service;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class BalanceManager implements BalanceSource {

  /**
   * Copy-on-write set: the loader iterates over a snapshot, so listeners may be added or removed
   * meanwhile, and duplicates are ignored.
   */
  final CopyOnWriteArraySet<BalanceListener> listeners;

  BalanceInfo lastResult;

  public BalanceManager() {
    super();
    listeners = new CopyOnWriteArraySet<BalanceListener>();
  }

  @Override
  public final void addListener(final BalanceListener l) {
    if (l != null) {
      listeners.add(l);
    }
  }

  @Override
  public final void removeListener(final BalanceListener l) {
    if (l != null) {
      listeners.remove(l);
    }
  }

  @Override
  public final void refresh(final Context context) {
    new BalanceLoader(this, context).execute(new BalanceRequest(this));
  }

  @Override
  public final BalanceInfo getResult() {
    return lastResult;
  }

}
