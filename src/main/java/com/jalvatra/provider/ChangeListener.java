/*
 * Declares an empty interface, so implementers take on no methods through it.
 */
package com.jalvatra.provider;

public interface ChangeListener {
}
