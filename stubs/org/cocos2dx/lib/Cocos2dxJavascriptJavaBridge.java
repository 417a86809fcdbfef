// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge: the engine would run
// each script in the game's JavaScript; here each one is written to android.util.Log under the tag "evalString".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("evalString", script);
    }
}
