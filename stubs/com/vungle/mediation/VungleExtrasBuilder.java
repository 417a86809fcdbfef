// Stand-in for com.vungle.mediation.VungleExtrasBuilder (Vungle's AdMob mediation adapter): only what
// AppActivity_ocean uses.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {

    private final String[] placements;

    public VungleExtrasBuilder(String[] placements) {
        this.placements = placements;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putStringArray("placements", placements);
        return extras;
    }
}
