// Stand-in for Umeng U-Share: an entry of the share board (the app does not read it).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
