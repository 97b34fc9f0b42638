package com.applovin.mediation.adapter.listeners;

/** Stand-in for MAX's listener of an adapter's bid token (signal). */
public interface MaxSignalCollectionListener {
    void onSignalCollected(String signal);

    void onSignalCollectionFailed(String errorMessage);
}
