package com.alralor.sim.game.box.util;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/** Hands the game's app events to Facebook's AppEventsLogger. */
public class FbEventHelper {
    public static void logEvent(AppEventsLogger logger, String eventName) {
        logger.logEvent(eventName);
    }

    public static void logEvent(AppEventsLogger logger, String eventName, String paramsKey, String paramsValue) {
        Bundle params = new Bundle();
        params.putString(paramsKey, paramsValue);
        logger.logEvent(eventName, params);
    }

    /** valueToSum is the amount in USD; paramsString goes along as the purchase's params. */
    public static void logPurchase(AppEventsLogger logger, String valueToSum, String paramsString) {
        Bundle params = new Bundle();
        params.putString("params", paramsString);
        try {
            logger.logPurchase(new BigDecimal(valueToSum), Currency.getInstance("USD"), params);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
