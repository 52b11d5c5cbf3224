package com.bridetra.platform.single.item;

// China Mobile YBK SDK pay data, passed through to the YBK view
public class DKCMYBKData {
}
