package pay;

/**
 * Stand-in for the WeChat Pay and Alipay billing services, which can't be had here: it takes no
 * money and answers "unpaid". Only a test's own call to setPaid(true) makes it answer "paid".
 */
public class Payment {

	private static boolean paid = false;

	public static void setPaid(boolean p) {
		paid = p;
	}

	/** 支付一笔订单，返回是否已支付 */
	public static boolean pay(String outTradeNo, double totalFee, String body) {
		return paid;
	}
}
