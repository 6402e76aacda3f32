/*
 * Reuses hideActivity's layout and back handling, overriding only the title.
 */
package com.zaldadex.yb.protocol;

/**
 * 注册协议（注册页打开）
 */
public class RegisterProtocol extends hideActivity {

    @Override
    protected String title() {
        return "注册协议";
    }
}
