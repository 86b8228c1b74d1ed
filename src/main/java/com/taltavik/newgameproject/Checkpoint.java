/*
 * Player-only trigger that records a respawn point. onLoaded builds a CheckpointInfo from the
 * position and a comma-separated list of switch names, and the first contact with the player
 * copies it into ViewGameplay.lastCheckpoint along with the music playing at that moment.
 * collidesWith always returns false, so the checkpoint never blocks anything, and the collected
 * flag makes later contacts do nothing.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.collisions.CollisionBlender;
import com.taltavik.gamemanager.sound.MusicNode;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.DictionaryKeyValue;

public class Checkpoint extends GameObject {
    /**
     * Set on the first collidesWith call; once true, touching the checkpoint no longer overwrites
     * lastCheckpoint.
     */
    public boolean collected;
    public boolean isUpdating=false;


    public CheckpointInfo checkpointInfo;

    public Checkpoint(EntityMapInfo entityMapInfo) {
        super(EntityCreatorAlphaGuns2.CHECKPOINT, entityMapInfo);
        // The collision shape comes from the map bounds and is filtered so only the player
        // collides with it.
        this.collision = new CollisionBlender(this,entityMapInfo.bounds);
        collision.setCollisionFilter("onlyWithPlayer");



    }



    @Override
    public void onLoaded() {
        super.onLoaded();
        // loadSwitches runs in onLoaded, so the stored point is the position at that moment.
        loadSwitches(entityMapInfo.attributes);
    }

    @Override
    public void onDisable() {}


    /**
     * An attribute "a,b" yields the array [a, b], and a missing attribute yields an empty array.
     * Either way checkpointInfo is non-null after onLoaded, which collidesWith depends on.
     */
    public final void loadSwitches(DictionaryKeyValue<String,String> properties) {

        String checkpointsToActivate=properties.get("checkpointSwitchToActivate");


        if(checkpointsToActivate!=null){
            String[] arr=checkpointsToActivate.split(",");
            checkpointInfo =new CheckpointInfo(arr,position.x,position.y);
        }else{
            String[] arr=new String[]{};
            checkpointInfo=new CheckpointInfo(arr,position.x,position.y);
        }

    }


    /**
     * Bounds mirror the collision shape rather than being derived from the position.
     */
    @Override
    public void updateBounds() {

        left = collision.getLeft();
        right = collision.getRight();
        top = collision.getTop();
        bottom = collision.getBottom();
    }

    @Override
    public void update() {

    }

    /**
     * Builds a new CheckpointInfo from this one before attaching the current music to it.
     */
    @Override
    public boolean collidesWith(GameObject otherGameObject) {
        if(!collected) {
            ViewGameplay.lastCheckpoint = new CheckpointInfo( checkpointInfo);
            ViewGameplay.lastCheckpoint.setMusic(MusicNode.getCurrentMusic());
            collected=true;
        }
        return false;
    }
    @Override
    public boolean isInView(Rect rect) {
        return super.isInView(rect);
    }

    @Override
    public void render(PolygonSpriteBatch g, Point cameraPos) {
        collision.paint(g,cameraPos);
    }

    @Override
    public void paintDebug(PolygonSpriteBatch g, Point cameraPos) {
        paintDebugText(g,"checkpoint: "+collected,0,cameraPos);
    }

    @Override
    public void onAnimationComplete(int stateId) {

    }

    @Override
    public void postInitialize() {
        super.postInitialize();
    }


    @Override
    public void onHide() {

    }

    /**
     * isUpdating makes a nested dispose call return early instead of re-entering super.dispose.
     */
    @Override
    public void dispose() {
        if (isUpdating) return;
        isUpdating = true;
        super.dispose();

        isUpdating = false;
    }

    @Override
    public void onSwitchValue(Switch_v2 soff, String message, float t) {

    }

    @Override
    public void onAnimationEvent(int eventInt, float time, String eventString) {

    }

    @Override
    public void deallocate() {

    }
}
