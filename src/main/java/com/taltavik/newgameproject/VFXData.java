package com.taltavik.newgameproject;

import com.taltavik.platform.DictionaryKeyValue;

/**
 * Description of one visual effect: its name, the image it draws and how many frames it lasts.
 * Parsed from attribute strings ("name" or "name,frames,scale") and cached by name.
 */
public class VFXData {
    public static DictionaryKeyValue<String, VFXData> loaded = new DictionaryKeyValue<>();

    public String name;
    public int frames = 30;
    public float scale = 1;

    public VFXData(String name) {
        this.name = name;
    }

    /**
     * Loads (once) the effect data found under path; the last path part is the effect name.
     */
    public static VFXData load(String path) {
        VFXData data = loaded.get(path);
        if (data == null) {
            data = new VFXData(path);
            loaded.put(path, data);
        }
        return data;
    }

    /**
     * "name" or "name,frames" or "name,frames,scale". null, "", "null" and "-1" give no effect.
     */
    public static VFXData parse(String text) {
        if (text == null || text.isEmpty() || text.equals("null") || text.equals("-1"))
            return null;
        String[] parts = text.split(",");
        VFXData data = new VFXData(parts[0].trim());
        if (parts.length > 1)
            data.frames = (int) Float.parseFloat(parts[1].trim());
        if (parts.length > 2)
            data.scale = Float.parseFloat(parts[2].trim());
        return data;
    }
}
