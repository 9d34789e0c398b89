package com.adsdk;

/**
 * A page's withdrawal argument.
 */
public class WithdrawRequest {
    public String amount;
}
