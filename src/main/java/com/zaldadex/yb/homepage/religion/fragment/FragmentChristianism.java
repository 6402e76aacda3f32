package com.zaldadex.yb.homepage.religion.fragment;

import android.support.v4.app.Fragment;

/**
 * 功能描述:基督教文化
 */
public class FragmentChristianism extends Fragment {
}
