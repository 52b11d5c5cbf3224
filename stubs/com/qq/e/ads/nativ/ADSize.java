// Stand-in for the GD ad SDK: a native ad's width and height (pixels or layout constants).
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
