package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PathWay;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.collisions.SnakeCollision;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.enemies.EnemyCustomAnim;
import com.taltavik.newgameproject.enemies.SniperMarkerCreator;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.ShopProduct;
import com.taltavik.newgameproject.player.rides.PlayerSubmarine;
import com.taltavik.newgameproject.player.rides.PlayerTank;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * Makes the game object of a level record: the record's kind gives a type id, and the type id
 * picks the class.
 */
public class EntityCreatorAlphaGuns2 {
    public static final int PLAYER = 100;
    public static final int SNIPER_MARKER_CREATOR = 336;
    public static final int BULLET_SPAWNER = 353;
    public static final int CHECKPOINT = 358;
    public static final int CHEST = 362;
    public static final int SHOP_PRODUCT = 364;
    public static final int ENEMY = 432;
    public static final int CAMERA = 9000;
    public static final int WAVE = 9100;
    public static final int WAVE_MANAGER = 9101;
    public static final int SPAWN_POINT = 9102;
    public static final int SWITCH = 9103;
    public static final int SNAKE = 9104;
    public static final int TANK = 9105;
    public static final int SUBMARINE = 9106;

    /** Skeleton folder of an enemy record without a skeleton= attribute. */
    public static final String DEFAULT_ENEMY_SKELETON = "Images/Enemies/drone/";

    private static final String[] KINDS = {"Player", "SniperMarkerCreator", "Checkpoint", "ChestPowerUps",
            "ShopProduct", "Enemy", "CameraObject", "Wave", "WaveManager", "WaveManagerSpawnPoint", "Switch",
            "SnakeCollision", "PlayerTank", "PlayerSubmarine", "BulletSpawner"};
    private static final int[] IDS = {PLAYER, SNIPER_MARKER_CREATOR, CHECKPOINT, CHEST, SHOP_PRODUCT, ENEMY,
            CAMERA, WAVE, WAVE_MANAGER, SPAWN_POINT, SWITCH, SNAKE, TANK, SUBMARINE, BULLET_SPAWNER};

    /** Type id of a record kind: a name from the list above, or the id itself as a number; -1 if unknown. */
    public static int typeIdOf(String kind) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(kind)) return IDS[i];
        }
        try {
            return Integer.parseInt(kind);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The object for a record, or null for an unknown type id (the record is skipped). */
    public Entity getGameObject(PolygonMap map, EntityMapInfo info) {
        switch (info.typeId) {
            case PLAYER:
                return new Player(info);
            case CHECKPOINT:
                return new Checkpoint(info);
            case CAMERA:
                return new CameraObject(info);
            case CHEST:
                return new ChestPowerUps(info);
            case SHOP_PRODUCT:
                return new ShopProduct(info);
            case SNIPER_MARKER_CREATOR:
                return new SniperMarkerCreator(info);
            case ENEMY:
                return new EnemyCustomAnim(new SkeletonResources(info.get("skeleton", DEFAULT_ENEMY_SKELETON)), info);
            case BULLET_SPAWNER:
                return new BulletSpawner(info);
            case WAVE:
                return new Wave(info);
            case WAVE_MANAGER:
                return new WaveManager(info);
            case SPAWN_POINT:
                return new WaveManagerSpawnPoint(info);
            case SWITCH:
                return new Switch_v2(info);
            case SNAKE:
                return createSnake(map, info);
            case TANK: {
                PlayerTank tank = new PlayerTank(Integer.parseInt(info.get("rideType", "19")), direction(info), new BulletData(), info);
                tank.position.set(info.position[0], info.position[1]);
                PlayerManager.parkVehicle(tank);
                return tank;
            }
            case SUBMARINE: {
                PlayerSubmarine submarine = new PlayerSubmarine(Integer.parseInt(info.get("rideType", "51")), direction(info), new BulletData());
                submarine.entityMapInfo = info;
                submarine.entityName = info.name;
                submarine.position.set(info.position[0], info.position[1]);
                PlayerManager.parkVehicle(submarine);
                return submarine;
            }
            default:
                return null;
        }
    }

    /** Facing from the record: direction=1 faces right, -1 left (a ride turns to it when entered). */
    private static int direction(EntityMapInfo info) {
        return Integer.parseInt(info.get("direction", "1"));
    }

    /**
     * A bending polygon of "segments" cross-sections following the path named by "path" at
     * "speed". Each cross-section is (right - left) wide; they trail behind the head (at the
     * record's position) against the path's first leg, (bottom - top) from first to last. The
     * ends of a cross-section lie across the travel direction (0,1), as SnakeCollision rotates them.
     */
    public SnakeCollision createSnake(PolygonMap map, EntityMapInfo info) {
        SnakeCollision snake = new SnakeCollision();
        snake.setTypeId(SNAKE);
        snake.entityMapInfo = info;
        snake.entityName = info.name;
        float x = info.position[0], y = info.position[1];
        snake.position.set(x, y);
        PathWay path = PathWay.findPath(map.paths, info.get("path", ""));
        snake.pathSource = new Entity();
        snake.pathSource.path = path;
        int n = Integer.parseInt(info.get("segments", "3"));
        float[] b = info.bounds;
        float halfWidth = (b[2] - b[0]) / 2;
        float spacing = n > 1 ? (b[3] - b[1]) / (n - 1) : 0;
        // Direction of the first leg: toward the first waypoint, or the second one when the
        // head already stands on the first.
        float dx = 0, dy = 1;
        if (path != null) {
            int k = path.points[0][0] == x && path.points[0][1] == y && path.points.length > 1 ? 1 : 0;
            dx = path.points[k][0] - x;
            dy = path.points[k][1] - y;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            if (len > 0) {
                dx /= len;
                dy /= len;
            } else {
                dx = 0;
                dy = 1;
            }
        }
        snake.segmentEnds = new Point[n][2];
        snake.initialPoints = new Point[n][2];
        Point[] pts = new Point[2 * n];
        for (int i = 0; i < n; i++) {
            float mx = -dx * spacing * i, my = -dy * spacing * i;
            snake.segmentEnds[i][0] = new Point(mx - halfWidth, my);
            snake.segmentEnds[i][1] = new Point(mx + halfWidth, my);
            snake.initialPoints[i][0] = new Point(mx - halfWidth, my);
            snake.initialPoints[i][1] = new Point(mx + halfWidth, my);
            pts[i] = new Point(mx - halfWidth, my);
            pts[2 * n - 1 - i] = new Point(mx + halfWidth, my);
        }
        snake.segmentDirections = new Point[n];
        snake.collisionPoly = new CollisionPoly(x, y, pts);
        snake.collisionPoly.setFlags(CollisionPoly.solidType, new String[0], 0);
        snake.initialPoly = new CollisionPoly(x, y, pts.clone());
        snake.initialPosition = new Point(snake.position);
        snake.targetPoint = new Point();
        snake.anchorPoint = new Point();
        snake.moveSpeed = Float.parseFloat(info.get("speed", "1"));
        return snake;
    }

    /** Puts an object made during play (wave member, sniper marker) into the map's live lists. */
    public static void addToList(PolygonMap map, Entity entity, String name, DictionaryKeyValue<String, String> attributes) {
        map.add(entity);
    }
}
