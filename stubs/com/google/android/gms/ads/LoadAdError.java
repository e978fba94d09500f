// Stand-in for Google Mobile Ads: the error a load answers with (always "no fill" here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
