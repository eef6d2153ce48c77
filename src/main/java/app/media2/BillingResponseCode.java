/*
 * Maps the nine billing result codes 0 to 8 to enum constants and back. Each constant keeps its
 * int code and adds itself to a shared map as it is built, so fromCode can turn a raw int into a
 * constant.
 */
package app.media2;

import java.util.HashMap;

public enum BillingResponseCode {
    BILLING_RESPONSE_RESULT_OK(0),
    BILLING_RESPONSE_RESULT_USER_CANCELED(1),
    BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE(2),
    BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE(3),
    BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE(4),
    BILLING_RESPONSE_RESULT_DEVELOPER_ERROR(5),
    BILLING_RESPONSE_RESULT_ERROR(6),
    BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED(7),
    BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED(8);
 
    public int code;
 
    private BillingResponseCode(int code) {
        this.code = code;
        // Each constant registers itself for lookup by its code
        BillingResponseCode.lookupMap().put(code, this);
    }

    /**
     * Builds a new array on every call, in declaration order.
     */
    public static BillingResponseCode[] allValues() {
        return new BillingResponseCode[] {
            BILLING_RESPONSE_RESULT_OK,
            BILLING_RESPONSE_RESULT_USER_CANCELED,
            BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE,
            BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
            BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
            BILLING_RESPONSE_RESULT_DEVELOPER_ERROR,
            BILLING_RESPONSE_RESULT_ERROR,
            BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED,
            BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED
        };
    }
 
    public static BillingResponseCode fromCode(int code) {
        // Example: fromCode(7) gives BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, while a code with
        // no constant, such as 9, gives null.
        return (BillingResponseCode) lookupMap().get(code);
    }

    public static HashMap lookup;

    public static HashMap lookupMap() {
        // The map is created on first call instead of by a field initializer. The constructors
        // call this while the class is still initializing, and an initializer on lookup would run
        // after them and replace the filled map with an empty one.
        if (lookup == null) {
            synchronized(BillingResponseCode.class) {
                if (lookup == null) {
                    lookup = new HashMap<Integer, BillingResponseCode>();
                }
            }
        }
        return lookup;
    }
}
