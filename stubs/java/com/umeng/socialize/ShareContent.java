// Stand-in for Umeng U-Share: share content; the app sets only its text.
package com.umeng.socialize;

public class ShareContent {

    public String mText;
}
