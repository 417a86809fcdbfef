// Stand-in for com.vungle.mediation.VungleInterstitialAdapter (Vungle's AdMob mediation adapter):
// AppActivity_ocean names only its class.
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
