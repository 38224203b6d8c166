// Stand-in for Baidu location (com.baidu.location.BDLocationListener): receives a location fix.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
