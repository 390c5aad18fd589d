/*
 * Stand-in for Google's AdMob ad request, which no open registry serves. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
