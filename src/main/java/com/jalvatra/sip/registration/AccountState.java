/*
 * Per-account retry bookkeeping: a failure count and an id numbered from 1.
 */
package com.jalvatra.sip.registration;

final class AccountState {
    public int failureCount;
    int id;
    private static int idCounter;

    public AccountState() {
        id = ++idCounter;
    }
}
