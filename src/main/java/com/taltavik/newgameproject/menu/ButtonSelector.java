package com.taltavik.newgameproject.menu;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.collisions.Collision;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * Keyboard/controller focus over a screen's buttons: the named boxes of its CollisionSpine that
 * the screen offers. Arrow keys move the focus; a drag focuses the button under the pointer; the
 * screen replays key 118 as a touch at the centre of the focused button.
 */
public class ButtonSelector {

    public static final int KEY_UP = 19, KEY_DOWN = 20, KEY_LEFT = 21, KEY_RIGHT = 22;

    /** A focusable button: a box of the collision. */
    public static class Button {
        public Collision.Box box;

        public Button(Collision.Box box) {
            this.box = box;
        }

        public float getCenterX() {
            return (box.left + box.right) / 2f;
        }

        public float getCenterY() {
            return (box.top + box.bottom) / 2f;
        }
    }

    public Collision collision;
    public ArrayList<String> names = new ArrayList<String>();
    public int selected;
    /** The focus is drawn once a key or drag has moved it. */
    public boolean focusShown;

    /** Binds the selector to the collision's boxes; with clear the boxes offered so far are dropped. */
    public void bind(CollisionSpine collisionSpine, boolean clear) {
        collision = collisionSpine;
        if (clear) names.clear();
    }

    public void offer(String name) {
        if (!names.contains(name)) names.add(name);
    }

    public void withdraw(String name) {
        names.remove(name);
    }

    public Collision.Box findBox(String name) {
        if (collision == null) return null;
        for (int i = 0; i < collision.boundsCollection.size(); i++) {
            Collision.Box box = collision.boundsCollection.getBox(i);
            if (box.name.equals(name)) return box;
        }
        return null;
    }

    public void update() {
        if (selected >= names.size()) selected = 0;
    }

    public void keyPressed(int keyCode) {
        if (names.size() == 0) return;
        if (keyCode == KEY_LEFT || keyCode == KEY_UP) {
            selected = (selected + names.size() - 1) % names.size();
            focusShown = true;
        } else if (keyCode == KEY_RIGHT || keyCode == KEY_DOWN) {
            selected = (selected + 1) % names.size();
            focusShown = true;
        }
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerDragged(int x, int y) {
        for (int i = 0; i < names.size(); i++) {
            Collision.Box box = findBox(names.get(i));
            if (box != null && box.contains(x, y)) {
                selected = i;
                focusShown = true;
            }
        }
    }

    /** The focused button, or null when no offered box exists. */
    public Button getSelectedButton() {
        if (selected >= names.size()) return null;
        Collision.Box box = findBox(names.get(selected));
        return box == null ? null : new Button(box);
    }

    /** Draws a light frame over the focused button. */
    public void paint(PolygonSpriteBatch g) {
        Button button = getSelectedButton();
        if (!focusShown || button == null) return;
        Bitmap.fillRect(g, (int) button.box.left, (int) button.box.top, (int) (button.box.right - button.box.left),
                (int) (button.box.bottom - button.box.top), 255, 255, 255, 60);
    }

    public void destroy() {
        names.clear();
        collision = null;
    }
}
