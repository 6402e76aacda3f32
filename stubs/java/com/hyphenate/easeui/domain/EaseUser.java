// Stand-in for Hyphenate's EaseUI kit: a chat user, known by its user name.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
