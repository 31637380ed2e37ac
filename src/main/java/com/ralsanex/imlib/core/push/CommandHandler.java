/*
 * Contract for push handlers: declare the accepted command ids and return true when a message is
 * consumed.
 */
package com.ralsanex.imlib.core.push;

import sdk.mars.wrapper.remote.PushMessage;

public abstract class CommandHandler {

    public abstract boolean handle(PushMessage pushMessage);

    public abstract int[] getCommandIds();
}
