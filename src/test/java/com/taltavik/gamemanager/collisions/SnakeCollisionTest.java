/*
 * Checks on level 2 that the snake's cross-sections follow its path once the player comes near,
 * that its moved polygon answers solid queries, that reset() returns it to its start with no path
 * until the next frame, and that dispose() drops its polygon.
 */
package com.taltavik.gamemanager.collisions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.player.PlayTest;

import org.junit.Test;

/** On level 2: snake1 (head at 4000,300, 3 cross-sections 80 apart) on snakePath 4000,300 -> 4300,300 -> 4300,200. */
public class SnakeCollisionTest {

    /** Centre of cross-section i in world coordinates. */
    static Point segment(SnakeCollision s, int i) {
        // Point i and its mirror at length - 1 - i bound cross-section i; with six points, section
        // 0 pairs points 0 and 5 and section 2 pairs points 2 and 3.
        Point[] pts = s.collisionPoly.points;
        return new Point(s.position.x + (pts[i].x + pts[pts.length - 1 - i].x) / 2,
                s.position.y + (pts[i].y + pts[pts.length - 1 - i].y) / 2);
    }

    @Test
    public void segmentsFollowThePathAndResetPutsThemBack() throws Exception {
        PlayTest t = PlayTest.startLevel(1);
        SnakeCollision snake = (SnakeCollision) PolygonMap.entitiesByName.get("snake1");
        PolygonMap map = t.map();
        assertNull(map.getCollidingPoly(4100, 300, CollisionPoly.solidType, -1));
        t.player().position.x = 3800;
        t.frames(75);
        Point head = segment(snake, 0);
        assertTrue("the head moved along the first leg", head.x > 4080 && head.x < 4200);
        assertEquals(300f, head.y, 5f);
        // The midpoint of the first two sections lies inside the body, so the query there must
        // return the snake's own polygon.
        Point body = new Point((head.x + segment(snake, 1).x) / 2, (head.y + segment(snake, 1).y) / 2);
        assertSame(snake.collisionPoly, map.getCollidingPoly(body.x, body.y, CollisionPoly.solidType, -1));
        t.frames(100);
        head = segment(snake, 0);
        assertTrue("the head turned up the second leg", head.x > 4280 && head.y < 280);
        Point tail = segment(snake, 2);
        // Each section follows the path at its own distance behind the head, so the tail can still
        // be on the first leg while the head climbs the second.
        assertTrue("the tail is still on the first leg", tail.y > 290 && tail.x > 4000);
        snake.reset();
        assertNull(snake.paths);
        assertEquals(4000f, segment(snake, 0).x, 0.01f);
        assertEquals(300f, segment(snake, 0).y, 0.01f);
        assertNull(map.getCollidingPoly(body.x, body.y, CollisionPoly.solidType, -1));
        t.frames(1);
        assertNotNull("back on its path", snake.paths);
        CollisionPoly poly = snake.collisionPoly;
        snake.dispose();
        assertFalse(map.collisionManager.polygons.contains(poly));
        t.end();
    }
}
