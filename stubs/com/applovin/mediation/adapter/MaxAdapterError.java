package com.applovin.mediation.adapter;

/** Stand-in for the error that a MAX mediation adapter reports: a code and a message. */
public final class MaxAdapterError {
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-1, "Unspecified");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No Fill");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(-2, "No Connection");
    public static final MaxAdapterError SERVER_ERROR = new MaxAdapterError(-3, "Server Error");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(-4, "Internal Error");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{code=" + code + ", message=" + message + "}";
    }
}
