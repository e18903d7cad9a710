package com.jalvatra.presence;

/**
 * Wrapper of RlmiMessage header and it's value
 */
public final class MessageHeader {

    //----------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------

    // String value of the header
    String value;

    // header name
    private String name;

    //----------------------------------------------------------------------------
    // CONSTRUCTOR
    //----------------------------------------------------------------------------
    public MessageHeader(String name, String value) {
        // The name keeps the case it had in the message. The value is everything after the colon
        // and the spaces that follow it.
        this.name = name;
        this.value = value;
    }
}
