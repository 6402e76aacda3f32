package com.zaldadex.yb.homepage.religion.fragment;

/**
 * 功能描述:宗教详情第1页（底栏第1项 rl_make_tuijian），与第5页相同：横幅、报名和分享
 */
public class FragmentReligionDetsils1 extends FragmentReligionDetsils5 {
}
