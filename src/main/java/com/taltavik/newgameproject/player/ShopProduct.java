/*
 * Represents a buyable shop item placed on the map. Its item name and cost come from the entity's
 * map attributes, and the item name also selects the skeleton animation. The product registers in
 * ViewGameplay.shopProducts when added and unregisters when removed. Message 621 tries a purchase:
 * with enough coins it deducts the cost, applies the item to the player and removes itself;
 * otherwise it plays a failure sound and shows a message. Once loaded, it draws its cost above a
 * linked map entity.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.gamemanager.customGuiOBjects.GuiViewAssetCacher;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.PowerUps;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ShopProduct extends GameObject {

    public String itemId;
    public int cost;
    public Entity costEntity;

    public ShopProduct(EntityMapInfo info) {
        super(EntityCreatorAlphaGuns2.SHOP_PRODUCT, info);

        loadConfig();
        initComponents();
    }

    public void update() {
        // The root bone is rescaled from getScale every frame, before the animation step, so a
        // scale change shows on the same frame.
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScale());

        animation.update();
        collision.update();
    }

    public final void loadConfig() {
        itemId = entityMapInfo.attributes.get("item", "fullHealth");
        // Without a "cost" attribute the cost is 10. A non-numeric value makes parseInt throw a
        // NumberFormatException inside the constructor.
        cost = Integer.parseInt(entityMapInfo.attributes.get("cost", "10"));
    }

    public final void initComponents() {
        // The shared shop resources are loaded before the skeleton is built from them.
        BitmapCacher.loadShopProducts();
        animation = new SkeletonAnimation(this, BitmapCacher.shopProductResources);
        collision = new CollisionAABB(this);

        // the item name doubles as the animation name
        int animationId = PlatformService.stringToId(itemId);
        animation.setAnimation(animationId, false, -1);
    }

    public void onAdded() {
        super.onAdded();
        // Registration pairs with the removal in onRemoved, so the list holds only products
        // currently in the world.
        ViewGameplay.shopProducts.add(this);
    }

    public void onRemoved() {
        super.onRemoved();

        ViewGameplay.shopProducts.remove(this);
    }

    public void line_getRect() {
    }

    public void refresh() {
    }

    public boolean collidesWith(GameObject _other) {
        return false;
    }

    public void onMessage(int msgId, Entity from) {
        super.onMessage(msgId, from);


        // Message 621 is a purchase attempt; other ids go only to the superclass handler.
        if (msgId == 621) {
            // Having exactly the cost is enough. Example: 15 coins with cost 10 leaves 5 coins,
            // while 9 coins fails and leaves the balance unchanged.
            if (ScoreManager.getCoins() >= cost) {
                ScoreManager.setCoins(ScoreManager.getCoins() - cost);
                SoundManager.playSound(153, false);

                applyProduct(itemId);

                // Marked for removal and also taken out of the list right away, so the product
                // leaves shopProducts on this frame and does not wait for onRemoved.
                setRemove(true);
                ViewGameplay.shopProducts.remove(this);
            } else {
                SoundManager.playSound(152, false);

                PlatformService.showMessage("Insufficient Coins", "You need more coins");
            }
        }
    }

    public void onMessage(int msgID) {
    }

    public void onLoaded() {
        super.onLoaded();

        // The entity named "costPosition" is the default anchor for the cost label; a "belongsTo"
        // attribute replaces it with the entity it names.
        costEntity = PolygonMap.current.getEntityByName("costPosition");

        if (entityMapInfo.attributes.containsKey("belongsTo"))
            costEntity = PolygonMap.current.getEntityByName(entityMapInfo.attributes.get("belongsTo"));
    }

    public void render(PolygonSpriteBatch g, Point cameraPos) {
        SpineSkeleton.draw(g, animation.spineSkeleton.skeleton, cameraPos);

        if (costEntity != null) {
            GameFont font = GuiViewAssetCacher.gameFont;
            String costText = cost + "";
            // Width and height are doubled to match the scale of 2 passed to drawString.
            float width = font.stringWidth(costText) * 2;
            float height = font.lineHeight() * 2;
            // The text is centred on the anchor in screen space by subtracting the camera
            // position, shifted 20 units on y, and drawn in opaque white.
            font.drawString(costText, g, costEntity.position.x - width / 2 - cameraPos.x, costEntity.position.y - height / 2 - cameraPos.y + 20, 255, 255, 255, 255, 2);
        }
    }

    public void onAnimationEvent(int frameNo, float animationTime, String event) {
    }

    public final void applyProduct(String itemId) {
        Entity player = ViewGameplay.playerManager.getPlayer();
        switch (itemId) {
            case "fullHealth":
                // HP may go above the cap, and the cap is then raised to match. Example: currentHP
                // 3 with maxHP 4 becomes 5, and maxHP becomes 5.
                player.currentHP += 2;
                if (player.currentHP > player.maxHP) {
                    player.maxHP = player.currentHP;
                }
                break;
            case "smallHealth":
                player.currentHP += 1;
                if (player.currentHP > player.maxHP) {
                    player.maxHP = player.currentHP;
                }
                break;
            default:
                // Every item other than the two health items is handed to PowerUps.apply by its
                // id.
                PowerUps.apply(ViewGameplay.playerManager.getPlayer(), itemId);
                break;
        }
    }

}
