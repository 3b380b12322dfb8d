/* Stand-in for the UC game SDK (an outside sign-in and billing service): see cn.uc.gamesdk.UCGameSdk. */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
	private final String payWay;

	public OrderInfo(String payWay) {
		this.payWay = payWay;
	}

	public String getPayWay() {
		return payWay;
	}
}
