package com.zaldadex.yb.huanxin.ui;

import android.support.v4.app.Fragment;

/**
 * 功能描述:设置
 */

public class SettingsFragment extends Fragment {
}
