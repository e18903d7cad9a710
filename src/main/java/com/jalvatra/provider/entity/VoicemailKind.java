/*
 * Defines a final entity kind, created once as VoicemailEntry's public static kind field.
 */
package com.jalvatra.provider.entity;

public final class VoicemailKind extends EntityKind {
    protected VoicemailKind() {
    }
}
