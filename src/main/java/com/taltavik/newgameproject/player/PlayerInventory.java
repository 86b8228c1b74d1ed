package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.GunSlotAndEquip;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.platform.Storage;

/**
 * The guns the player owns, kept in Storage as "gun0".."gun2" (gun names). Slot 0 defaults to the
 * pistol.
 */
public class PlayerInventory {
    public static void loadInventory() {
        for (int i = 0; i < GunSlotAndEquip.SLOT_COUNT; i++) {
            String name = Storage.get("gun" + i, i == 0 ? "pistol" : "");
            GunSlotAndEquip.equip(i, name.length() == 0 ? null : new Gun(name));
        }
    }

    /** The player starts the level with the gun of slot 0. */
    public static void applyInventory(Player player) {
        Gun gun = GunSlotAndEquip.getGun(0);
        if (gun != null) player.setGun(new Gun(gun.name));
    }

    /** Slot of the player's current gun (0 if it is in no slot). */
    public static int getCurrentGunSlot(Player player) {
        for (int i = 0; i < GunSlotAndEquip.SLOT_COUNT; i++) {
            Gun gun = GunSlotAndEquip.getGun(i);
            if (gun != null && gun.name.equals(player.gun.name)) return i;
        }
        return 0;
    }

    /** The gun in the slot, or the player's own gun when the slot is empty. */
    public static Gun getGunInSlot(int slot, Player player) {
        Gun gun = GunSlotAndEquip.getGun(slot);
        if (gun != null) return gun;
        return player.gun;
    }
}
