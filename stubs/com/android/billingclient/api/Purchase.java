// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing Library 1.x): AppActivity_ocean
// reads none of its members.
package com.android.billingclient.api;

public class Purchase {
}
