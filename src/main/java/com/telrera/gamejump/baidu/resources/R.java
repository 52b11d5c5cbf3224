package com.telrera.gamejump.baidu.resources;

public final class R {
    public static final class string {
        public static final int action_settings=0x7f080003;
        public static final int app_name=0x7f080000;
        public static final int hello_world=0x7f0802d1;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02020f;
    }
}
