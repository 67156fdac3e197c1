/*
 * Stand-in for the Google Mobile Ads request and its builder (play-services-ads is not served
 * here). It only keeps what it is given; AdView never sends it anywhere.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    final List<String> testDevices;
    final boolean childDirected;

    AdRequest(Builder builder) {
        testDevices = builder.testDevices;
        childDirected = builder.childDirected;
    }

    public static class Builder {

        final List<String> testDevices = new ArrayList<>();
        boolean childDirected;

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
