/*
 * Holds an order's status, order number and creation time. All three are kept as strings with
 * plain getters and setters, and toString prints all three.
 */
package com.pelveno.fitpasscustom.bean;

public class OrderInfo {
	private String orderStatus;//订单状态
	private String orderString;//订单号码
	private String createTime; //创建时间
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderString() {
		return orderString;
	}
	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	@Override
	public String toString() {
		return "OrderInfo [orderStatus=" + orderStatus + ", orderString="
				+ orderString + ", createTime=" + createTime + "]";
	}
	
}
