/*
 * Empty class with no members or behaviour.
 */
package unique.packagename;

public final class Placeholder {

}
