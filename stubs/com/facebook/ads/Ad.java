/*
 * Stand-in for Audience Network (com.facebook.ads), an ad service that is not rebuilt here and not
 * served by the registries: only the members the compass screens call. Its interstitial is a blank
 * ad that loads at once and closes as soon as it is shown.
 */
package com.facebook.ads;

public interface Ad {
}
