package org.weldabex.api;

import java.util.ArrayList;

import unnamed.m31;

/**
 * Declaring a subclass records ArrayList<String> as the superclass type argument, which survives
 * erasure and can be read back by reflection.
 */
class StringListTypeToken extends m31<ArrayList<String>> {
    public StringListTypeToken() {
    }
}
