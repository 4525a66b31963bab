// Stand-in for the game's native side, which can't be had here: a Robolectric shadow of Bridge's
// native methods. It keeps the part the player has reached (1 at start) and the last page asked for.
package com.game.escape;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Bridge.class)
public
class ShadowBridge {
    private int part = 1;
    private String page;

    @Implementation
    protected
    void resetGame() {
        part = 1;
    }

    @Implementation
    protected
    int currentFinishPart() {
        return part;
    }

    @Implementation
    protected
    void gotoPage(final String page) {
        this.page = page;
    }

    public
    void setPart(final int part) {
        this.part = part;
    }

    public
    String getPage() {
        return page;
    }
}
