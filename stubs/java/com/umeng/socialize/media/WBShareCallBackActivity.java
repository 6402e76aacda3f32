// Stand-in for Umeng U-Share: the Weibo share callback screen (empty here).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
