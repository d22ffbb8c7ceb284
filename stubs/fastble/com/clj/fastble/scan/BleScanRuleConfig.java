// Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble), not served by any registry: the settings of a scan.
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private final long scanTimeOut;

    private BleScanRuleConfig(Builder builder) {
        this.scanTimeOut = builder.scanTimeOut;
    }

    /** In milliseconds. */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private long scanTimeOut = 10000;

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(this);
        }
    }
}
