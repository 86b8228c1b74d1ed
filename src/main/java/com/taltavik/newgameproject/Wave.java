package com.taltavik.newgameproject;

import c.b.a.s.s.e_2;

import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.ChildParentManager;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.EntityLifecycleListener;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.NumberPool;
import com.taltavik.gamemanager.PathWay;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.menu.AreaInfo;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;

public class Wave extends GameObject implements EntityLifecycleListener {
    public ArrayList<Entity> entities;
    public WaveManager manager;

    public int spawnIndex;
    public Entity currentEntity;
    public boolean isSequence;
    public int waveSize;
    public int remainingToSpawn;
    public int currentIndex;
    public int spawnedCount;

    public boolean isRunning;

    public String[] intervalRange;
    public boolean countAsSurvival;
    public NumberPool<Integer> spawnOrderPool;
    public Timer spawnTimer;

    public boolean limitEnabled = false;
    public int activeSpawnCount;
    public int spawnLimit;
    public boolean isDisposing = false;

    public ArrayList<Switch_v2> waveEndSwitches;

    public int aliveCount;
    public float startDelay;

    public DictionaryKeyValue<Integer, Entity> pendingByVfxId;

    public boolean waitForEnemiesToDie;

    public static ConfigrationAttributes sharedConfig;

    /**
     * Calls a() on the shared config before dropping it; releaseConfig only drops the reference.
     */
    public static void unloadConfig() {
        if (sharedConfig != null) {
            sharedConfig.a();
        }
        sharedConfig = null;
    }

    public static void releaseConfig() {
        sharedConfig = null;
    }

    public Wave(EntityMapInfo entityMapInfo) {
        super(-1, entityMapInfo);
        loadConfig();
        readConfigValues(entityMapInfo.l);
        entities = new ArrayList<>();
        // Registers this wave as its own lifecycle listener.
        a((EntityLifecycleListener) this);
        pendingByVfxId = new DictionaryKeyValue<>();
    }

    public static void loadConfig() {
        // Loaded once and shared by every wave until unloaded.
        if (sharedConfig != null) return;
        sharedConfig = new ConfigrationAttributes("Configs/GameObjects/Wave.csv");
    }

    /**
     * Attaches each entity to the wave named by its parentWave param and skips entities whose wave
     * is not in PolygonMap.N. Sorting runs only after every entity has been added, because
     * sortEntitiesByOrder sizes its slots from the full entity count.
     */
    public static void handleDeadEntities(DictionaryKeyValue deadEntities) {

        Object[] deadEntityIds = deadEntities.d();

        for (int i = 0; i < deadEntityIds.length; i++) {
            Entity currentEntity = (Entity) deadEntities.b(deadEntityIds[i]);

            String parentWaveName = readEntityParams(currentEntity);
            Wave parentWave = (Wave) PolygonMap.N.b(parentWaveName);
            if (parentWave != null) {
                parentWave.addEntity(currentEntity);
                readOrderInWave(currentEntity);

                currentEntity.A();
            }
        }

        Iterator<String> iterator = PolygonMap.N.f();
        while (iterator.b()) {
            String waveName = iterator.a();
            if (((Wave) PolygonMap.N.b(waveName)).isSequence)
                ((Wave) PolygonMap.N.b(waveName)).sortEntitiesByOrder();
        }


    }

    public static void readOrderInWave(Entity entity) {
        // A missing order_in_wave becomes 0, so two unordered entities in a sequence wave collide
        // in slot 0.
        entity.f0 = Integer.parseInt(entity.entityMapInfo.l.a("order_in_wave", "0"));
    }

    public static String readEntityParams(Entity entity) {
        String parentWaveName = entity.entityMapInfo.l.b("parentWave");
        // spawnlocations is a comma-separated list of spawn point names, or of names matched
        // against manager.B1 in findSpawnPoint.
        entity.d0 = Utility.c(entity.entityMapInfo.l.b("spawnlocations"), ",");
        if (entity.entityMapInfo.l.b("scale") != null)
            entity.e(Float.parseFloat(entity.entityMapInfo.l.b("scale")));
        return parentWaveName;
    }

