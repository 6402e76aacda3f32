package com.zaldadex.yb.homepage.religion.fragment;

/**
 * 功能描述:宗教详情第2页（底栏第2项 rl_make_service），与第5页相同：横幅、报名和分享
 */
public class FragmentReligionDetsils2 extends FragmentReligionDetsils5 {
}
