package com.zenrilor.li.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MYDecimalFormat {

    /**
     * At most two decimals, rounded half up, trailing zeros dropped: 9.9 gives "9.9", 10.0 gives
     * "10", 3.456 gives "3.46".
     */
    public static String formatPrice(double price) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(price);
    }
}