    @Override
    public void d(e_2 gl, Point offset) {
        if (!Debug.b) return;
        if (isRunning && Debug.b) {
            DebugScreenDisplay.b(this, Integer.valueOf(aliveCount));
        }
    }

    @Override
    public boolean a(Rect viewport) {
        return manager.z1;
    }

    @Override
    public boolean c(Rect rect) {
        return true;
    }

    public final void createSpawnOrderPool() {
        // The pool holds indices 0..n-1 into entities, not the entities themselves.
        Integer[] indices = new Integer[entities.d()];
        for (int i = 0; i < indices.length; i++) indices[i] = i;
        spawnOrderPool = new NumberPool<>(indices);
    }

    public final void spawnNextEntity() {

        if (isSequence && currentIndex < entities.d()) {

            currentEntity = entities.a(currentIndex);


            // Raises maxHP by manager.x1 percent, e.g. maxHP=100, x1=20 gives 120.
            currentEntity.maxHP += currentEntity.maxHP * 1.0f * (manager.x1 / 100.0f);

            if (LevelInfo.c_4.o && currentEntity.M) {
                currentEntity.maxHP *= AreaInfo.b.f1;
                currentEntity.b(currentEntity.maxHP);
            }

            // currentHP takes maxHP after both scalings.
            currentEntity.currentHP = currentEntity.maxHP;
            currentEntity.b(false);

            currentEntity.e0 = this;
            if (currentEntity.x != null) {
                currentEntity.x.g0 = true;
            }
            // e0 already points at this wave when event 606 is raised.
            currentEntity.a(606, currentEntity);
            GameObject spawnPoint = findSpawnPoint();
            Point spawnPosition = spawnPoint.position;



            if (currentEntity.entityMapInfo.l.b("spawnWithParachute") != null) {
                currentEntity.position.a(spawnPosition);
                currentEntity.z();
                if (currentEntity.x != null)
                    currentEntity.x.y2.c(10.0f);
            }else if (currentEntity.l != 9992) {
                currentEntity.position.a(spawnPosition);
            }
            if (currentEntity.x != null)
                currentEntity.x.Y0();
            currentEntity.a(604, manager);
            if (currentEntity.path != null) {
                currentEntity.path.a(currentEntity, -1);
            }

            // A fresh interval is drawn on every spawn. intervalRange must split into two numbers
            // on "-", e.g. "2-4" gives bounds 2 and 4.
            spawnTimer = new Timer(PlatformService.a(Float.parseFloat(intervalRange[0]), Float.parseFloat(intervalRange[1])));
            spawnTimer.b();

            // Must come after spawnTimer is set, since for l == 9992 addCurrentEntityToMap calls
            // spawnTimer.c() and advances at once.
            addCurrentEntityToMap();

        } else if (spawnedCount <= entities.d()) {


            // The pool draw overwrites currentIndex, so the increment in advanceSpawnIndex has no
            // effect on this path.
            currentIndex = spawnOrderPool.a();
            currentEntity = entities.a(currentIndex);

            currentEntity.maxHP += currentEntity.maxHP * 1.0f * (manager.x1 / 100.0f);
            // Here currentHP is copied before the AreaInfo scaling below, so it holds only the x1-scaled
            // value.
            currentEntity.currentHP = currentEntity.maxHP;


            if (LevelInfo.c_4.o && currentEntity.M) {
                currentEntity.maxHP *= AreaInfo.b.f1;
                currentEntity.b(currentEntity.maxHP);
            }

            currentEntity.b(false);

            currentEntity.e0 = this;


            if (currentEntity.x != null) {
                currentEntity.x.g0 = true;
                currentEntity.x.Y0();

            }

            currentEntity.a(606, currentEntity);


            GameObject spawnPoint = findSpawnPoint();
            Point spawnPosition = spawnPoint.position;


            if (currentEntity.entityMapInfo.l.b("spawnWithParachute") != null) {
                currentEntity.position.a(spawnPosition);
                currentEntity.z();
                if (currentEntity.x != null)
                    currentEntity.x.y2.c(10.0f);
            }else if (currentEntity.l != 9992) {
                currentEntity.position.a(spawnPosition);
            }

            currentEntity.a(604, manager);
            if (currentEntity.path != null)
                currentEntity.path.a(currentEntity, -1);


            spawnTimer = new Timer(PlatformService.a(Float.parseFloat(intervalRange[0]), Float.parseFloat(intervalRange[1])));
            spawnTimer.b();

            addCurrentEntityToMap();

        }
    }

