package com.welvebex.cameratranslate.utils.purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases found by IabHelper.queryInventoryAsync, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /**
     * Null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
