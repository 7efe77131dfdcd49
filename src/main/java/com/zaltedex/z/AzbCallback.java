package com.zaltedex.z;

/**
 *
 * pay callback
 *
 */

public interface AzbCallback {
    /**
     * This function will call after pay finished
     * @param result the pay result
     */
    void onPayFinished(PayResult result);
}
