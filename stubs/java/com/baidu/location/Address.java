// Stand-in for the Baidu Location SDK's Address (the vendor SDK is not served and reads the device).
package com.baidu.location;

public final class Address {
    /** The whole address, as BDLocation.getAddrStr gives it. */
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
