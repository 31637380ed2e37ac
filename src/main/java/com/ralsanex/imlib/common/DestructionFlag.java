/*
 * Runtime-visible annotation holding an on/off destruction flag that defaults to on (1), plus a
 * nested marker annotation kept only in source.
 */
package com.ralsanex.imlib.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DestructionFlag {

    int DESTRUCTION_OFF = 0;
    int DESTRUCTION_ON = 1;

    int destructionFlag() default DESTRUCTION_ON;

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker {

    }

}
