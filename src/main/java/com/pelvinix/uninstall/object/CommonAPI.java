/*
 * Public static endpoint URL strings; nothing in this class assigns them, so each stays null until
 * some code sets it.
 */
package com.pelvinix.uninstall.object;

public class CommonAPI {
	public static String getCouponFreeUrl;//获取优惠券的接口
	public static String indexUrl;//首页
	public static String hotProductUrl;//热销商品接口
	public static String shoppingGuideUrl;//导购
	public static String searchUrl;//搜索
	public static String itaoUrl;
	public static String bestSellingUrl;// 最佳销量
	public static String weeklyBestSellingUrl;// 一周热卖
	public static String superDealsUrl;// 超级精选
}
