// Stand-in for net.minecraft.client.KeyMapping (Minecraft 1.21.1): not the real class; a named key that counts presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getDefaultKeyCode() { return keyCode; }

    /** Stand-in: one press of the key, as the launcher's `key <mapping>` does (consumeClick then returns true once). */
    public void press() { clickCount++; }
}
