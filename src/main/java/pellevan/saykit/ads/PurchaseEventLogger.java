/*
 * Sends purchase events to FacebookEventLogger with USD currency parameters, and forwards logger,
 * analytics and extras getters to a ServiceContainer. Each method builds a parameter map, copies
 * it into an Android Bundle, and passes the event name, amount and bundle to logFacebookEvent.
 */
package pellevan.saykit.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PurchaseEventLogger implements MarkerInterface, AnalyticsComponent {

    public final AnalyticsComponent delegate;

    public PurchaseEventLogger(ServiceContainer services) {
        this.delegate = services;
    }

    @Override
    public final FacebookEventLogger getFacebookLogger() {
        return delegate.getFacebookLogger();
    }

    @Override
    public final Logger getLogger() {
        return delegate.getLogger();
    }

    public final void logPurchase(double amount) {
        // LinkedHashMap keeps insertion order, so the bundle is filled with the content type
        // first, then the currency.
        Map<String, Object> logParams = new LinkedHashMap<>();
        logParams.put("fb_content_type", "product");
        logParams.put("fb_currency", "USD");
        FacebookEventLogger facebookLogger = delegate.getFacebookLogger();
        String eventName = "fb_mobile_purchase";
        Map params = logParams;
        // Float and Integer values keep their type, anything else is stored as a string (or null)
        Bundle facebookParams = new Bundle();
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Float) {
                facebookParams.putFloat((String) entry.getKey(), ((Number) value).floatValue());
            } else if (value instanceof Integer) {
                facebookParams.putInt((String) entry.getKey(), ((Number) value).intValue());
            } else {
                // Every value in this map is a String, so both entries take this branch.
                facebookParams.putString((String) entry.getKey(), value instanceof String ? (String) value : null);
            }
        }
        facebookLogger.logFacebookEvent(eventName, amount, facebookParams);
        // Calls flush on the wrapped logger right after logging; logPurchaseEvent below makes no
        // such call.
        delegate.getFacebookLogger().facebookLogger.flush();
    }

    /**
     * Logs under the caller's event name with only the currency parameter, so no content type is
     * attached.
     */
    public final void logPurchaseEvent(String eventName, double price) {
        Map<String, Object> logParams = new LinkedHashMap<>();
        logParams.put("fb_currency", "USD");
        FacebookEventLogger facebookLogger = delegate.getFacebookLogger();
        String wrapEventName = eventName;
        Map params = logParams;
        Bundle facebookParams = new Bundle();
        // Same conversion as in logPurchase; the single currency string lands in putString.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Float) {
                facebookParams.putFloat((String) entry.getKey(), ((Number) value).floatValue());
            } else if (value instanceof Integer) {
                facebookParams.putInt((String) entry.getKey(), ((Number) value).intValue());
            } else {
                facebookParams.putString((String) entry.getKey(), value instanceof String ? (String) value : null);
            }
        }
        facebookLogger.logFacebookEvent(wrapEventName, price, facebookParams);
    }

    @Override
    public final ForwardingCoroutineComponents getAnalytics() {
        return delegate.getAnalytics();
    }

    @Override
    public final FirebaseAnalyticsWrapper getExtras() {
        return delegate.getExtras();
    }
}
