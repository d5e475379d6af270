package com.welvodor.breader.commonlib.advertisement.adn;

/** Extra parameters for an adapter's fragment. */
public interface AdnFragmentParams {
}
