/*
 * Constant values for payment screens: name and service phone strings, six fee code strings, a
 * channel link, item positions 0 to 5 and a more-games position of 6.
 */
package com.obvitix.darkfire.pay;

public class ChannelConst {
	/**
	 * 应用名称
	 */
	public static final String GAME_NAME = "星际X战警";
	/**
	 * 客服电话
	 */
	public static final String SERVICES_PHONE = "010-00000000";
	/**
	 * 计费代码
	 */
	public static final String [] FEE_NNME={
		"001","007","003","004","005","006"
	};
	/**
	 * 渠道连接
	 */
	public static final String CHANNEL_LINK = "http://g.10086.cn/a/?utm=pl3";
	/**
	 * 商品位置
	 */
	public static final int PAY_IDX0 = 0;
	public static final int PAY_IDX1 = 1;
	public static final int PAY_IDX2 = 2;
	public static final int PAY_IDX3 = 3;
	public static final int PAY_IDX4 = 4;
	public static final int PAY_IDX5 = 5;
	/**
	 * 更多游戏位置
	 */
	public static final int MENU_IDX0 = 6;
}
