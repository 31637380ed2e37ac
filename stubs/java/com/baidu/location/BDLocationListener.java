// Stand-in for the Baidu Location SDK's BDLocationListener (the vendor SDK is not served).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
