package com.zenrilor.li.network;

import com.zenrilor.li.dto.BaseDTO;

/**
 * Receives the outcome of one request on the main thread; override what you need.
 * onRequestFinish runs after each of the other outcomes, unless the answer is stale.
 */
public class HttpDelegate<T> {

    public void onRequestSuccess(T result) {
    }

    public void onRequestError(BaseDTO error) {
    }

    public void onNetworkFailure(Exception e) {
    }

    public void onRequestFinish() {
    }

    /**
     * Whether the answer is no longer wanted; then none of the methods above is called.
     */
    protected boolean isStale() {
        return false;
    }

    /**
     * Whether an error's msg is shown as a toast.
     */
    protected boolean needShowError() {
        return true;
    }
}
