/*
 * Shared constants: a retry limit of ten and a retry delay.
 */
package com.ralsanex.imlib.core;

public class ImLimits {

    public final static int MAX_RETRIES = 10;

    public final static int RETRY_DELAY = 20;
}
