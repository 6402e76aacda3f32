/*
 * Chat user whose name is lower-cased before reaching EaseUser.
 */
package com.zaldadex.yb.huanxin.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
