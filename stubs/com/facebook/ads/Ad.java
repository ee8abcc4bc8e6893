// Stand-in for Facebook Audience Network's Ad, which is not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
