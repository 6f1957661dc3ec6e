// Stand-in for the Baidu Location SDK (not served by any registry here): how to locate.
package com.baidu.location;

public class LocationClientOption {

    boolean isNeedAddress;

    /** Without it a fix carries no city or address, as with the real client. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** The fix of this stand-in is given in the map's coordinates whatever is asked. */
    public void setCoorType(String coorType) {
    }

    /** There is no GPS device here; the fix comes from the stub.location setting. */
    public void setOpenGps(boolean openGps) {
    }
}
