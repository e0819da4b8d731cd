/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a location service that is not rebuilt:
 * the listener LocationClient hands its fixes to.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