    /**
     * order_in_wave values must be unique and within 0..n-1. A duplicate throws a
     * RuntimeException, which this catch does not handle. An out-of-range value is reported
     * through GameError and that entity is left out. Any unfilled slot stays null and is appended
     * as null.
     */
    public final void sortEntitiesByOrder() {
        Entity[] sorted = new Entity[entities.d()];

        for (int i = 0; i < entities.d(); i++) {
            Entity entity = entities.a(i);

            try {
                if (sorted[entity.f0] != null) {


                    throw new RuntimeException("Order In Wave slot is not empty: " + entity + ", " + m + ", order:" + entity.f0);
                }

                sorted[entity.f0] = entity;
            } catch (ArrayIndexOutOfBoundsException e) {
                GameError.b(m + ": invalid order_in_wave: " + entity.f0 + ", " + entity.m);
            }
        }

        // Rebuilt so that list index equals order_in_wave, which the sequence branch of
        // spawnNextEntity walks by currentIndex.
        entities.c();
        for (Entity e : sorted) {
            entities.a(e);
        }

    }

    /**
     * spawnedCount is counted before the first spawn, so remainingToSpawn excludes it: 5 entities
     * give spawnedCount 1 and remainingToSpawn 4. Only non-sequence waves build the pool.
     */
    public void activateWave() {
        if (countAsSurvival)
            HUDManager.f();
        waveSize = entities.d();
        if (!isSequence) createSpawnOrderPool();
        spawnedCount = spawnedCount + 1;
        remainingToSpawn = waveSize - spawnedCount;
        isRunning = true;
        manager.f(startDelay);
        spawnNextEntity();

    }

    @Override
    public void B0() {
        if (isRunning) {
            // A wave with exactly one entity never uses the timer path and only checks for its
            // end.
            if (entities.d() == 1) {
                checkSequenceEnd();
            } else
                updateTimedWave();
        }
    }

    public final void updateTimedWave() {

        if (remainingToSpawn > 0) {
            // While the limit is reached, the spawn timer is not even polled.
            if (limitEnabled && activeSpawnCount >= spawnLimit) return;
            if (spawnTimer != null && spawnTimer.e(deltaTime)) {
                spawnTimer.c();
                advanceSpawnIndex();
            }
        } else
            checkWaveEnd();
    }

    public void addEntity(Entity entity) {
        entities.a(entity);
    }

    public final void advanceSpawnIndex() {
        currentIndex++;
        spawnedCount++;
        remainingToSpawn = waveSize - spawnedCount;
        spawnNextEntity();
    }

    @Override
    public void a(int eventID, Entity eventGenerator) {
        super.a(eventID, eventGenerator);
        switch (eventID) {
            case 606: {
                aliveCount++;
                activeSpawnCount++;
                break;
            }
            case 607: {
                aliveCount--;
                activeSpawnCount--;
                break;
            }
        }
    }


