/*
 * Turns one skeleton folder into shareable SkeletonData: the constructor makes the path end in
 * '/', parses skeleton.txt with the folder's last path segment as the skeleton name, multiplies
 * bone positions and slot boxes by scale when it differs from 1, and gives every animation the int
 * that PlatformService.stringToId returns for its name. dispose only drops the data reference.
 */
package com.taltavik.gamemanager.decorations;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SlotData;

import com.taltavik.platform.PlatformService;

/**
 * The loaded data of one skeleton: the folder's skeleton.txt (format in SkeletonData), scaled by
 * scale. Many SpineSkeletons can share one SkeletonResources.
 */
public class SkeletonResources {

    /** The skeleton folder, ending with '/'. */
    public String folder;
    public SkeletonData data;

    public SkeletonResources(String folder) {
        this(folder, 1.0f);
    }

    public SkeletonResources(String folder, float scale) {
        if (!folder.endsWith("/")) {
            folder = folder + "/";
        }
        this.folder = folder;
        // Java's split drops the trailing empty piece, so "Images/Coin/" yields the name "Coin".
        String[] parts = folder.split("/");
        data = new SkeletonData(parts[parts.length - 1], PlatformService.readLines(folder + "skeleton.txt"));
        if (scale != 1.0f) {
            for (BoneData bone : data.bones) {
                bone.x *= scale;
                bone.y *= scale;
            }
            for (SlotData slot : data.slots) {
                if (slot.box != null) {
                    for (int i = 0; i < slot.box.length; i++) {
                        slot.box[i] *= scale;
                    }
                }
            }
        }
        // Runs at every scale, so ids are set even when the scaling pass is skipped.
        for (Animation animation : data.animations) {
            animation.id = PlatformService.stringToId(animation.name);
        }
    }

    public void dispose() {
        data = null;
    }
}
