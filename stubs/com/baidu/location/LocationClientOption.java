// Stand-in for the Baidu location SDK's client options: only the scan span (ms between fixes;
// under 1000 means a single fix).
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
