/*
 * Starts the game's activity and links it to the Bridge. onCreate sets up the Bridge with the
 * application context, registers this activity as a message handler and initializes maio ads with
 * the activity. handleMessage then opens HintActivity for the hint action alone.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.app.ad.AdMobConfig;
import com.game.escape.Bridge;

import org.cocos2dx.lib.Cocos2dxActivity;

public
class AppActivity extends Cocos2dxActivity implements Bridge.OnMessageHandler {

    @Override
    protected
    void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bridge.getInstance().init(getApplicationContext());
        Bridge.getInstance().addMessageHandler(this);
        AdMobConfig.initMaioAd(this);
    }

    @Override
    public
    void handleMessage(final String message) {
        // Only the hint has a Java screen; the game handles its other actions itself.
        if (Bridge.ACTION_HINT.equals(message)) {
            startActivity(new Intent(this, HintActivity.class));
        }
    }
}