    public final void checkSequenceEnd() {
        // Three ways to finish. Without manager.V0, the wave calls b(true). With it, the wave
        // resets through n0. The last branch ends the wave when manager.A1 holds one element, even
        // if enemies are still alive.
        if (remainingToSpawn <= 0) {
            if (!manager.V0() && canSpawnMore()) {
                b(true);
                finishWave();
            } else if (manager.V0() && canSpawnMore()) {
                n0();
                finishWave();
            } else if (manager.V0() && manager.A1.d() == 1) {
                n0();
                finishWave();
            }
        }
    }

    public boolean allEntitiesSpawned() {
        return entities != null && spawnedCount >= entities.d();
    }

    public final boolean canSpawnMore() {
        // True when not waiting, or when no spawned enemy is alive. waitForEnemiesToDie defaults
        // to true.
        return !waitForEnemiesToDie || aliveCount <= 0;
    }

    public final void checkWaveEnd() {
        if (allEntitiesSpawned() && !manager.V0() && canSpawnMore()) {

            b(true);
            finishWave();
        } else if (allEntitiesSpawned() && manager.V0() && canSpawnMore()) {
            n0();
            finishWave();
        } else if (allEntitiesSpawned() && manager.V0() && manager.A1.d() == 1) {
            n0();
            finishWave();
        }
    }

    public final void finishWave() {
        if (spawnTimer != null) {
            spawnTimer.c();
        }
        if (countAsSurvival) {
            PlayerProfile.n();
            // In this case the method returns early, so end switches and manager.Z0 are skipped.
            if (LevelInfo.c_4.o && AreaInfo.a(PlayerProfile.l())) {
                Iterator<Player> playerIterator2 = ViewGameplay.O.c().a();
                while (playerIterator2.b()) {
                    playerIterator2.a().x1.l();
                }
                return;
            } else
                HUDManager.a(manager.E1.g());
        }

        triggerEndSwitches();
        manager.Z0();
    }

    public final void triggerEndSwitches() {
        if (waveEndSwitches != null) {
            Iterator<Switch_v2> waveEndSwitchesIterator = waveEndSwitches.a();
            while (waveEndSwitchesIterator.b()) {
                waveEndSwitchesIterator.a().P0();
            }
        }
    }

    /**
     * Clearing spawnedCount matters because activateWave increments it before the first spawn.
     */
    @Override
    public void n0() {
        waveSize = 0;
        remainingToSpawn = 0;
        currentIndex = 0;
        spawnedCount = 0;
        isRunning = false;
        if (spawnTimer != null) {
            spawnTimer.c();
        }
    }

    @Override
    public void a0() {
        super.a0();
        if (!entityMapInfo.l.a("waveEndSwitch"))
            return;

        waveEndSwitches = new ArrayList<>();
        String[] switchNames = Utility.c(entityMapInfo.l.b("waveEndSwitch"), ",");
        for (int i = 0; i < switchNames.length; i++) {
            Switch_v2 switchEnt = (Switch_v2) PolygonMap.L.b(switchNames[i]);
            waveEndSwitches.a(switchEnt);
        }
    }

