/*
 * Keeps the player's level in memory in a lazily created singleton, backed by the "game_level" key
 * in SharedPreferences. init must run before setLevel has any effect.
 */
package adapter.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the game level user's progress.
 */
public class GameLevelStore {

    public static volatile GameLevelStore instance;
    public int level = 0;
    public SharedPreferences prefs; // config file to save key values
    public boolean loaded;

    public static GameLevelStore getInstance() {
        if (instance == null) {
            synchronized (GameLevelStore.class) {
                if (instance == null) {
                    instance = new GameLevelStore();
                }
            }
        }
        return instance;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Does nothing before init, because prefs is still null, and does nothing when the level is
     * unchanged. Otherwise it updates memory and persists asynchronously through apply().
     */
    public void setLevel(int level) {
        if (this.level == level) return;
        if (null == prefs) return;
        this.level = level;
        prefs.edit().putInt("game_level", level).apply();
    }

    /**
     * Runs only once. Later calls, even with another context, keep the first preferences file and
     * the loaded level.
     */
    public void init(Context context) {
        if (loaded) return;
        prefs = context.getSharedPreferences("PrilaRen_common_key_values", Context.MODE_PRIVATE);
        loadLevel();
        loaded = true;
    }

    public final void loadLevel() {
        level = prefs.getInt("game_level", 0);
    }

}
