/*
 * Empty interface with no members in the session package.
 */
package unique.packagename.balance.session;

public interface Options {
}
