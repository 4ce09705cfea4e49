/* Stand-in for the Facebook Audience Network SDK: not rebuilt; nothing ever loads. */
package com.facebook.ads;

public interface Ad {
}
