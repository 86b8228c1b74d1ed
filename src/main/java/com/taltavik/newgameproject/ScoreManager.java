package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.platform.Iterator;

/**
 * Coins (the wallet, kept across levels) and the level's results: coins earned, enemies
 * destroyed out of the total, kills, deaths and shot accuracy. addImmuneEnemy counts an immune
 * enemy, which does not count toward the total.
 */
public class ScoreManager {

    public static ScoreManager instance = new ScoreManager();
    public static Accuracy accuracy = new Accuracy();

    public static int coins;
    public static int coinsEarned;
    public static float destroyedCount;
    public static int totalCount;
    public static int immuneCount;
    public static int deaths;
    public static int groundKills;
    public static int airKills;

    /** Shots fired and shots that hit; the value is the hit percentage (100 before any shot). */
    public static class Accuracy {
        public int shots;
        public int hits;

        public float getValue() {
            return shots == 0 ? 100.0f : Math.min(100.0f, hits * 100.0f / shots);
        }
    }

    /** Level start: clears the level's results and counts the enemies the level holds. */
    public static void initScores() {
        reset();
        totalCount = Math.max(0, countEnemies() - immuneCount);
        immuneCount = 0;
    }

    public static int countEnemies() {
        int count = 0;
        PolygonMap map = PolygonMap.getInstance();
        if (map == null) return 0;
        Iterator<Entity> it = map.gameObjectList.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof Enemy) count++;
        }
        return count;
    }

    public static void reset() {
        PowerUps.multiplier = 1;
        coinsEarned = 0;
        destroyedCount = 0;
        deaths = 0;
        groundKills = 0;
        airKills = 0;
        accuracy.shots = 0;
        accuracy.hits = 0;
        ComboManager.reset();
    }

    public static void update() {
    }

    public static void addImmuneEnemy() {
        immuneCount++;
    }

    /** One coin, times the doubleCoins power-up's multiplier. */
    public static void addCoin() {
        coins += PowerUps.multiplier;
        coinsEarned += PowerUps.multiplier;
    }

    public static void addKill(boolean air) {
        destroyedCount++;
        if (air) airKills++;
        else groundKills++;
        ComboManager.onKill();
    }

    public static void addDeath() {
        deaths++;
        ComboManager.onPlayerDeath();
    }

    public void recordShot(int shooterTypeId, Entity target) {
        accuracy.shots++;
    }

    public void recordHit() {
        accuracy.hits++;
    }

    public static int getCoins() {
        return coins;
    }

    public static void setCoins(int value) {
        coins = value;
    }

    public static int getCoinsEarned() {
        return coinsEarned;
    }

    public static void setCoinsEarned(int value) {
        coinsEarned = value;
    }

    public static float getDestroyedCount() {
        return destroyedCount;
    }

    /** Enemies that count for completion; at least 1 so the percentage is defined. */
    public static int getTotalCount() {
        return Math.max(1, totalCount);
    }

    public static int getDeaths() {
        return deaths;
    }

    public static int getGroundKills() {
        return groundKills;
    }

    public static int getAirKills() {
        return airKills;
    }
}
