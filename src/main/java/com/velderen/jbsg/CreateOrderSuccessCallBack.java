package com.velderen.jbsg;

/**
 * 创建订单成功后的回调
 */
public interface CreateOrderSuccessCallBack {
	/**
	 * @param orderId 订单id用于调起支付
	 * @param money 充值金额
	 */
	void oncreateOrderSuccess(int orderId, int userId, int roleId, int serverId, int money, String roleName);
}