    public GameObject findSpawnPoint() {
        Entity parentEntity = currentEntity.parent;
        // A parent entity's n overrides every spawnlocations entry.
        if (parentEntity != null && parentEntity.n != null) {
            return parentEntity.n;
        }

        GameObject spawnNode = null;
        ArrayList<WaveManagerSpawnPoint> matchingNodes = new ArrayList<>();

        String[] currentPaths = currentEntity.d0;

        // Each name is looked up first as a map entity, then matched case-insensitively against
        // names in manager.B1. Only points with w1 set are kept.
        for (int i = 0; i < currentPaths.length; i++) {
            WaveManagerSpawnPoint spawnNodeOnMap = (WaveManagerSpawnPoint)
                    PolygonMap.L.b(currentPaths[i]);
            if (spawnNodeOnMap != null) {
                if (spawnNodeOnMap.w1) matchingNodes.a(spawnNodeOnMap);
            } else {
                String reqPathWayName = currentPaths[i];
                for (int k = 0; k < manager.B1.d(); k++) {
                    WaveManagerSpawnPoint obstacleSpawnNode = (manager.B1.a(k));
                    if (obstacleSpawnNode.w1 && obstacleSpawnNode.m.equalsIgnoreCase(reqPathWayName)) {
                        matchingNodes.a(obstacleSpawnNode);
                    }
                }
            }
        }

        if (matchingNodes.d() == 1) {
            spawnNode = matchingNodes.a(PlatformService.c(matchingNodes.d()));
            return spawnNode;
        } else if (matchingNodes.d() > 0) {
            if (!currentEntity.C0)
                spawnNode = matchingNodes.a(PlatformService.c(matchingNodes.d()));
            else {
                spawnNode = findClosestSpawnPoint(matchingNodes);
            }
            return spawnNode;
        }

        if (manager.B1.d() > 0 && manager.B1.a(0) != null) {

            // When manager.D1 is set, manager.F1 supplies the point and w1 is not checked.
            if (manager.D1)
                return (WaveManagerSpawnPoint) manager.F1.a();

            ArrayList<WaveManagerSpawnPoint> spawnPoints = new ArrayList<>();
            for (int k = 0; k < manager.B1.d(); k++)
                if (manager.B1.a(k).w1) spawnPoints.a(manager.B1.a(k));

            if (!currentEntity.C0)
                spawnNode = spawnPoints.a(PlatformService.c(spawnPoints.d()));
            else {
                spawnNode = findClosestSpawnPoint(spawnPoints);
            }

            return spawnNode;
        }
        // With no spawn points at all, the entity spawns at the manager's own position.
        return manager;
    }

    public final GameObject findClosestSpawnPoint(ArrayList<WaveManagerSpawnPoint> spawnPoints) {
        // Only points within 9999 on x of the player can win. If none is that close, a random
        // point is returned.
        float minDiff = 9999;

        int index = -1;
        for (int i = 0; i < spawnPoints.d(); i++) {
            WaveManagerSpawnPoint spawnPoint = spawnPoints.a(i);
            float diff = Math.abs(ViewGameplay.O.f().position.x - spawnPoint.position.x);
            if (diff < minDiff) {
                index = i;
                minDiff = diff;
            }
        }

        if (index >= 0)
            return spawnPoints.a(index);
        else
            return spawnPoints.a(PlatformService.c(spawnPoints.d()));
    }

    @Override
    public void a(VFX vfx, int attackerID) {
        super.a(vfx, attackerID);
        // vfx.a is the same key stored in addCurrentEntityToMap, so only a VFX started there
        // places an entity.
        Entity ownerEntity = pendingByVfxId.c(vfx.a);
        if (ownerEntity != null) {
            EntityCreatorAlphaGuns2.addToList(PolygonMap.q(),
                    ownerEntity,
                    entityMapInfo.a,
                    entityMapInfo.l);
        }
    }

    @Override
    public void b(Switch_v2 sw, String eventName, float value) {
        // A switch can turn the limit on at runtime. The value is truncated to int, so 3.9 allows
        // 3.
        if (eventName.equals("limitSpawnedEnemies")) {
            limitEnabled = true;
            spawnLimit = (int) value;
        }
    }

    public final void addCurrentEntityToMap() {
        switch (currentEntity.l) {
            case 9992:

                // l == 9992 entities are never added to the map. The wave moves straight to the
                // next spawn, recursing through spawnNextEntity for consecutive ones.
                if (remainingToSpawn > 0) {
                    spawnTimer.c();
                    advanceSpawnIndex();
                } else {
                    if (remainingToSpawn <= 0) {
                        checkWaveEnd();
                    }
                }
                break;
            case 44: {

                break;
            }

            default: {

                VFX s20cTeleport = null;
                if (currentEntity.l == 432) {

                    s20cTeleport = VFX.a(VFX.f2,
                            currentEntity.position.x,
                            currentEntity.position.y,
                            1,
                            4.0f, this);
                }

                if (s20cTeleport != null) {
                    // the entity is added to the map once this VFX reports back
                    pendingByVfxId.b(s20cTeleport.a, currentEntity);
                } else {
                    EntityCreatorAlphaGuns2.addToList(PolygonMap.q(),
                            currentEntity,
                            entityMapInfo.a,
                            entityMapInfo.l);
                }
                break;
            }
        }
    }

