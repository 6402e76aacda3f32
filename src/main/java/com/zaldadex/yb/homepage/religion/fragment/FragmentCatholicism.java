package com.zaldadex.yb.homepage.religion.fragment;

import android.support.v4.app.Fragment;

/**
 * 功能描述:天主教文化
 */
public class FragmentCatholicism extends Fragment {
}
