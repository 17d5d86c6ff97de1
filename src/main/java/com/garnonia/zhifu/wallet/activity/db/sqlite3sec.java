/*
 * Exposes a native string-encryption call from a library loaded once at class initialization.
 */
package com.garnonia.zhifu.wallet.activity.db;

public class sqlite3sec {

    // 用来加载c写的加解密库
    static {
        System.loadLibrary("secsqlite3");
    }
    // native方法声明，加密方法
    public static native String Encry(String text,String key, String iv,String isdhy);
}
