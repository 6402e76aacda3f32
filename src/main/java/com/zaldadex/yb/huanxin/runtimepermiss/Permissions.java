/*
 * Three outcomes a permission check can report: granted, denied, not found.
 */
package com.zaldadex.yb.huanxin.runtimepermiss;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
