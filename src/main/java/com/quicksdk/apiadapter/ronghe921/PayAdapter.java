/*
 * Turns a game's order and role data into the parameter map that the channel SDK's pay call
 * expects, and relays the SDK's outcome to QuickSDK's pay notifier. pay stores the order and order
 * id in fields first. The map helpers getOrderId and getGoodsDes and the notifier methods all read
 * those fields, so they describe the most recent pay call. Each outcome method checks for a
 * registered notifier before calling it.
 */
package com.quicksdk.apiadapter.ronghe921;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.PayCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.util.HashMap;

public class PayAdapter implements IPayAdapter {

    /**
     * Order from the latest pay call; null if that call had none.
     */
    private OrderInfo orderInfo;

    /**
     * Order id given to the latest pay call; it may be empty, in which case getOrderId uses the
     * order's CP order id.
     */
    private String orderId;

    private String tag = ActivityAdapter.tag;

    public static PayAdapter getInstance() {
        return AdapterHolder.instance;
    }

    static class AdapterHolder {
        static PayAdapter instance = new PayAdapter();

        private AdapterHolder() {

        }
    }

    @Override
    public void charge(Activity act, OrderInfo order, GameRoleInfo roleInfo) {

    }

    /**
     * 支付
     *
     * @param activity
     * @param orderIds
     * @param subject
     * @param order
     * @param roleInfo
     */
    @Override
    public void pay(final Activity activity, final String orderIds, String subject, OrderInfo order, GameRoleInfo roleInfo) {
        Log.d(tag, "pay");

        // getOrderId, getGoodsDes and the notifier callbacks read these fields. They are set first,
        // so a pay without an order reports no previous order's id.
        this.orderId = orderIds;
        this.orderInfo = order;
        if (order == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            // Fails at once, before any SDK call is made.
            payFailed("\u6ca1\u6709\u8ba2\u5355\u4fe1\u606f");
            return;
        }

        try {

            // Set before the CheckGameRoleInfo getters below are read for the map.
            CheckGameRoleInfo.setGameRoleInfo(roleInfo);

            String serverID = CheckGameRoleInfo.getServerID();
            String productId = order.getGoodsID();
            Log.d(tag, "serverID:" + serverID);
            Log.d(tag, "goodID:" + productId);


            HashMap<String, Object> hmap = new HashMap<String, Object>();
            // Any exception while building the map or calling the SDK is caught below and reported
            // as a failure.
            hmap.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
            hmap.put("role_id", CheckGameRoleInfo.getGameRoleID());
            hmap.put("role_name", CheckGameRoleInfo.getGameRoleName());
            hmap.put("role_level", CheckGameRoleInfo.getGameRoleLevel());
            hmap.put("server_id", serverID);
            hmap.put("server_name",CheckGameRoleInfo.getServerName());
            hmap.put("game_no", getOrderId());
            // The amount in cents, rounded: 6.5 gives "650".
            hmap.put("pay_money", String.valueOf(Math.round(order.getAmount() * 100)));
            // Description, name and product name all get the same getGoodsDes text, just as
            // game_no and ext both carry getOrderId.
            hmap.put("order_desc", getGoodsDes());
            hmap.put("order_name", getGoodsDes());
            hmap.put("product_name", getGoodsDes());
            hmap.put("productId", orderInfo.getGoodsID());
            hmap.put("ext", getOrderId());

            // The error and failure callbacks both end in payFailed(String), with failure adding
            // its code, so code 2 and message "x" become "code:2 msg:x". Success calls
            // paySuccessed and does not use its arguments.
            SDKEntry.getSdkInstance().pay(hmap, new PayCallback() {
                @Override
                public void onPayError(String s) {
                    payFailed(s);
                }

                @Override
                public void onPayFailed(int i, String s) {
                    payFailed("code:" + i + " msg:" + s);
                }

                @Override
                public void onPaySuccess(int i, String s) {
                    paySuccessed();
                }
            }, activity);

        } catch (Exception e) {
            // The exception is reported to ExCollector under the PAY node and also passed to the
            // notifier as a failure.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }


    }

    /**
     * Prefixes the goods name with the count unless the count is 1, so a count of 3 for "Gem"
     * gives "3Gem" and a count of 1 gives "Gem". orderInfo must already be set.
     */
    public String getGoodsDes() {
        String count = orderInfo.getCount() == 1 ? "" : orderInfo.getCount() + "";
        return count + orderInfo.getGoodsName();
    }
    public String getOrderId(){
        // Returns the id passed to pay, or the order's CP order id when that id is null or empty.
        return TextUtils.isEmpty(this.orderId) ? orderInfo.getCpOrderID() : this.orderId;
    }


    /**
     * Joins a fixed callback base with the configured channel type and the product code, separated
     * by a slash.
     */
    public String getCallbackURL() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://callback.sdk.quicksdk.net/callback/");
        sb.append(AppConfig.getInstance().getChannelType() + "/");
        sb.append(AppConfig.getInstance().getProductCode());
        return sb.toString();
    }

    /************************ 回调方法 **************************/

    /**
     * 支付成功
     */
    public void paySuccessed() {
        Log.d(tag, "pay success");
        // Passes the id handed to pay as given, not getOrderId's fallback, together with the CP
        // order id and the order's extra params.
        if (QuickSDK.getInstance().getPayNotifier() != null)
            QuickSDK.getInstance().getPayNotifier().onSuccess(this.orderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
    }

    /**
     * 支付失败
     *
     * @param message
     */
    public void payFailed(String message) {
        Log.e(tag, "pay failed: " + message);

        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // A null message becomes an empty string before it reaches the notifier.
            String errStr = message == null ? "" : message;
            // 订单信息为空时也要能通知失败
            String cpOrderId = orderInfo == null ? "" : orderInfo.getCpOrderID();
            QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderId, errStr, "");
        }
    }

    /**
     * 支付失败
     *
     * @param error
     */
    public void payFailed(Throwable error) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(error);
        // In pay this is reached only after the null-order check, so orderInfo is set; the
        // throwable's message is forwarded as is, even when null.
        if (QuickSDK.getInstance().getPayNotifier() != null)
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), error.getMessage(), "");
    }

    /**
     * 支付取消调用
     */
    public void payCanceled() {
        Log.d(tag, "pay canceled");
        // Reports the cancellation with the CP order id of the latest order.
        if (QuickSDK.getInstance().getPayNotifier() != null)
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
    }

    @Override
    public String getPayParams() {
        return null;
    }
}
