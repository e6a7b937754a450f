// Stand-in for Baidu location's BDLocationListener: told each fix the LocationClient stand-in finds.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
