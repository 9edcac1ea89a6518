// Stand-in for the Baidu location SDK class of the same name: the real SDK reads a location
// device and Baidu's location service, neither of which exists here. The app only declares one.
package com.baidu.location;

public class LocationClient {
}
