package com.taltavik.newgameproject.menu;

/**
 * Data shown by the inventory GUI: the name of the equipped gun.
 */
public class GUIData {

    public static void setGunName(String gunName) {
    }
}
