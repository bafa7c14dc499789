/*
 * Holds the relative request paths of the shop backend as string constants, which callers pass to
 * SignedApi.request or requestOn. Each path is joined straight onto a host string with no
 * separator added, and none of them starts with a slash, so the host passed in must supply the
 * slash. Segments in braces, such as {productId}, are placeholders that SignedApi.resolveUrl
 * replaces from the JSON in the request's path parameter. The unresolved template, not the filled
 * URL, is what SignedApi signs. The version segment (v1 to v5) is part of each string, so moving
 * an endpoint to another version means editing its constant here.
 */
package com.ralvebex.tech.api;

/**
 * 公共请求路径
 */

public class ApiPaths {
    /**
     * Both {productId} and {skuId} must be keys in the path JSON: with
     * {"productId":"12","skuId":"3"} this becomes shop/api/v1/product/share/12/3. A key missing
     * from that JSON leaves its braces in the URL as they are.
     */
    public static final String shareProduct = "shop/api/v1/product/share/{productId}/{skuId}";//分享商品

    public static final String addAddress = "shop/api/v1/user/address/add";
    public static final String modifyAddress = "shop/api/v1/user/address/modify";
    /**
     * The {addressId} placeholder is filled from the path JSON. The add and modify address paths
     * above take no placeholder.
     */
    public static final String addressDetail = "shop/api/v1/user/address/{addressId}";//获取指定收货地址信息

    public static final String addressList = "shop/api/v1/user/addresses";//获取收货地址列表

    public static final String createOrder = "shop/api/v1/order/create";//创建订单
    public static final String payAlipay = "shop/api/v1/pay/alipay";//支付宝支付

    public static final String orderList = "shop/api/v1/order/list";//订单列表
    public static final String refundList = "shop/api/v1/order/refund/list";//售后订单列表
    /**
     * {orderId} is filled from the path JSON. The cancel, receive and trace paths below carry no
     * placeholder.
     */
    public static final String orderDetail = "shop/api/v1/order/{orderId}";//订单详情
    public static final String cancelOrder = "shop/api/v1/order/cancel";//取消订单
    public static final String receiveOrder = "shop/api/v1/order/receive";//确认收货
    public static final String orderTrace = "shop/api/v1/order/trace";//物流跟踪

    public static final String uploadFile = "shop/api/v1/file/upload";//文件上传
    public static final String countryCodes = "shop/api/v1/user/countryCode2";
    public static final String sendPasswordMail = "shop/api/v1/user/password/modify/mail/send2";//发送邮件重置密码

    /**
     * Version segments differ within one area, such as this v2 order count beside the v1 order
     * paths. The version is addressed only through the segment written in the string.
     */
    public static final String orderCountV2 = "shop/api/v2/order/count";//订单数量v2
    public static final String messageUnreadCount = "shop/api/v2/message/no-read-count";//获取消息未读数量
    public static final String messageList = "shop/api/v2/message/list";//获取消息列表
    public static final String registerUser = "shop/api/v2/user/register";//用户注册
    public static final String productBrands = "shop/api/v2/product/brands";//商品品牌列表


    /**
     * The bankcard and wallet paths sit under v5/institution rather than under the user or order
     * segments.
     */
    public static final String addBankcard = "shop/api/v5/institution/bankcard/add";//添加银行卡
    public static final String modifyBankcard = "shop/api/v5/institution/bankcard/modify";//修改银行卡
    public static final String deleteBankcard = "shop/api/v5/institution/bankcard/delete";//删除银行卡
    public static final String bankcardInfo = "shop/api/v5/institution/bankcard/info";//获取银行卡详情
    public static final String bankcardList = "shop/api/v5/institution/bankcard/list";//获取银行卡列表

    /**
     * Unlike every other path here, this one has no shop/api prefix or version segment, so it
     * resolves directly under the host it is sent to.
     */
    public static final String globalInit = "global/init";//获取国家列表，币种信息,城市名称自动定位,开屏页面

    public static final String walletDraw = "shop/api/v5/institution/wallet/draw";//在线提现接口
    public static final String walletDraws = "shop/api/v5/institution/wallet/draws";//获取提现记录
    public static final String walletStatistics = "shop/api/v5/institution/wallet/statistics";//获取提现统计
    public static final String walletReward = "shop/api/v5/institution/wallet/reward";//提现设置

    public static final String ipAddress = "shop/api/v5/ip";

    public static final String userToken = "shop/api/v1/user/token";//登录
    public static final String logout = "shop/api/v1/user/loginout";//登出
    public static final String smsVcode = "shop/api/v1/sms/vcode";//发送验证码
    public static final String modifyPassword = "shop/api/v1/user/password/modify";//修改密码
    public static final String modifyUserInfo = "shop/api/v1/user/info/modify";//修改管理员信息
    public static final String userInfo = "shop/api/v1/user/info";//管理员信息

    public static final String home = "shop/api/v3/home";//获取首页数据

    public static final String productFilters = "shop/api/v3/product/filters";//商品筛选只针对全部商品

    public static final String collectionFilters = "shop/api/v1/product/collections/filters";//收藏筛选只针对收藏商品

    /**
     * {productId} here names the product being collected, while deleteCollection below expects a
     * different key, collectionId, in the path JSON.
     */
    public static final String collectProduct = "shop/api/v1/product/collect/{productId}";//收藏产品

    public static final String deleteCollection = "shop/api/v1/collection/delete/{collectionId}";//删除收藏

    public static final String productCount = "shop/api/v1/product/count";//获取指定分类商品数量

    public static final String collectionCount = "shop/api/v1/product/collections/count"; //获取指定分类收藏产品数量

    public static final String cartList = "shop/api/v1/cart/list"; //获取购物车列表

    public static final String updateCart = "shop/api/v1/cart/update";//修改购物车商品

    public static final String addToCart = "shop/api/v1/cart/add"; //添加到购物车

    public static final String checkout = "shop/api/v1/order/checkout"; //核算一次订单结算数据

    public static final String deleteCartList = "shop/api/v1/cart/list/delete"; //清空购物车

    public static final String deleteCart = "shop/api/v1/cart/delete";//批量删除购物车项目

    public static final String cartCount = "shop/api/v1/cart/count";//获取购物车商品种类数

    public static final String searchProduct = "shop/api/v1/product/search";//根据关键词搜索商品

    public static final String searchCollections = "shop/api/v1/product/collections/search";//根据关键词搜索收藏列表

    public static final String productSorts = "shop/api/v1/product/sorts";//获取商品供选择的排序方式

    public static final String collectionSorts = "shop/api/v1/product/collections/sorts";//获取收藏供选择的排序方式

    /**
     * Filled from the path JSON key productId, the same key used by shareProduct and
     * collectProduct, so one path object serves all three.
     */
    public static final String productDetail = "shop/api/v1/product/{productId}";//获取商品详情

}
