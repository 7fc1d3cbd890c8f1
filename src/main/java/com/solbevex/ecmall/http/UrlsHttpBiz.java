/*
 * Holds the base addresses, reply markers and endpoint URLs shared by the HTTP helper classes. The
 * appapi endpoints already open a query and end in "&" or "?", so their parameters travel in the
 * URL. The new2.0 endpoints carry no query and receive their fields in a POST body. Only API and
 * NOT_MOBILE_API are final. Every other field is a mutable static, so an assignment anywhere
 * changes it for all later requests.
 */
package com.solbevex.ecmall.http;

public class UrlsHttpBiz {
	// API地址
	public final static String API = "https://www.mall.example/mobile/";
	public final static String NOT_MOBILE_API = "https://www.store.example/";
	// 定义成功
	public static String SUCCESS = "{\"code\":\"success\"";
	public static String ERROR = "{\"code\":\"error\"";
	public static String PAY_SUCCESS = "{\"errorCode\":0,\"errorMsg\":\"success\"";
	public static String ORDER_MANAGER_URL = "https://www.mall.example/includes/dacha.php?act=inlogin&user_id=";
	public static String TEA_HORIZON_URL = "http://shijie.mall.example/wap/";
	// 获取商品列表需要用到的接口
	public static String COMMON_GOODS_INFO = API + "appapi/dacha_index_recommend_more.php?key=API_KEY_PLACEHOLDER&sign=SIGN_PLACEHOLDER_1&";
	// 获取短信验证码
	public static String IDENTIFY_CODE = API + "appapi/dacha_duanxin.php?timestamp=1466432769&sign=SIGN_PLACEHOLDER_2&";
	// 注册地址
	public static String REGISTER_URL = API + "appapi/dacha_register.php?timestamp=1466432769&sign=SIGN_PLACEHOLDER_3&";
	// 更改密码
	public static String MODIFY_PASSWORD = API + "appapi/dacha_reset_password.php?timestamp=1466432769&sign=SIGN_PLACEHOLDER_3&";
	// 删除购物车商品
	public static String DELETE_CAR_URL = API + "appapi/dacha_cart_delete.php?key=API_KEY_PLACEHOLDER&sign=SIGN_PLACEHOLDER_1&";
	// 分类
	public static String CLASSIFY_URL = API + "appapi/dacha_category_tree.php?timestamp=1466432769&sign=SIGN_PLACEHOLDER_4&";
	// 获取分类商品列表
	public static String CATDATE_URL = API + "appapi/dacha_goods_list_cat.php?key=API_KEY_PLACEHOLDER&sign=SIGN_PLACEHOLDER_1&";
	// 搜索商品
	public static String SEARCH_GOODS_INFO_ = API + "appapi/dacha_goods_search.php?key=API_KEY_PLACEHOLDER&sign=SIGN_PLACEHOLDER_1&";
	// 微信支付
	public static String WX_PAY_INFO_ = API + "appapi/Wxpay/index.php?key=API_KEY_PLACEHOLDER&sign=SIGN_PLACEHOLDER_1&";
	// 版本更新
	public static String VERSION_UP_URL = API + "appapi/dacha_version.php?";
	// PC登陆
	public static String PC_LOGIN = "https://www.mall.example/user.php?XDEBUG_SESSION_START=ECLIPSE_DBGP";

	// webJson接口
	public static String NEW_COMMON_URL = "https://www.mall.example/mobile/appapi/new2.0/";

	// 登陆接口
	public static String NEW_LOGIN = NEW_COMMON_URL + "login.php";
	// 自动登录
	public static String NEW_OUTO_LOGIN = NEW_COMMON_URL + "autoLogin.php";
	// 个人中心信息
	public static String NEW_LOGIN_INFO = NEW_COMMON_URL + "loginInfo.php";
	// 获取商品信息数据
	public static String NEW_GOOG_INFO = NEW_COMMON_URL + "goodInfo.php";
	// 获取分类信息
	public static String NEW_CLASS = NEW_COMMON_URL + "class.php";
	// 获取分类后的商品信息
	public static String NEW_CLASS_GOODS = NEW_COMMON_URL + "classGoods.php";
	// 搜索
	public static String NEW_SEARCH = NEW_COMMON_URL + "search.php";
	// 主页新的数据
	public static String NEW_HOME = NEW_COMMON_URL + "home.php";
	// 获取收藏信息
	public static String NEW_COLLECTION = NEW_COMMON_URL + "collection.php";
	// 收藏管理
	public static String NEW_COLLECT_MANAGE = NEW_COMMON_URL + "collectManage.php";
	// 地址
	public static String NEW_ADDRESS = NEW_COMMON_URL + "address.php";
	// 添加商品到购物车
	public static String NEW_ADDGOODS_TOCART = NEW_COMMON_URL + "addGoodsToCart.php";
	// 获取购物车的信息
	public static String NEW_SHOPPING_CART = NEW_COMMON_URL + "shoppingCart.php";
	// 确认订单信息
	public static String NEW_CONFIRM_ORDER = NEW_COMMON_URL + "confirmOrder.php";
	// 获取全部订单
	public static String NEW_ALL_ORDER = NEW_COMMON_URL + "allOrder.php";
	// 订单管理
	public static String New_ORDER_MANAGER = NEW_COMMON_URL + "orderManager.php";
	// 提交订单信息
	public static String NEW_ADD_ORDER = NEW_COMMON_URL + "addOrder.php";
	// 获取单个订单的信息
	public static String NEW_ORDER_INFO = NEW_COMMON_URL + "orderInfo.php";
	// 地址管理
	public static String NEW_ADDRESS_MANAGER = NEW_COMMON_URL + "addressManager.php";
	// 查看物流信息
	public static String NEW_LOGISTICS_DETAILS = NEW_COMMON_URL + "logisticsDetails.php";
}
