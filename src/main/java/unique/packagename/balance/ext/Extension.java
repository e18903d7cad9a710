/*
 * Empty interface; ServiceHolder keeps a field of this type.
 */
package unique.packagename.balance.ext;

public interface Extension {
}
