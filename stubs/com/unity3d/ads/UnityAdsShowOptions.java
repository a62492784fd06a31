// Stand-in for the Unity Ads SDK, an ad service that no registry here serves.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
