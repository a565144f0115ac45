package com.example.gsstuone;

/**
 * DataBinding entry point
 */
public class DataBindingInfo {

    /**
     * Holds no state.
     */
    public DataBindingInfo() {
    }
}
