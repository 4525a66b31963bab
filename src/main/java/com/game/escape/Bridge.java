/*
 * Connects the native game engine to Java through a process-wide singleton. Strings sent from
 * native code are reposted onto the Handler's thread and passed to weakly held listeners. The
 * class also stores boolean flags in the private "escape" shared preferences and lists JSON asset
 * files for native code. init must be given a Context first, because the preference methods use
 * the stored Context without a null check and nativeGetJsonFiles returns null without one.
 */
package com.game.escape;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public
class Bridge implements Handler.Callback {
    public static final String ACTION_RESET_GAME = "reset-game";
    public static final String ACTION_GAME_OVER = "game-over";
    public static final String ACTION_HINT = "show-hint";
    public static final String ACTION_GOTO_HOME = "goto-home";
    public static final String ACTION_COMMENT = "goto-comment";

    public static final String DID_ENTER_GAME = "did-enter-game";
    public static final String DID_ENTER_HOME = "did-enter-home";

    public static final String PAGE_HOME = "home";

    // Below API 21 (Lollipop) the Holo light dialog theme is used, and from 21 on the Material
    // light alert theme.
    public static final
    int ALERT_THEME_RES_ID = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
            android.R.style.Theme_Holo_Light_Dialog :
            android.R.style.Theme_Material_Light_Dialog_Alert;

    public interface OnMessageHandler {
        void handleMessage(final String message);
    }

    private static final Bridge instance = new Bridge();

    // Weak references mean a registration does not keep a listener such as an activity alive.
    // Cleared entries are purged on each add and each dispatch.
    private final ArrayList<WeakReference<OnMessageHandler>> handlerList = new ArrayList<>();
    private Context applicationContext;

    // A Handler built without a Looper binds to the looper of the thread that creates it, here the
    // thread that initialises the class.
    private final Handler handler = new Handler(this);

    private
    Bridge() {

    }

    public static
    Bridge getInstance() {
        return instance;
    }

    public
    void addMessageHandler(OnMessageHandler handler) {
        // Null is ignored. A listener already present (compared by identity) is not added twice.
        if (null == handler) {
            return;
        }
        synchronized (handlerList) {
            if (!checkHandlerList(handler)) {
                handlerList.add(new WeakReference<>(handler));
            }
        }

    }

    // 返回列表中是否存在某handler，并清除已经无效的handler
    private
    boolean checkHandlerList(OnMessageHandler willInsert) {
        boolean exists = false;
        // Cleared references are gathered first and removed after the loop, because removing
        // inside the for-each would throw ConcurrentModificationException.
        ArrayList<WeakReference<OnMessageHandler>> tmp = new ArrayList<>();
        for (WeakReference<OnMessageHandler> handler : handlerList) {
            if (null == handler.get()) {
                tmp.add(handler);
            } else if (!exists) {
                if (handler.get() == willInsert) {
                    exists = true;
                }
            }
        }
        for (WeakReference<OnMessageHandler> willRemove : tmp) {
            handlerList.remove(willRemove);
        }
        return exists;
    }

    @Override
    public
    boolean handleMessage(final Message msg) {
        // obj carries the string that nativeHandleMessage posted. The what code is not checked.
        final String nativeMessage = (String) msg.obj;
        synchronized (handlerList) {
            ArrayList<WeakReference<OnMessageHandler>> tmp = new ArrayList<>();
            // Live listeners are called in registration order while the list lock is held. Cleared
            // ones are removed afterwards, as in checkHandlerList.
            for (WeakReference<OnMessageHandler> handler : handlerList) {
                if (null == handler.get()) {
                    tmp.add(handler);
                } else {
                    handler.get().handleMessage(nativeMessage);
                }
            }
            for (WeakReference<OnMessageHandler> willRemove : tmp) {
                handlerList.remove(willRemove);
            }
        }
        return true;
    }

    public
    void init(final Context application) {
        applicationContext = application;
    }

    public
    boolean boolForKey(final String key) {
        return boolForKey(key, false);
    }

    public
    boolean boolForKey(final String key, boolean def) {
        // A flag never written reads as def, which is false through the one-argument overload.
        final SharedPreferences sp =
                applicationContext.getSharedPreferences("escape", Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    public
    void setBoolForKey(final boolean value, final String key) {
        final SharedPreferences sp =
                applicationContext.getSharedPreferences("escape", Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        sp.edit().putBoolean(key, value).apply();
    }

    @SuppressWarnings("all")
    public native
    void resetGame();

    @SuppressWarnings("all")
    public native
    int currentFinishPart();

    @SuppressWarnings("all")
    public native
    void gotoPage(final String page);

    static
    void nativeHandleMessage(final String message) {
        // Posting returns at once, so the native caller does not wait for listeners, which run
        // later on the handler's thread.
        instance.handler.obtainMessage(0, message).sendToTarget();
    }

    // Returns asset paths ending in ".json" under path, prefixed with the directory. For example,
    // path "data" holding a.json and b.png gives ["data/a.json"].
    static
    String[] nativeGetJsonFiles(final String path) {
        String[] ret = null;
        ArrayList<String> list = new ArrayList<>();
        if (instance.applicationContext != null) {
            String dir;
            // This keeps exactly one slash between the directory and the file name, whether or not
            // path ends with one.
            if(path.endsWith("/")){
                dir = path;
            }else {
                dir = path + "/";
            }

            try {
                // The listing uses path as given, and only the returned names get the dir prefix.
                for (String asset : instance.applicationContext.getAssets().list(path)) {
                    Log.d("APP", asset);
                    if(asset.endsWith(".json")){
                        list.add(dir + asset);
                    }
                }
            } catch (IOException e) {
                // An IOException is logged, and any entries collected before it are still
                // returned.
                e.printStackTrace();
            }
        }
        // Returns null rather than an empty array when there is no Context or no JSON file
        // matched.
        if (!list.isEmpty()) {
            ret = new String[list.size()];
            ret = list.toArray(ret);
        }
        return ret;
    }

}
