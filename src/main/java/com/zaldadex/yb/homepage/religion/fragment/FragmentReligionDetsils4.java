package com.zaldadex.yb.homepage.religion.fragment;

/**
 * 功能描述:宗教详情第4页（底栏第4项 rl_shuohuo），与第5页相同：横幅、报名和分享
 */
public class FragmentReligionDetsils4 extends FragmentReligionDetsils5 {
}
