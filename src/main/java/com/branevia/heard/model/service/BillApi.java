/*
 * Declares billing endpoints for Retrofit, covering purchases, orders, VIP products, wallet
 * balance and top-ups, discounts, order submission and borrowing. Each method maps to one POST
 * path relative to the Retrofit base URL. It returns an RxJava Observable that sends the request
 * only when subscribed and emits the parsed response type. Form keys are sent exactly as written,
 * so suffixes such as -LONG and -INT are part of the key the server receives. Several paths have
 * two overloads that send different fields, and callers pick one by argument list.
 */
package com.branevia.heard.model.service;

import android.support.annotation.NonNull;

import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.utils.rxjava.response.AlreadyBuyResponse;
import com.branevia.heard.utils.rxjava.response.BorrowHistoryResponse;
import com.branevia.heard.utils.rxjava.response.BuyRecordResponse;
import com.branevia.heard.utils.rxjava.response.DiscountResponse;
import com.branevia.heard.utils.rxjava.response.MyBorrowResponse;
import com.branevia.heard.utils.rxjava.response.MyWalletResponse;
import com.branevia.heard.utils.rxjava.response.PayResponse;
import com.branevia.heard.utils.rxjava.response.UptoRecordResponse;
import com.branevia.heard.utils.rxjava.response.VipResponse;
import com.branevia.heard.utils.rxjava.response.VipStateResponse;
import com.branevia.heard.utils.rxjava.response.WalletUptoResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * <p>Package: com.branevia.heard.model.service</p>
 * <p>
 * <p>计费相关接口</p>
 */
public interface BillApi {
    /*************我的订单*************/
    /**
     * 查询已购列表
     */
    @POST("bill/v1/order_buy")
    @FormUrlEncoded
    Observable<AlreadyBuyResponse> alreadyBuy(@NonNull @Field("user_id-LONG") Long user_id);

    @POST("bill/v1/order_buy")
    Observable<AlreadyBuyResponse> alreadyBuy();

    /**
     * 查询订单记录
     */
    @POST("bill/v1/order_record")
    Observable<BuyRecordResponse> buyRecord();

    /**
     * 获取用户会员状态
     */
    @POST("bill/v1/vip/getUserVip")
    Observable<VipStateResponse> vip();

    /**
     * 查询会员支付产品
     * @param product_type 分类类型
     */
    @POST("bill/v1/vip/query")
    @FormUrlEncoded
    Observable<VipResponse> vipList(@NonNull @Field("type")String product_type);

    /**
     * 余额：查询钱包
     */
    @POST("bill/v1/card/query")
    @FormUrlEncoded
    Observable<WalletUptoResponse> upToQuery(@NonNull @Field("card_type")String card_type);

    /**
     * 余额：我的钱包
     */
    @POST("bill/v1/balance")
    @FormUrlEncoded
    Observable<MyWalletResponse> myWallet(@NonNull @Field("wallet_type")String wallet_type);

    /**
     * 余额：充值记录
     */
    @POST("bill/v1/pay_record")
    @FormUrlEncoded
    Observable<UptoRecordResponse> uptoRecord(@NonNull @Field("wallet_type")String wallet_type);

    /**
     * 获取活动折扣
     */
    @POST("bill/v1/order_activity")
    Observable<DiscountResponse> discount();

    /*************订单支付*************/
    /**
     * 提交订单
     *
     * @param order_type 订单类型
     * @param product_id 产品id
     * @param product_name 产品名字
     * @param pay_way 支付渠道
     * @param discount_id 折扣id
     */

    @POST("bill/v1/order_submit")
    @FormUrlEncoded
    Observable<PayResponse> buyTingBi(@NonNull @Field("order_type")String order_type, @NonNull @Field("product_id")String product_id,
                                      @NonNull @Field("product_name")String product_name, @NonNull @Field("pay_way")String pay_way, @Field("discount_id")String discount_id);

    /**
     * 提交订单
     *
     * @param order_type 订单类型
     * @param product_id 产品id
     * @param product_name 产品名字
     * @param pay_way 支付渠道
     */
    @POST("bill/v1/order_submit")
    @FormUrlEncoded
    Observable<PayResponse> buyTingBi(@NonNull @Field("order_type")String order_type, @NonNull @Field("product_id")String product_id,
                                      @NonNull @Field("product_name")String product_name, @NonNull @Field("pay_way")String pay_way);

    /*************借书*************/
    /**
     * 用户资源借用方法
     *
     * @param source         借用来源
     * @param channel_id     借用资源的频道id
     * @param auto_store_day 借用天数
     * @param borrow_price   借用价格
     */
    @POST("bill/v1/borrow/add")
    @FormUrlEncoded
    Observable<HttpResponse> borrowAdd(@Field("source")String source, @Field("channel_id")String channel_id, @Field("auto_store_day-INT")int auto_store_day, @Field("borrow_price")String borrow_price);

    /**
     * 正在借阅
     *
     */
    @POST("bill/v1/borrow/get")
    @FormUrlEncoded
    Observable<MyBorrowResponse> borrowing(@Field("user_id-LONG") Long user_id);

    /**
     * 正在借阅
     *
     */
    @POST("bill/v1/borrow/get")
    Observable<MyBorrowResponse> borrowing();

    /**
     * 借阅归还
     */
    @POST("bill/v1/borrow/restore")
    @FormUrlEncoded
    Observable<HttpResponse> borrowReturn(@NonNull @Field("borrow_id") String borrow_id);

    /**
     * 个人借阅历史
     */
    @POST("bill/v1/borrow/getHistory")
    @FormUrlEncoded
    Observable<BorrowHistoryResponse> borrowHistory(@Field("source")String source, @Field("start-INT") int start, @Field("limit-INT") int limit);

    /**
     * 家庭成员借阅历史
     */
    @POST("bill/v1/borrow/getHistory")
    @FormUrlEncoded
    Observable<BorrowHistoryResponse> familyBorrowHistory(@Field("user_id-LONG") Long user_id, @Field("start-INT") int start, @Field("limit-INT") int limit);

}
