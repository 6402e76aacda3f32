package com.zaldadex.yb.huanxin.db;

/**
 * 环信的邀请消息表；钱包页只把它声明成字段，没有用到
 */
public class InviteMessgeDao {
}
