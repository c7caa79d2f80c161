/*
 * Keeps a product's data in public fields and derives display text from them: the first picture,
 * or an empty string when pics is null or empty, and the market and sale prices formatted through
 * MYDecimalFormat.
 */
package com.zenrilor.li.model.home;

import com.zenrilor.li.model.MYData;
import com.zenrilor.li.utils.MYDecimalFormat;

import java.util.ArrayList;

/**
 * One product of the product lists and of the product detail; id and goodsId open its detail.
 */
public class MYProductInfo extends MYData {

    public String goodsId;
    public String title;
    public String desc;
    public ArrayList<String> pics;
    public double coupon;
    public double commission;
    public double market_price;
    public double sale_price;
    public int two_hours_sales;

    public String getFirstPic() {
        if (pics == null || pics.isEmpty()) {
            return "";
        }
        return pics.get(0);
    }

    public int getTwoHoursSales() {
        return two_hours_sales;
    }

    /**
     * For example, 19.999 gives "20" and 12.5 gives "12.5".
     */
    public String getMarketPrice() {
        return MYDecimalFormat.formatPrice(market_price);
    }

    public String getSalePrice() {
        return MYDecimalFormat.formatPrice(sale_price);
    }
}
