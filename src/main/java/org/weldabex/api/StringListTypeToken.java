/*
 * Gson type token that keeps the generic type ArrayList<String> available at runtime.
 */
package org.weldabex.api;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class StringListTypeToken extends TypeToken<ArrayList<String>> {
    public StringListTypeToken() {
    }
}
