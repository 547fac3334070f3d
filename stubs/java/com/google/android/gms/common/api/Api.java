// Stand-in for Play services' API key type.
package com.google.android.gms.common.api;

/**
 * Not generic here, unlike Play services' Api<O>.
 */
public class Api {
}
