// Stand-in for the Baidu Location SDK (not served by any registry here): receives position fixes.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
