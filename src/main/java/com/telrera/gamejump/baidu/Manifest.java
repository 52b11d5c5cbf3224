/*
 * Declares one custom permission name as a string constant.
 */
package com.telrera.gamejump.baidu;

public final class Manifest {
    public static final class permission {
        public static final String baidu="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.telrera.gamejump.baidu";
    }
}
