package com.jalvatra.provider.entity;

/**
 * Base class for entity "kinds".
 */
public abstract class EntityKind {

    /**
     * The protected constructor limits creation to subclasses and this package.
     */
    protected EntityKind() {
    }

}
