package com.bridetra.platform.single.pay;

// the pay views a payment can open
public class PayViewType {
	public static final int VT_PayMainOtherView = 1;
	public static final int VT_PayMainSMSView = 2;
	public static final int VT_PayCPWoShopView = 3;
	public static final int VT_PayYBKView = 4;
}
