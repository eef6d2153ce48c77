// Stand-in for the Facebook Audience Network (audience-network-sdk, not served): an ad, as its listeners are told of it.
package com.facebook.ads;

public interface Ad {
}