    @Override
    public void a(Entity entity) {

    }

    @Override
    public void b(Entity entity) {
    }

    @Override
    public boolean a(GameObject collider) {
        return false;
    }


    @Override
    public void Y() {

    }

    @Override
    public void O0() {

    }

    @Override
    public void p() {
        // Blocks re-entrant calls while disposing. The flag is cleared at the end so that a later
        // call runs again.
        if (isDisposing) return;
        isDisposing = true;
        if (manager != null) manager.p();
        manager = null;
        if (spawnTimer != null) spawnTimer.a();
        spawnTimer = null;
        spawnOrderPool = null;
        if (waveEndSwitches != null) {
            for (int i = 0; i < waveEndSwitches.d(); i++) {
                if (waveEndSwitches.a(i) != null) {
                    waveEndSwitches.a(i).p();
                }
            }
            waveEndSwitches.c();
        }

        waveEndSwitches = null;
        // Runs after this wave's own fields are released.
        super.p();
        isDisposing = false;
    }

    public final void readConfigValues(DictionaryKeyValue<String, String> entityParams) {

        intervalRange = Utility.c(
                entityParams.a("intervalBetweenTwoObjects") ? entityParams.b("intervalBetweenTwoObjects") : sharedConfig.v,
                "-"
        );

        isSequence = entityParams.a("isSequence") ? Boolean.parseBoolean(entityParams.b("isSequence")) : sharedConfig.w;
        // Presence of the key alone enables survival counting, whatever its value.
        countAsSurvival = entityParams.a("countAsSurvivalWave");
        waitForEnemiesToDie = Boolean.parseBoolean(entityParams.a("waitForEnemiesToDie", "true"));

        if (entityParams.a("limitSpawnedEnemies")) {
            limitEnabled = true;
            spawnLimit = Integer.parseInt(entityParams.b("limitSpawnedEnemies"));
        }
    }

    @Override
    public boolean s0() {
        return false;
    }

    @Override
    public boolean u0() {
        return false;
    }

    @Override
    public void D() {
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void b(int eventID, float timeinSeconds, String playerKey) {

    }

    public void startWave() {
        this.isRunning = true;
    }

    public void stopWave() {
        this.isRunning = false;
    }

    /**
     * Replaces each entry in place so indices and order are kept. Entities with Constants.g(l)
     * true, or l == 9992, are left untouched. The new object replaces the old one under its name
     * in PolygonMap.L.
     */
    public void respawnEntities() {
        for (int i = 0; i < entities.d(); i++) {
            Entity entity = entities.a(i);
            if (Constants.g(entity.l) || entity.l == 9992) {
                continue;
            }

            EntityMapInfo originalInfo = entity.j;

            // Remove then insert at i keeps the list length and every other position unchanged.
            entities.b(i);
            Entity spawnedEntity = manager.C1.getGameObject(PolygonMap.q(), originalInfo);


            entities.a(i, spawnedEntity);

            PolygonMap.L.b(spawnedEntity.m, spawnedEntity);
        }

        // Runs only after all replacements, so parent links and params are applied to the new
        // objects.
        for (int i = 0; i < entities.d(); i++) {
            Entity newEntity = entities.a(i);
            if (Constants.g(newEntity.l) || newEntity.l == 9992) {
                continue;
            }
            ChildParentManager.a(newEntity);
            newEntity.A();
            readEntityParams(newEntity);
            readOrderInWave(newEntity);
        }

        PathWay.a(PolygonMap.q().p, entities);

    }

}
