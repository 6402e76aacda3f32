package com.zaldadex.yb.lisenter;

/**
 * 数据改变的监听借口,用于当单品,店铺,全选选中状态改变时,数据相对应的增,删,改操作所要实现的的方法
 * 
 */
public interface OnShoppingCartChangeListener {
	
	
	/**
	 * 数据有所增减或者改变时,需要向服务器提交新的数据
	 * @param method 请求服务器所需的方法
	 * @param cartId 		单品所对应的id
	 */
	public void onDataChange(String method, String cartId);
	
	/**
	 * 当单品,店铺,全选状态改变的时候，显示在Fragment底部的如,商品总价，邮费，活动及支付总价将随之改变
	 */
	public void onSelectItem(boolean allowBuy);

}
