/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralsanex.imlib.core;

public class ImMarker {
}
