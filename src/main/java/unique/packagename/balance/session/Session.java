/*
 * Empty interface returned by ServiceProvider.getSession.
 */
package unique.packagename.balance.session;

public interface Session {
}
