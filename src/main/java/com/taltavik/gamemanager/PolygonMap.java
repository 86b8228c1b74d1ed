package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionManager;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.Wave;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;

/**
 * The loaded level: its collision polygons, paths and live objects. One map is current at a
 * time (current, getInstance()). Each frame update() runs the players and the objects,
 * checks contacts between collision shapes by filter, drops removed objects and moves the camera;
 * paint() draws everything by draw order at the camera position.
 */
public class PolygonMap {
    public static PolygonMap current;
    /** Every named map object by name. */
    public static DictionaryKeyValue<String, Entity> entitiesByName = new DictionaryKeyValue<>();
    /** Every wave by name. */
    public static DictionaryKeyValue<String, Entity> wavesByName = new DictionaryKeyValue<>();
    /** The screen in world coordinates. */
    public static Rect screenRect = new Rect();
    /** The active area: the screen grown by half a screen on each side. */
    public static Rect activeRect = new Rect();

    /** Live objects, updated and drawn each frame. */
    public ArrayList<Entity> gameObjectList = new ArrayList<>();
    /** Players and rides, updated first each frame. */
    public ArrayList<Player> players = new ArrayList<>();
    public ArrayList<PathWay> paths = new ArrayList<>();
    public CollisionManager collisionManager = new CollisionManager();
    public EntityCreatorAlphaGuns2 creator = new EntityCreatorAlphaGuns2();
    /** The on-foot player of the level and where it starts (the respawn point without a checkpoint). */
    public Player mainPlayer;
    public Point playerStart = new Point();
    /** Reaching this x ends the level. */
    public float levelEndX = Float.MAX_VALUE;
    public boolean levelEndReached;
    private final DictionaryKeyValue<Entity, Entity> initialized = new DictionaryKeyValue<>();
    private final ArrayList<Entity> drawList = new ArrayList<>();

    public static PolygonMap getInstance() {
        return current;
    }

    /** Unloads the current map, reads the level file at path and makes it current. */
    public static PolygonMap loadLevel(String path) {
        if (current != null) current.unload();
        PolygonMap map = new PolygonMap();
        current = map;
        map.load(path);
        return map;
    }

    public void load(String path) {
        entitiesByName.clear();
        wavesByName.clear();
        ArrayList<EntityMapInfo> infos = new ArrayList<>();
        float[] limits = null;
        for (String raw : PlatformService.readLines(path)) {
            String line = raw.trim();
            int hash = line.indexOf('#');
            if (hash >= 0) line = line.substring(0, hash).trim();
            if (line.length() == 0) continue;
            String[] t = line.split("\\s+");
            if (t[0].equals("poly")) {
                readPoly(t);
            } else if (t[0].equals("path")) {
                readPath(t);
            } else if (t[0].equals("entity")) {
                infos.add(readEntity(t));
            } else if (t[0].equals("bounds")) {
                limits = new float[]{parseFloat(t[1]), parseFloat(t[2]), parseFloat(t[3]), parseFloat(t[4])};
            } else if (t[0].equals("end")) {
                levelEndX = parseFloat(t[1]);
            }
        }
        // Level limits: the camera stays inside, and below the bottom is the bottomless pit.
        if (limits == null) limits = polygonLimits();

        // Objects are made once the paths exist; wave members are held back for their wave.
        DictionaryKeyValue<String, Entity> heldBack = new DictionaryKeyValue<>();
        ArrayList<Entity> all = new ArrayList<>();
        for (EntityMapInfo info : infos) {
            Entity e = creator.getGameObject(this, info);
            if (e == null) continue;
            all.add(e);
            if (info.name != null) entitiesByName.put(info.name, e);
            if (e instanceof Wave) wavesByName.put(info.name, e);
            if (info.attributes.containsKey("parentWave")) {
                heldBack.put(info.name, e);
            } else if (e instanceof Player) {
                players.add((Player) e);
                if (info.typeId == EntityCreatorAlphaGuns2.PLAYER && mainPlayer == null) {
                    mainPlayer = (Player) e;
                    playerStart.set(info.position[0], info.position[1]);
                }
            } else {
                gameObjectList.add(e);
                e.addedToMap();
            }
        }
        Wave.handleDeadEntities(heldBack);
        for (int i = 0; i < all.size(); i++) ChildParentManager.linkParent(all.get(i));
        PathWay.assignPaths(paths, all);
        for (int i = 0; i < all.size(); i++) initialize(all.get(i));
        for (int i = 0; i < all.size(); i++) all.get(i).postInitialize();

        CameraController.reset();
        CameraController.setLimits(limits[0], limits[1], limits[2], limits[3]);
        if (mainPlayer != null) CameraController.setFocus(mainPlayer);
        CameraController.setup(false);
        updateScreenRects();
    }

