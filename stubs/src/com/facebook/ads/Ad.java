// Stand-in for the Facebook Audience Network SDK's Ad: what a listener is told about.
package com.facebook.ads;

public interface Ad {
}
