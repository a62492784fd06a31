// Stand-in for the Audience Network SDK, an ad service that no registry here serves.
package com.facebook.ads;

public interface Ad {
}
