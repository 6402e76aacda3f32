package com.zaldadex.yb.homepage.religion.fragment;

import android.support.v4.app.Fragment;

/**
 * 功能描述:伊斯兰教文化
 */
public class FragmentIslam extends Fragment {
}
