/*
 * Holds the HUD slot graphics: the plain and golden backgrounds, a slot font, a quick-buy icon and
 * three integer-keyed bitmap dictionaries, which start empty. Slot size is 70% of the background
 * bitmap. The constructor also points QuickShop's font at the game's default font. dispose2 frees
 * the bitmaps and dictionaries but keeps the font, while deallocate frees the font as well.
 */
package com.taltavik.newgameproject.hud;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.QuickShop;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;

import java.io.IOException;

public class HUDSlots {
    public Bitmap slotBackground;
    public Bitmap goldenSlotBackground;
    public DictionaryKeyValue<Integer, Bitmap> gunBitmaps;
    public DictionaryKeyValue<Integer, Bitmap> grenadeBitmaps;
    public DictionaryKeyValue<Integer, Bitmap> shopBitmaps;
    public float slotWidth;
    public float slotHeight;
    public Bitmap quickBuyIcon;
    public GameFont slotFont;
    public Bitmap extraBitmap;
    public Bitmap slotFrame;

    public HUDSlots() {
        loadBitmaps();
        // A 100 by 60 background gives 70 by 42 slots.
        slotWidth = slotBackground.getWidth() * 0.7f;
        slotHeight = slotBackground.getHeight() * 0.7f;
        int screenWidth = GameManager.screenWidth;
        // The quick shop shares the Game.defaultFont instance.
        QuickShop.font = Game.defaultFont;
    }

    public boolean isDisposing = false;
    /**
     * The flag skips a nested call made during teardown and is cleared at the end, so the font
     * survives and a later dispose2 call runs again.
     */
    public void dispose2(){
        if(isDisposing)
            return;
        isDisposing = true;
        if (slotBackground != null) {
            slotBackground.dispose();
        }
        slotBackground = null;
        if (goldenSlotBackground != null) {
            goldenSlotBackground.dispose();
        }
        goldenSlotBackground = null;
        if (extraBitmap != null) {
            extraBitmap.dispose();
        }
        extraBitmap = null;
        if (slotFrame != null) {
            slotFrame.dispose();
        }
        slotFrame = null;
        if (gunBitmaps != null) {
            Iterator iterator = gunBitmaps.keyIterator();
            while (iterator.hasNext()) {
                if (gunBitmaps.get(iterator.next()) != null) {
                    gunBitmaps.get(iterator.next()).dispose();
                }
            }
            gunBitmaps.clear();
        }
        gunBitmaps = null;
        if (grenadeBitmaps != null) {
            Iterator iterator = grenadeBitmaps.keyIterator();
            while (iterator.hasNext()) {
                if (grenadeBitmaps.get(iterator.next()) != null) {
                    grenadeBitmaps.get(iterator.next()).dispose();
                }
            }
            grenadeBitmaps.clear();
        }
        grenadeBitmaps = null;
        if (shopBitmaps != null) {
            Iterator iterator = shopBitmaps.keyIterator();
            while (iterator.hasNext()) {
                if (shopBitmaps.get(iterator.next()) != null) {
                    shopBitmaps.get(iterator.next()).dispose();
                }
            }
            shopBitmaps.clear();
        }
        shopBitmaps = null;
        if (quickBuyIcon != null) {
            quickBuyIcon.dispose();
        }
        quickBuyIcon = null;
        isDisposing = false;
    }

    public final void loadBitmaps() {
        // Both background bitmaps load only while goldenSlotBackground is null, so a second call
        // reloads neither.
        if (goldenSlotBackground == null) {
            slotBackground = new Bitmap("Images/GUI/GamePlayView/HUD/slotBG.png");
        }
        if (goldenSlotBackground == null) {
            goldenSlotBackground = new Bitmap("Images/GUI/GamePlayView/HUD/slotBG_golden.png");
        }
        // If the font fails to load, the stack trace is printed and slotFont stays null, while the
        // remaining bitmaps still load.
        try {
            if (slotFont == null) {
                slotFont = new GameFont("Images/GUI/GamePlayView/HUD/gunSlotFont");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        quickBuyIcon = new Bitmap("Images/GUI/GamePlayView/HUD/quickBuy.png");

        // Each call makes new empty dictionaries, replacing any made before.
        gunBitmaps = new DictionaryKeyValue<Integer, Bitmap>();

        grenadeBitmaps = new DictionaryKeyValue<Integer, Bitmap>();

        shopBitmaps = new DictionaryKeyValue<Integer, Bitmap>();
    }

    /**
     * Unlike dispose2, this also disposes the font. It expects the font, all three dictionaries
     * and every bitmap but the never-loaded slot frame and extra bitmap to be non-null.
     */
    public void deallocate() {
        slotFont.dispose();
        slotFont = null;
        // Each bitmap is disposed and then removed through the iterator, so each dictionary is
        // empty once its loop ends.
        Iterator iterator = gunBitmaps.keyIterator();
        while (iterator.hasNext()) {
            gunBitmaps.get(iterator.next()).dispose();
            iterator.remove();
        }
        iterator = grenadeBitmaps.keyIterator();
        while (iterator.hasNext()) {
            grenadeBitmaps.get(iterator.next()).dispose();
            iterator.remove();
        }
        iterator = shopBitmaps.keyIterator();
        while (iterator.hasNext()) {
            shopBitmaps.get(iterator.next()).dispose();
            iterator.remove();
        }
        gunBitmaps.clear();
        gunBitmaps = null;
        grenadeBitmaps = null;
        shopBitmaps = null;
        // The icon and both backgrounds are disposed without null checks, so all of them must
        // still be loaded here.
        quickBuyIcon.dispose();
        quickBuyIcon = null;
        slotBackground.dispose();
        goldenSlotBackground.dispose();
        if (slotFrame != null) slotFrame.dispose();
        slotBackground = null;
        if(extraBitmap != null) {
            extraBitmap.dispose();
        }
        extraBitmap = null;
        slotFrame = null;
        extraBitmap = null;
    }

    public static void onEnter() {}

    public void onExit() {
    }
}
