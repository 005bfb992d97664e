// Stand-in for com.mojang.blaze3d.platform.InputConstants (Minecraft 1.21.1): not the real class; GLFW key codes and input types.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_G = 71;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DELETE = 261;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_HOME = 268;
    public static final int KEY_END = 269;
    public static final int KEY_NUMPADENTER = 335;

    private InputConstants() {}

    /**
     * Only the constant names exist here; the real enum also carries a name and a key map for each
     * type.
     */
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
