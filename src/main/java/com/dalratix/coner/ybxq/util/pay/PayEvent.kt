package com.dalratix.coner.ybxq.util.pay

/**
 * The outcome of a payment, posted on EventBus: type 0 paid; 1 not paid (failed or no payment
 * app); 2 cancelled by the user.
 */
class PayEvent(var type: Int)
