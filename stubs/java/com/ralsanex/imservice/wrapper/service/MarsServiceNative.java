// Stand-in for the Mars wrapper's service (as the app names it): keeps the identify provider the in-process
// STN (mars.service.wrapper.core.remote.StatReporter) asks when it connects.
package com.ralsanex.imservice.wrapper.service;

import java.util.function.Supplier;

public class MarsServiceNative {

    private static volatile Supplier<LinkConfigProvider> identifyTaskProvider;

    public static void setIdentifyTaskProvider(Supplier<LinkConfigProvider> provider) {
        identifyTaskProvider = provider;
    }

    public static Supplier<LinkConfigProvider> getIdentifyTaskProvider() {
        return identifyTaskProvider;
    }
}
