// Stand-in for the Baidu location SDK interface of the same name: the real SDK reads a
// location device and Baidu's location service, neither of which exists here.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
