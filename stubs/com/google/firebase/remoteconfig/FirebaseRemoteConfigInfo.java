// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (Firebase Remote Config), the type of
// FirebaseRemoteConfig.getInfo(): only what AppActivity_ocean uses.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {

    FirebaseRemoteConfigSettings getConfigSettings();
}
