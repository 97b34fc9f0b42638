package com.applovin.mediation.adapter.parameters;

/** Stand-in for what MAX hands an adapter to collect its bid token (nothing that the adapter reads). */
public final class MaxAdapterSignalCollectionParameters {
}
