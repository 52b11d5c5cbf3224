// Stand-in for the GD ad SDK: the banner's size.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
