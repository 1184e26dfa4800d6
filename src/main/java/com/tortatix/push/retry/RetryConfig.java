/*
 * Immutable pair holding the number of retries allowed in a stage and the delay in milliseconds
 * between them. Values are set only through `Builder`, and any builder field left unset is 0.
 */
package com.tortatix.push.retry;

public class RetryConfig {
    private int maxRetries;

    private long delayMillis;

    private RetryConfig(Builder builder) {
        maxRetries = builder.maxRetries;
        delayMillis = builder.delayMillis;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public static class Builder {
        private int maxRetries;

        private long delayMillis;

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setDelayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        /**
         * Copies the builder's current values, so one builder can produce several configs.
         */
        public RetryConfig build() {
            return new RetryConfig(this);
        }
    }
}
