/*
 * Starts pay requests. Ticket, recharge, mobile recharge and product payment each post the session
 * parameters plus their own fields to an aliPay path. notifyAppReturn instead sends a query string
 * by GET, with no session parameters added. Each call passes a tag string and a type token that
 * sets how the reply Result is decoded: ticket, recharge and product payments read a
 * PayDataResponse, mobile recharge reads a String, and the return notice reads no payload.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 支付相关
 */
public class PayService extends BaseService {

    /**
     * 支付宝 门票订单
     * @param activityId
     */
    public static void payTicket (long activityId) {
        RequestParams params = buildSessionParams ();
        params.put ("activity_id", activityId);
        params.put ("category", 2);
        postAsync ("/services/pay/aliPay4Ticket", params, "PayService.EVT_PAY_ALIPAY4RECHARGE_AC", new TicketPayResultRef ());
    }

    /**
     *  阿里app支付返回 ，通知服务器更改支付状态
     * @param string
     */
    public static void notifyAppReturn (String string) {
        // The argument is appended raw after the question mark, so it must already be an encoded
        // query string. A null argument becomes the text "null".
        getAsyncNoParams ("/web/alipay/returnFromApp4Ticket?" + string, "PayService.EVT_NOTIFY_SERVER", new PayNotifyResultRef ());
    }

    /**
     * 支付宝 充值
     * @param fee
     */
    public static void rechargeByAlipay (int fee) {
        RequestParams params = buildSessionParams ();
        params.put ("fee", fee);
        postAsync ("/services/pay/aliPay4Recharge", params, "PayService.EVT_PAY_ALIPAY4RECHARGE", new RechargePayResultRef ());
    }

    /**
     * 支付宝 手机充值
     * @param fee
     */
    public static void rechargeByMobile (int fee) {
        RequestParams params = buildSessionParams ();
        params.put ("fee", fee);
        postAsync ("/services/pay/aliPay4RechargeByMobile", params, "PayService.EVT_PAY_ALIPAY4RECHARGE_BYMOBILE", new MobileRechargeResultRef ());
    }

    /**
     * 支付宝 购买商品
     * @param productId
     * @param addressMd5
     */
    public static void payProduct (long productId, String addressMd5) {
        RequestParams params = buildSessionParams ();
        params.put ("productId", productId);
        params.put ("addressMd5", addressMd5);
        postAsync ("/services/pay/aliPay4Product", params, "PayService.EVT_PAY_ALIPAY4RECHARGE_AD", new ProductPayResultRef ());
    }

}
