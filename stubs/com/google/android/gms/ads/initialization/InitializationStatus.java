// Stand-in for Google Mobile Ads (not served by the registry): what MobileAds.initialize
// reports to its listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
