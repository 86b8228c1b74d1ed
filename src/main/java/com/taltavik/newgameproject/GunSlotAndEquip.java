package com.taltavik.newgameproject;

import com.taltavik.newgameproject.player.guns.Gun;

/**
 * The guns equipped in the player's slots. Slot 0 is the main gun.
 */
public class GunSlotAndEquip {
    public static final int SLOT_COUNT = 3;
    public static Gun[] slots = new Gun[SLOT_COUNT];

    public static Gun getGun(int slot) {
        return slots[slot];
    }

    public static void equip(int slot, Gun gun) {
        slots[slot] = gun;
    }
}
