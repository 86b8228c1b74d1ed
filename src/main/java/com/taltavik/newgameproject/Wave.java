/*
 * Holds a group of map entities and spawns them one at a time at spawn points. In a sequence wave
 * the order comes from order_in_wave; otherwise a NumberPool of indices sets the order.
 * handleDeadEntities attaches entities to their waves and sorts the sequence waves. activateWave
 * counts the first spawn and calls spawnNextEntity, then update drives updateTimedWave, which
 * waits on spawnTimer and calls advanceSpawnIndex for each later spawn. onMessage counts events
 * 606 and 607 into aliveCount and activeSpawnCount, which gate the spawn limit and the end checks;
 * at the end finishWave records survival, fires end switches and notifies the manager.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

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
    /**
     * The spawn list. For a sequence wave it is indexed by order_in_wave after
     * sortEntitiesByOrder; for any other wave it is indexed by values from spawnOrderPool.
     */
    public ArrayList<Entity> entities;
    public WaveManager manager;

    public int spawnIndex;
    /**
     * The entity being spawned; findSpawnPoint and addCurrentEntityToMap both read it, so
     * spawnNextEntity sets it before calling them.
     */
    public Entity currentEntity;
    public boolean isSequence;
    /**
     * waveSize is set from entities.size() in activateWave, and remainingToSpawn is always
     * recomputed as waveSize - spawnedCount; e.g. with 5 entities, activation gives spawnedCount 1
     * and remainingToSpawn 4.
     */
    public int waveSize;
    public int remainingToSpawn;
    public int currentIndex;
    public int spawnedCount;

    public boolean isRunning;

    /**
     * Two strings, a minimum and a maximum split on "-", which spawnNextEntity parses as floats
     * for each spawn delay; it indexes [1], so the value must contain a dash.
     */
    public String[] intervalRange;
    public boolean countAsSurvival;
    /**
     * Built from the indices 0..n-1 by createSpawnOrderPool; each next() supplies currentIndex
     * when the wave is not a sequence.
     */
    public NumberPool<Integer> spawnOrderPool;
    public Timer spawnTimer;

    /**
     * When limitEnabled is true, updateTimedWave pauses spawning while activeSpawnCount is at or
     * above spawnLimit; both can come from the map attributes or from a switch at runtime.
     */
    public boolean limitEnabled = false;
    public int activeSpawnCount;
    public int spawnLimit;
    /**
     * Set for the length of dispose so a nested call returns at once, then cleared so a later
     * dispose runs in full.
     */
    public boolean isDisposing = false;

    public ArrayList<Switch_v2> waveEndSwitches;

    /**
     * Raised on event 606 and lowered on 607; canSpawnMore needs it at 0 or below when
     * waitForEnemiesToDie is set.
     */
    public int aliveCount;
    public float startDelay;

    /**
     * Maps a teleport VFX's ownerId to the entity that joins the map when that VFX finishes.
     */
    public DictionaryKeyValue<Integer, Entity> pendingByVfxId;

    public boolean waitForEnemiesToDie;

    /**
     * One config per class, created lazily by loadConfig; readConfigValues falls back to it for
     * any attribute a wave does not set.
     */
    public static ConfigrationAttributes sharedConfig;

    /**
     * Calls dispose() on the shared config before dropping it; releaseConfig only drops the reference.
     */
    public static void unloadConfig() {
        if (sharedConfig != null) {
            sharedConfig.dispose();
        }
        sharedConfig = null;
    }

    public static void releaseConfig() {
        sharedConfig = null;
    }

    /**
     * loadConfig has to run before readConfigValues, because the fallbacks read sharedConfig. The
     * wave also registers itself as its own lifecycle listener.
     */
    public Wave(EntityMapInfo entityMapInfo) {
        super(-1, entityMapInfo);
        loadConfig();
        readConfigValues(entityMapInfo.attributes);
        entities = new ArrayList<>();
        addLifecycleListener(this);
        pendingByVfxId = new DictionaryKeyValue<>();
    }

    /**
     * Does nothing once a config exists, until unloadConfig or releaseConfig clears it.
     */
    public static void loadConfig() {
        if (sharedConfig != null) return;
        sharedConfig = new ConfigrationAttributes("Configs/GameObjects/Wave.csv");
    }

    /**
     * Attaches each entity to the wave named by its parentWave param and skips entities whose wave
     * is not in PolygonMap.wavesByName. Sorting runs only after every entity has been added, because
     * sortEntitiesByOrder sizes its slots from the full entity count.
     */
    public static void handleDeadEntities(DictionaryKeyValue deadEntities) {

        Object[] deadEntityIds = deadEntities.keys();

        for (int i = 0; i < deadEntityIds.length; i++) {
            Entity currentEntity = (Entity) deadEntities.get(deadEntityIds[i]);

            // readEntityParams sets spawnLocations and scale even when the named wave is not
            // found.
            String parentWaveName = readEntityParams(currentEntity);
            Wave parentWave = (Wave) PolygonMap.wavesByName.get(parentWaveName);
            if (parentWave != null) {
                parentWave.addEntity(currentEntity);
                readOrderInWave(currentEntity);

                // Only entities that found a wave are told to wait for spawning.
                currentEntity.waitForSpawn();
            }
        }

        // Every wave is visited, but only sequence waves are sorted; other waves take their order
        // from the pool built in activateWave.
        Iterator<String> iterator = PolygonMap.wavesByName.keyIterator();
        while (iterator.hasNext()) {
            String waveName = iterator.next();
            if (((Wave) PolygonMap.wavesByName.get(waveName)).isSequence)
                ((Wave) PolygonMap.wavesByName.get(waveName)).sortEntitiesByOrder();
        }


    }

    public static void readOrderInWave(Entity entity) {
        // A missing order_in_wave gives 0; a non-numeric value makes parseInt throw
        // NumberFormatException.
        entity.orderInWave = Integer.parseInt(entity.entityMapInfo.attributes.getOrDefault("order_in_wave", "0"));
    }

    public static String readEntityParams(Entity entity) {
        String parentWaveName = entity.entityMapInfo.attributes.get("parentWave");
        // spawnlocations is a comma-separated list of spawn point names, or of names matched
        // against manager.spawnPoints in findSpawnPoint.
        entity.spawnLocations = Utility.split(entity.entityMapInfo.attributes.get("spawnlocations"), ",");
        // The scale is applied only when the attribute is present, so other entities keep their
        // current scale.
        if (entity.entityMapInfo.attributes.get("scale") != null)
            entity.setScale(Float.parseFloat(entity.entityMapInfo.attributes.get("scale")));
        return parentWaveName;
    }

    @Override
    public void draw(PolygonSpriteBatch gl, Point offset) {
        // Draws nothing outside debug mode; while running, it shows aliveCount as debug text.
        if (!Debug.debugMode) return;
        if (isRunning && Debug.debugMode) {
            DebugScreenDisplay.addDebugText(this, Integer.valueOf(aliveCount));
        }
    }

    @Override
    public boolean isInView(Rect viewport) {
        // The viewport is ignored; the wave counts as in view whenever its manager is active.
        return manager.active;
    }

    @Override
    public boolean c(Rect rect) {
        return true;
    }

    /**
     * For 3 entities this gives a pool over 0, 1 and 2; NumberPool decides the order in which
     * next() returns them.
     */
    public final void createSpawnOrderPool() {
        Integer[] indices = new Integer[entities.size()];
        for (int i = 0; i < indices.length; i++) indices[i] = i;
        spawnOrderPool = new NumberPool<>(indices);
    }

    /**
     * Has two branches that set up the entity the same way. A sequence wave walks currentIndex in
     * list order, and any other wave draws its index from spawnOrderPool. Both then start a new
     * spawnTimer and hand the entity to addCurrentEntityToMap.
     */
    public final void spawnNextEntity() {

        if (isSequence && currentIndex < entities.size()) {

            currentEntity = entities.get(currentIndex);


            // Raises maxHP by manager.hpIncrease percent, e.g. maxHP=100, hpIncrease=20 gives 120.
            currentEntity.maxHP += currentEntity.maxHP * 1.0f * (manager.hpIncrease / 100.0f);

            // A second scaling applies in area mode when currentEntity.M is true; e.g. maxHP 120
            // after hpIncrease with healthMultiplier 1.5 gives 180.
            if (LevelInfo.mode.areaMode && currentEntity.M) {
                currentEntity.maxHP *= AreaInfo.current.healthMultiplier;
                currentEntity.setMaxHP(currentEntity.maxHP);
            }

            // currentHP takes maxHP after both scalings.
            currentEntity.currentHP = currentEntity.maxHP;
            // Clears any removal flag left from an earlier run, since a repeating wave reuses the
            // same entity objects (reset keeps the list).
            currentEntity.setRemove(false);

            currentEntity.owningWave = this;
            if (currentEntity.enemy != null) {
                currentEntity.enemy.spawnedByWave = true;
            }
            // owningWave already points at this wave when event 606 is raised.
            currentEntity.onMessage(606, currentEntity);
            // Called only after currentEntity is set, because findSpawnPoint reads its parent and
            // spawnLocations.
            GameObject spawnPoint = findSpawnPoint();
            Point spawnPosition = spawnPoint.position;



            // A parachute entity starts at the spawn point and gets a 10-second enemy parachute
            // interval. Switches are not moved; every other type is placed at the spawn point.
            if (currentEntity.entityMapInfo.attributes.get("spawnWithParachute") != null) {
                currentEntity.position.copyFrom(spawnPosition);
                currentEntity.startParachuteSpawn();
                if (currentEntity.enemy != null)
                    currentEntity.enemy.parachuteTimer.setInterval(10.0f);
            }else if (currentEntity.typeId != Switch_v2.TYPE_ID) {
                currentEntity.position.copyFrom(spawnPosition);
            }
            // In this branch the enemy is reset after positioning; the pool branch resets it
            // before event 606.
            if (currentEntity.enemy != null)
                currentEntity.enemy.resetForSpawn();
            // Event 604 is raised with the manager as its generator, after the position is set.
            currentEntity.onMessage(604, manager);
            if (currentEntity.path != null) {
                currentEntity.path.restart(currentEntity, -1);
            }

            // A fresh timer for each spawn, with a random delay between the two intervalRange
            // bounds; e.g. "2-4" gives a delay drawn between 2 and 4 seconds.
            spawnTimer = new Timer(PlatformService.randomFloat(Float.parseFloat(intervalRange[0]), Float.parseFloat(intervalRange[1])));
            spawnTimer.start();

            // Must come after spawnTimer is set, since for a switch addCurrentEntityToMap calls
            // spawnTimer.stop() and advances at once.
            addCurrentEntityToMap();

        } else if (spawnedCount <= entities.size()) {


            // The pool value replaces currentIndex, so the increment in advanceSpawnIndex has no
            // effect on which entity comes next here.
            currentIndex = spawnOrderPool.next();
            currentEntity = entities.get(currentIndex);

            // This is the same hpIncrease scaling as above; e.g. maxHP 50 with hpIncrease 10
            // becomes 55.
            currentEntity.maxHP += currentEntity.maxHP * 1.0f * (manager.hpIncrease / 100.0f);
            // Here currentHP is copied before the AreaInfo scaling below, so it holds only the
            // hpIncrease-scaled value.
            currentEntity.currentHP = currentEntity.maxHP;


            if (LevelInfo.mode.areaMode && currentEntity.M) {
                currentEntity.maxHP *= AreaInfo.current.healthMultiplier;
                currentEntity.setMaxHP(currentEntity.maxHP);
            }

            currentEntity.setRemove(false);

            currentEntity.owningWave = this;


            if (currentEntity.enemy != null) {
                currentEntity.enemy.spawnedByWave = true;
                // Here resetForSpawn runs before event 606 and before the entity is positioned.
                currentEntity.enemy.resetForSpawn();

            }

            currentEntity.onMessage(606, currentEntity);


            GameObject spawnPoint = findSpawnPoint();
            Point spawnPosition = spawnPoint.position;


            if (currentEntity.entityMapInfo.attributes.get("spawnWithParachute") != null) {
                currentEntity.position.copyFrom(spawnPosition);
                currentEntity.startParachuteSpawn();
                if (currentEntity.enemy != null)
                    currentEntity.enemy.parachuteTimer.setInterval(10.0f);
            }else if (currentEntity.typeId != Switch_v2.TYPE_ID) {
                currentEntity.position.copyFrom(spawnPosition);
            }

            currentEntity.onMessage(604, manager);
            if (currentEntity.path != null)
                currentEntity.path.restart(currentEntity, -1);


            // As in the sequence branch, the timer must exist before addCurrentEntityToMap, which
            // stops it for switches.
            spawnTimer = new Timer(PlatformService.randomFloat(Float.parseFloat(intervalRange[0]), Float.parseFloat(intervalRange[1])));
            spawnTimer.start();

            addCurrentEntityToMap();

        }
    }

    /**
     * Places each entity at index orderInWave of an array sized to the entity count, so the orders
     * must be 0..n-1 with each used once. E.g. orders 2, 0 and 1 give the list [order 0, order 1,
     * order 2]. A duplicate throws a RuntimeException that this catch does not handle. An
     * out-of-range order shows a GameError and leaves its slot null.
     */
    public final void sortEntitiesByOrder() {
        Entity[] sorted = new Entity[entities.size()];

        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);

            try {
                if (sorted[entity.orderInWave] != null) {


                    throw new RuntimeException("Order In Wave slot is not empty: " + entity + ", " + entityName + ", order:" + entity.orderInWave);
                }

                sorted[entity.orderInWave] = entity;
            } catch (ArrayIndexOutOfBoundsException e) {
                GameError.showError(entityName + ": invalid order_in_wave: " + entity.orderInWave + ", " + entity.entityName);
            }
        }

        // The list is rebuilt from the array in slot order, and any null slots are copied in as
        // well.
        entities.clear();
        for (Entity e : sorted) {
            entities.add(e);
        }

    }

    /**
     * Builds the pool here because the entity count is final by now, and counts the spawn that
     * spawnNextEntity is about to make. With 5 entities this gives spawnedCount 1 and
     * remainingToSpawn 4, when spawnedCount starts at 0.
     */
    public void activateWave() {
        if (countAsSurvival)
            HUDManager.updateWaveInfo();
        waveSize = entities.size();
        if (!isSequence) createSpawnOrderPool();
        spawnedCount = spawnedCount + 1;
        remainingToSpawn = waveSize - spawnedCount;
        isRunning = true;
        // Passes this wave's startDelay to the manager before the first spawn.
        manager.setNextWaveDelay(startDelay);
        spawnNextEntity();

    }

    @Override
    public void update() {
        // A wave with exactly one entity skips the timer path and only checks for its end; larger
        // waves spawn on the timer.
        if (isRunning) {
            if (entities.size() == 1) {
                checkSequenceEnd();
            } else
                updateTimedWave();
        }
    }

    public final void updateTimedWave() {

        // The limit check returns before spawnTimer.update, so the timer is not updated while the
        // cap is reached.
        if (remainingToSpawn > 0) {
            if (limitEnabled && activeSpawnCount >= spawnLimit) return;
            if (spawnTimer != null && spawnTimer.update(deltaTime)) {
                // The timer is stopped before advancing; spawnNextEntity then replaces it with a
                // new one.
                spawnTimer.stop();
                advanceSpawnIndex();
            }
        } else
            checkWaveEnd();
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * E.g. waveSize 5 and spawnedCount 1 become spawnedCount 2 and remainingToSpawn 3, and then
     * the next entity spawns.
     */
    public final void advanceSpawnIndex() {
        currentIndex++;
        spawnedCount++;
        remainingToSpawn = waveSize - spawnedCount;
        spawnNextEntity();
    }

    @Override
    public void onMessage(int eventID, Entity eventGenerator) {
        // The base handling runs first; then the spawn and death counters change together,
        // aliveCount for the end checks and activeSpawnCount for the spawn limit.
        super.onMessage(eventID, eventGenerator);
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
        // Three ways to finish. Without manager.isRepeating(), the wave calls setRemove(true). With it,
        // the wave resets through reset(). The last branch ends the wave when manager.waves holds one
        // element, even if enemies are still alive.
        if (remainingToSpawn <= 0) {
            if (!manager.isRepeating() && canSpawnMore()) {
                setRemove(true);
                finishWave();
            } else if (manager.isRepeating() && canSpawnMore()) {
                reset();
                finishWave();
            } else if (manager.isRepeating() && manager.waves.size() == 1) {
                reset();
                finishWave();
            }
        }
    }

    /**
     * Compares against the live list size rather than waveSize, and gives false when entities is
     * null.
     */
    public boolean allEntitiesSpawned() {
        return entities != null && spawnedCount >= entities.size();
    }

    public final boolean canSpawnMore() {
        // Always true when waitForEnemiesToDie is false; that flag defaults to true in
        // readConfigValues.
        return !waitForEnemiesToDie || aliveCount <= 0;
    }

    /**
     * Follows the same three branches as checkSequenceEnd, but each one also needs
     * allEntitiesSpawned. E.g. a repeating manager with one wave and enemies still alive takes the
     * third branch and resets anyway.
     */
    public final void checkWaveEnd() {
        if (allEntitiesSpawned() && !manager.isRepeating() && canSpawnMore()) {

            setRemove(true);
            finishWave();
        } else if (allEntitiesSpawned() && manager.isRepeating() && canSpawnMore()) {
            reset();
            finishWave();
        } else if (allEntitiesSpawned() && manager.isRepeating() && manager.waves.size() == 1) {
            reset();
            finishWave();
        }
    }

    public final void finishWave() {
        if (spawnTimer != null) {
            spawnTimer.stop();
        }
        if (countAsSurvival) {
            // Each finished survival wave adds one to the profile count before area completion is
            // checked.
            PlayerProfile.addWaveSurvived();
            // In this case the method returns early, so end switches and manager.onWaveFinished are skipped.
            if (LevelInfo.mode.areaMode && AreaInfo.isAreaComplete(PlayerProfile.getWavesSurvived())) {
                Iterator<Player> playerIterator2 = ViewGameplay.playerGroup.getPlayers().iterator();
                while (playerIterator2.hasNext()) {
                    playerIterator2.next().areaGoal.onGoalReached();
                }
                return;
            } else
                HUDManager.setWaveProgress(manager.progress.getFraction());
        }

        // End switches fire before the manager hears that the wave is done.
        triggerEndSwitches();
        manager.onWaveFinished();
    }

    public final void triggerEndSwitches() {
        if (waveEndSwitches != null) {
            Iterator<Switch_v2> waveEndSwitchesIterator = waveEndSwitches.iterator();
            while (waveEndSwitchesIterator.hasNext()) {
                waveEndSwitchesIterator.next().fire();
            }
        }
    }

    @Override
    public void reset() {
        // Zeroes the counters and stops the timer. It leaves entities, spawnOrderPool and
        // aliveCount as they are, so the next activateWave reuses the same list.
        waveSize = 0;
        remainingToSpawn = 0;
        currentIndex = 0;
        spawnedCount = 0;
        isRunning = false;
        if (spawnTimer != null) {
            spawnTimer.stop();
        }
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        // Runs only when waveEndSwitch is set; it holds comma-separated names looked up in
        // PolygonMap.entitiesByName at load time.
        if (!entityMapInfo.attributes.containsKey("waveEndSwitch"))
            return;

        waveEndSwitches = new ArrayList<>();
        String[] switchNames = Utility.split(entityMapInfo.attributes.get("waveEndSwitch"), ",");
        for (int i = 0; i < switchNames.length; i++) {
            Switch_v2 switchEnt = (Switch_v2) PolygonMap.entitiesByName.get(switchNames[i]);
            waveEndSwitches.add(switchEnt);
        }
    }

    /**
     * Looks for a spawn point in order of preference. First it uses the parent's n when that is
     * set, then the names in spawnLocations, then the manager's own spawn points. If none of those
     * gives a point, it uses the manager itself, whose position spawnNextEntity then reads.
     */
    public GameObject findSpawnPoint() {
        Entity parentEntity = currentEntity.parent;
        if (parentEntity != null && parentEntity.n != null) {
            return parentEntity.n;
        }

        GameObject spawnNode = null;
        ArrayList<WaveManagerSpawnPoint> matchingNodes = new ArrayList<>();

        String[] locationNames = currentEntity.spawnLocations;

        // Each name is looked up first as a map entity, then matched case-insensitively against
        // names in manager.spawnPoints. Only enabled points are kept.
        for (int i = 0; i < locationNames.length; i++) {
            WaveManagerSpawnPoint spawnNodeOnMap = (WaveManagerSpawnPoint)
                    PolygonMap.entitiesByName.get(locationNames[i]);
            if (spawnNodeOnMap != null) {
                if (spawnNodeOnMap.enabled) matchingNodes.add(spawnNodeOnMap);
            } else {
                String locationName = locationNames[i];
                for (int k = 0; k < manager.spawnPoints.size(); k++) {
                    WaveManagerSpawnPoint obstacleSpawnNode = (manager.spawnPoints.get(k));
                    if (obstacleSpawnNode.enabled && obstacleSpawnNode.entityName.equalsIgnoreCase(locationName)) {
                        matchingNodes.add(obstacleSpawnNode);
                    }
                }
            }
        }

        if (matchingNodes.size() == 1) {
            spawnNode = matchingNodes.get(PlatformService.randomBelow(matchingNodes.size()));
            return spawnNode;
        } else if (matchingNodes.size() > 0) {
            // With several matches, the point is random unless the entity asks for the one closest
            // to the player.
            if (!currentEntity.spawnClosestToPlayer)
                spawnNode = matchingNodes.get(PlatformService.randomBelow(matchingNodes.size()));
            else {
                spawnNode = findClosestSpawnPoint(matchingNodes);
            }
            return spawnNode;
        }

        // Reached only when the location names gave no enabled match.
        if (manager.spawnPoints.size() > 0 && manager.spawnPoints.get(0) != null) {

            // When manager.randomSpawnPoints is set, manager.spawnPointPool supplies the point and
            // enabled is not checked.
            if (manager.randomSpawnPoints)
                return manager.spawnPointPool.next();

            // Only enabled points are candidates for the random or closest choice.
            ArrayList<WaveManagerSpawnPoint> spawnPoints = new ArrayList<>();
            for (int k = 0; k < manager.spawnPoints.size(); k++)
                if (manager.spawnPoints.get(k).enabled) spawnPoints.add(manager.spawnPoints.get(k));

            if (!currentEntity.spawnClosestToPlayer)
                spawnNode = spawnPoints.get(PlatformService.randomBelow(spawnPoints.size()));
            else {
                spawnNode = findClosestSpawnPoint(spawnPoints);
            }

            return spawnNode;
        }
        return manager;
    }

    /**
     * Compares only the horizontal distance to the player; e.g. player x 100 and points at x 40
     * and 130 give 60 and 30, so the second is chosen. minDiff starts at 9999, so if no point is
     * nearer than that, a random one is returned instead.
     */
    public final GameObject findClosestSpawnPoint(ArrayList<WaveManagerSpawnPoint> spawnPoints) {
        float minDiff = 9999;

        int index = -1;
        for (int i = 0; i < spawnPoints.size(); i++) {
            WaveManagerSpawnPoint spawnPoint = spawnPoints.get(i);
            float diff = Math.abs(ViewGameplay.playerGroup.getPlayer().position.x - spawnPoint.position.x);
            if (diff < minDiff) {
                index = i;
                minDiff = diff;
            }
        }

        if (index >= 0)
            return spawnPoints.get(index);
        else
            return spawnPoints.get(PlatformService.randomBelow(spawnPoints.size()));
    }

    @Override
    public void onVFXFinished(VFX vfx, int attackerID) {
        super.onVFXFinished(vfx, attackerID);
        // vfx.ownerId is the same key stored in addCurrentEntityToMap, so only a VFX started there
        // places an entity.
        Entity ownerEntity = pendingByVfxId.remove(vfx.ownerId);
        if (ownerEntity != null) {
            // The entity joins the map with this wave's map name and attributes.
            EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(),
                    ownerEntity,
                    entityMapInfo.name,
                    entityMapInfo.attributes);
        }
    }

    @Override
    public void onSwitchValue(Switch_v2 sw, String eventName, float value) {
        // Turns the limit on at runtime, with the float truncated to an int; e.g. 3.7 sets
        // spawnLimit to 3.
        if (eventName.equals("limitSpawnedEnemies")) {
            limitEnabled = true;
            spawnLimit = (int) value;
        }
    }

    /**
     * Switches are not placed but advance the wave, type 44 does nothing here, and any other type
     * joins the map. Enemies join through a teleport VFX; any other type is added directly.
     */
    public final void addCurrentEntityToMap() {
        switch (currentEntity.typeId) {
            case Switch_v2.TYPE_ID:

                // Switches are never added to the map. The wave moves straight to the
                // next spawn, recursing through spawnNextEntity for consecutive ones.
                if (remainingToSpawn > 0) {
                    spawnTimer.stop();
                    advanceSpawnIndex();
                } else {
                    // The last switch in a wave leads straight to the end check, since no timer
                    // tick will follow.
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
                // Only enemies get a teleport effect at their spawn position; if createVFX returns
                // null, the enemy is added at once like any other type.
                if (currentEntity.typeId == EntityCreatorAlphaGuns2.ENEMY) {

                    s20cTeleport = VFX.createVFX(VFX.TELEPORT,
                            currentEntity.position.x,
                            currentEntity.position.y,
                            1,
                            4.0f, this);
                }

                if (s20cTeleport != null) {
                    // the entity is added to the map once this VFX reports back
                    pendingByVfxId.put(s20cTeleport.ownerId, currentEntity);
                } else {
                    EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(),
                            currentEntity,
                            entityMapInfo.name,
                            entityMapInfo.attributes);
                }
                break;
            }
        }
    }

    @Override
    public void onEntityAdded(Entity entity) {

    }

    @Override
    public void onEntityRemoved(Entity entity) {
    }

    @Override
    public boolean collidesWith(GameObject collider) {
        return false;
    }


    @Override
    public void onHide() {

    }

    @Override
    public void onDisable() {

    }

    @Override
    public void dispose() {
        if (isDisposing) return;
        isDisposing = true;
        // Disposing a wave also disposes its manager and every non-null end switch, and then drops
        // the references.
        if (manager != null) manager.dispose();
        manager = null;
        if (spawnTimer != null) spawnTimer.deallocate();
        spawnTimer = null;
        spawnOrderPool = null;
        if (waveEndSwitches != null) {
            for (int i = 0; i < waveEndSwitches.size(); i++) {
                if (waveEndSwitches.get(i) != null) {
                    waveEndSwitches.get(i).dispose();
                }
            }
            waveEndSwitches.clear();
        }

        waveEndSwitches = null;
        super.dispose();
        isDisposing = false;
    }

    public final void readConfigValues(DictionaryKeyValue<String, String> entityParams) {

        // E.g. "1.5-3" splits into "1.5" and "3"; the entity's own attribute wins over the shared
        // config.
        intervalRange = Utility.split(
                entityParams.containsKey("intervalBetweenTwoObjects") ? entityParams.get("intervalBetweenTwoObjects") : sharedConfig.intervalBetweenTwoObjects,
                "-"
        );

        isSequence = entityParams.containsKey("isSequence") ? Boolean.parseBoolean(entityParams.get("isSequence")) : sharedConfig.isSequence;
        // Only the presence of countAsSurvivalWave matters; any value, even "false", turns it on.
        countAsSurvival = entityParams.containsKey("countAsSurvivalWave");
        // Defaults to true, so by default a wave ends only once aliveCount reaches 0.
        waitForEnemiesToDie = Boolean.parseBoolean(entityParams.getOrDefault("waitForEnemiesToDie", "true"));

        // The attribute is parsed with parseInt, so a value such as "2.5" throws
        // NumberFormatException.
        if (entityParams.containsKey("limitSpawnedEnemies")) {
            limitEnabled = true;
            spawnLimit = Integer.parseInt(entityParams.get("limitSpawnedEnemies"));
        }
    }

    @Override
    public boolean isSolid() {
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
    public void onAnimationComplete(int i) {
    }

    @Override
    public void onAnimationEvent(int eventID, float timeinSeconds, String playerKey) {

    }

    /**
     * Only sets the running flag; the counters, pool and timer stay as they are, unlike
     * activateWave.
     */
    public void startWave() {
        this.isRunning = true;
    }

    public void stopWave() {
        this.isRunning = false;
    }

    /**
     * Replaces each entry in place so indices and order are kept. Entities with
     * Constants.isPlayerType(typeId) true, and switches, are left untouched. The new object replaces
     * the old one under its name in PolygonMap.entitiesByName.
     */
    public void respawnEntities() {
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            if (Constants.isPlayerType(entity.typeId) || entity.typeId == Switch_v2.TYPE_ID) {
                continue;
            }

            EntityMapInfo originalInfo = entity.originalMapInfo;

            // Removing and inserting at the same index keeps every other entity at its position
            // while the loop runs.
            entities.removeAt(i);
            Entity spawnedEntity = manager.creator.getGameObject(PolygonMap.getInstance(), originalInfo);


            entities.add(i, spawnedEntity);

            PolygonMap.entitiesByName.put(spawnedEntity.entityName, spawnedEntity);
        }

        // Runs after the first pass, so every replacement is already in entities and in
        // entitiesByName when parents are linked.
        for (int i = 0; i < entities.size(); i++) {
            Entity newEntity = entities.get(i);
            if (Constants.isPlayerType(newEntity.typeId) || newEntity.typeId == Switch_v2.TYPE_ID) {
                continue;
            }
            ChildParentManager.linkParent(newEntity);
            newEntity.waitForSpawn();
            // The wave name returned here is not used; the new entity already sits in this wave's
            // list.
            readEntityParams(newEntity);
            readOrderInWave(newEntity);
        }

        // Paths are assigned again because each replacement is a new object.
        PathWay.assignPaths(PolygonMap.getInstance().paths, entities);

    }

}
