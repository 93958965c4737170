/*
 * Holds one SKU's product details together with its owned purchase, as filled in by
 * `BillingHelper.queryGoogleSKU`; either field may stay null.
 */
package com.bravalio.platform.android.google.utils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

public class GoogleSKU {

  private SkuDetails skuDetails = null;
  private Purchase parchase = null;

  public SkuDetails getSkuDetails() {
    return skuDetails;
  }

  public void setSkuDetails(SkuDetails skuDetails) {
    this.skuDetails = skuDetails;
  }

  public Purchase getParchase() {
    return parchase;
  }

  public void setParchase(Purchase parchase) {
    this.parchase = parchase;
  }
}
