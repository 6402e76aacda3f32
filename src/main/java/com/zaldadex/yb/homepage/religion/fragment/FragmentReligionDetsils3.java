package com.zaldadex.yb.homepage.religion.fragment;

/**
 * 功能描述:宗教详情第3页（底栏第3项 rl3），与第5页相同：横幅、报名和分享
 */
public class FragmentReligionDetsils3 extends FragmentReligionDetsils5 {
}