    private void initialize(Entity e) {
        if (initialized.containsKey(e)) return;
        initialized.put(e, e);
        e.onLoaded();
        e.updateBounds();
    }

    /** poly type[,flag...] [flag] [damage=N] [name=...] : x1 y1 x2 y2 ... */
    private void readPoly(String[] t) {
        int colon = indexOf(t, ":");
        int type = 0;
        ArrayList<String> flags = new ArrayList<>();
        float damage = 0;
        String name = null;
        for (int i = 1; i < colon; i++) {
            for (String word : t[i].split(",")) {
                if (word.equals("solid")) type |= CollisionPoly.solidType;
                else if (word.equals("platform")) type |= CollisionPoly.platformType;
                else if (word.equals("wall")) type |= CollisionPoly.wallType;
                else if (word.startsWith("damage=")) damage = parseFloat(word.substring(7));
                else if (word.startsWith("name=")) name = word.substring(5);
                else flags.add(word);
            }
        }
        if (type == 0) type = CollisionPoly.solidType;
        int n = (t.length - colon - 1) / 2;
        Point[] pts = new Point[n];
        for (int i = 0; i < n; i++) pts[i] = new Point(parseFloat(t[colon + 1 + 2 * i]), parseFloat(t[colon + 2 + 2 * i]));
        CollisionPoly poly = new CollisionPoly(0, 0, pts);
        poly.name = name;
        String[] flagNames = new String[flags.size()];
        for (int i = 0; i < flagNames.length; i++) flagNames[i] = flags.get(i);
        poly.setFlags(type, flagNames, damage);
        collisionManager.addCollisionPoly(poly);
    }

    /** path name : x1 y1 x2 y2 ... */
    private void readPath(String[] t) {
        int colon = indexOf(t, ":");
        int n = (t.length - colon - 1) / 2;
        float[][] pts = new float[n][2];
        for (int i = 0; i < n; i++) {
            pts[i][0] = parseFloat(t[colon + 1 + 2 * i]);
            pts[i][1] = parseFloat(t[colon + 2 + 2 * i]);
        }
        paths.add(new PathWay(t[1], pts));
    }

    /** entity Kind name x y left top right bottom [key=value ...] */
    private EntityMapInfo readEntity(String[] t) {
        EntityMapInfo info = new EntityMapInfo(EntityCreatorAlphaGuns2.typeIdOf(t[1]), t[2], parseFloat(t[3]), parseFloat(t[4]));
        for (int i = 0; i < 4; i++) info.bounds[i] = parseFloat(t[5 + i]);
        for (int i = 9; i < t.length; i++) {
            int eq = t[i].indexOf('=');
            if (eq <= 0) continue;
            String key = t[i].substring(0, eq), value = t[i].substring(eq + 1);
            info.attributes.put(key, value);
            if (key.equals("scaleX")) info.scale[0] = parseFloat(value);
            else if (key.equals("scaleY")) info.scale[1] = parseFloat(value);
            else if (key.equals("depth")) info.position[2] = parseFloat(value);
            else if (key.equals("rotation")) info.rotation = parseFloat(value);
        }
        return info;
    }

