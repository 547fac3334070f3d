// Stand-in for Play services' OAuth scope type.
package com.google.android.gms.common.api;

public class Scope {
    /**
     * The URI is dropped here, unlike in Play services' Scope.
     */
    public Scope(String scopeUri) {
    }
}