    private float[] polygonLimits() {
        float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < collisionManager.polygons.size(); i++) {
            CollisionPoly poly = collisionManager.polygons.get(i);
            r[0] = Math.min(r[0], poly.left);
            r[1] = Math.min(r[1], poly.top - GameManager.screenHeight);
            r[2] = Math.max(r[2], poly.right);
            r[3] = Math.max(r[3], poly.bottom);
        }
        if (r[0] > r[2]) return new float[]{0, 0, GameManager.screenWidth, GameManager.screenHeight};
        return r;
    }

    private static int indexOf(String[] t, String s) {
        for (int i = 0; i < t.length; i++) if (t[i].equals(s)) return i;
        return t.length;
    }

    private static float parseFloat(String s) {
        return Float.parseFloat(s);
    }

    /** Adds an object made during play (wave spawn, marker); it is updated from now on. */
    public void add(Entity e) {
        if (e instanceof Player) {
            if (!players.contains(e)) players.add((Player) e);
        } else if (!gameObjectList.contains(e)) {
            gameObjectList.add(e);
            e.addedToMap();
        }
        initialize(e);
    }

    public void update() {
        for (int i = 0; i < players.size(); i++) {
            Player pl = players.get(i);
            if (pl.isRemoved()) continue;
            pl.update();
            pl.updateBounds();
        }
        // Index loop: objects added during the loop (coins, spawns) are picked up this frame.
        for (int i = 0; i < gameObjectList.size(); i++) {
            Entity e = gameObjectList.get(i);
            if (e.isRemoved() || e.skipUpdate || !e.isInView(activeRect)) continue;
            e.update();
        }
        for (int i = 0; i < gameObjectList.size(); i++) {
            Entity e = gameObjectList.get(i);
            if (e.isRemoved()) continue;
            e.lateUpdate();
            e.postUpdate();
            e.updateBounds();
        }
        checkCollisions();
        removeObjects();
        checkLevelEnd();
        CameraController.update();
        updateScreenRects();
    }

    /** Calls collidesWith on both objects of each touching pair whose filters allow contact. */
    public void checkCollisions() {
        ArrayList<Entity> shapes = new ArrayList<>();
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).collision != null && !players.get(i).isRemoved()) shapes.add(players.get(i));
        }
        for (int i = 0; i < gameObjectList.size(); i++) {
            Entity e = gameObjectList.get(i);
            if (e.collision != null && !e.isRemoved()) shapes.add(e);
        }
        for (int i = 0; i < shapes.size(); i++) {
            for (int j = i + 1; j < shapes.size(); j++) {
                Entity a = shapes.get(i), b = shapes.get(j);
                if (a.collision == null || b.collision == null) continue;
                if (!allows(a, b) || !allows(b, a)) continue;
                if (!a.collision.collidesWith(b.collision)) continue;
                if (b instanceof GameObject) a.collidesWith((GameObject) b);
                if (a instanceof GameObject) b.collidesWith((GameObject) a);
            }
        }
    }

    /** Whether a's filter lets it touch b. */
    public static boolean allows(Entity a, Entity b) {
        String filter = a.collision.filter;
        if (filter.equals("ignoreCollisions")) return false;
        if (filter.equals("onlyWithPlayer")) return b instanceof Player;
        if (filter.equals("enemyLayer")) return !"enemyLayer".equals(b.collision.filter);
        return true;
    }

    /** Takes removed objects out of the lists and frees them. */
    public void removeObjects() {
        for (int i = players.size() - 1; i >= 0; i--) {
            Player pl = players.get(i);
            if (!pl.isRemoved()) continue;
            players.removeAt(i);
            initialized.remove(pl);
            pl.removedFromMap();
        }
        for (int i = gameObjectList.size() - 1; i >= 0; i--) {
            Entity e = gameObjectList.get(i);
            if (!e.isRemoved()) continue;
            gameObjectList.removeAt(i);
            initialized.remove(e);
            e.removedFromMap();
        }
    }

    /** The first time the controlled player (the camera's focus) passes levelEndX it starts its victory. */
    public void checkLevelEnd() {
        if (levelEndReached || mainPlayer == null) return;
        Entity focus = CameraController.getFocusedEntity();
        Player pl = focus instanceof Player ? (Player) focus : mainPlayer;
        // A ride has no state machine: the on-foot player wins for it.
        if (pl.position.x >= levelEndX) {
            if (pl.stateManager == null) pl = mainPlayer;
            levelEndReached = true;
            pl.stateManager.startVictory();
        }
    }

    public void updateScreenRects() {
        Point cam = CameraController.getCameraPosition();
        float w = GameManager.screenWidth, h = GameManager.screenHeight;
        screenRect.set(cam.x, cam.y, w, h);
        activeRect.set(cam.x - w / 2, cam.y - h / 2, w * 2, h * 2);
    }

    /** Draws the objects and players by draw order (stable for equal orders). */
    public void paint(PolygonSpriteBatch g) {
        Point cam = CameraController.getCameraPosition();
        paintGround(g, cam);
        drawList.clear();
        for (int i = 0; i < gameObjectList.size(); i++) addByDrawOrder(gameObjectList.get(i));
        for (int i = 0; i < players.size(); i++) addByDrawOrder(players.get(i));
        for (Entity e : drawList) {
            if (e.isRemoved() || e.hidden) continue;
            e.render(g, cam);
            if (Debug.showCollisionBoundingBox) e.paintDebug(g, cam);
        }
        if (Debug.showCollisionBoundingBox) {
            for (int i = 0; i < collisionManager.polygons.size(); i++) collisionManager.polygons.get(i).draw(g, cam);
        }
    }

    /** Puts e in the draw list after every entity whose draw order is not above its own. */
    private void addByDrawOrder(Entity e) {
        int i = drawList.size();
        while (i > 0 && drawList.get(i - 1).drawOrder > e.drawOrder) i--;
        drawList.add(i, e);
    }

    /** The level has no ground art: each visible polygon on screen is filled as its box. */
    public void paintGround(PolygonSpriteBatch g, Point cam) {
        for (int i = 0; i < collisionManager.polygons.size(); i++) {
            CollisionPoly poly = collisionManager.polygons.get(i);
            if (poly.isDisabled || poly.right < screenRect.left || poly.left > screenRect.right || poly.bottom < screenRect.top || poly.top > screenRect.bottom) continue;
            int shade = (poly.type & CollisionPoly.platformType) != 0 ? 140 : 100;
            Bitmap.fillRect(g, poly.left - cam.x, poly.top - cam.y, poly.right - poly.left, poly.bottom - poly.top, shade, shade - 30, 60, 255);
        }
    }

    /** The polygon holding the point whose type matches typeMask and filter, or null. */
    public CollisionPoly getCollidingPoly(float x, float y, int typeMask, int filter) {
        return collisionManager.findAt(x, y, typeMask, filter);
    }

    public CollisionPoly getPolygonAt(float x, float y, int typeMask) {
        return getCollidingPoly(x, y, typeMask, -1);
    }

    public CollisionPoly findPolygonOfType(float x, float y, int typeMask) {
        return getCollidingPoly(x, y, typeMask, -1);
    }

    public CollisionPoly findPolygon(float x, float y) {
        return getCollidingPoly(x, y, -1, -1);
    }

    /**
     * Top y of the highest ground surface (typeMask) within maxDown above or below y at x, or NaN.
     * Only surfaces that are entered going down count (the top edges), not the undersides.
     */
    public float getGroundY(float x, float y, float maxDown, int typeMask, int filter) {
        float best = Float.NaN;
        for (int i = 0; i < collisionManager.polygons.size(); i++) {
            CollisionPoly poly = collisionManager.polygons.get(i);
            if (!poly.matches(typeMask, filter) || poly.isDisabled || poly.isPassThrough) continue;
            if (x < poly.left || x > poly.right) continue;
            float[] ys = poly.getIntersectionsY(x);
            for (int k = 0; k < ys.length; k += 2) {
                float surface = ys[k];
                if (surface >= y - maxDown && surface <= y + maxDown && (Float.isNaN(best) || surface < best)) {
                    best = surface;
                }
            }
        }
        return best;
    }

    /** The named map object, or null. */
    public Entity getEntityByName(String name) {
        return name == null ? null : entitiesByName.get(name);
    }

    public void unload() {
        for (int i = 0; i < gameObjectList.size(); i++) gameObjectList.get(i).dispose();
        for (int i = 0; i < players.size(); i++) players.get(i).dispose();
        gameObjectList.clear();
        players.clear();
        collisionManager.clear();
        initialized.clear();
        entitiesByName.clear();
        wavesByName.clear();
        Wave.unloadConfig();
        if (current == this) current = null;
    }
}
