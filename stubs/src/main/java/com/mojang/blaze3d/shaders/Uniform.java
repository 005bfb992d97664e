// Stand-in for com.mojang.blaze3d.shaders.Uniform (Minecraft 1.21.1): not the real class; keeps the values last set.
package com.mojang.blaze3d.shaders;

import java.util.Arrays;

public class Uniform {
    private final String name;
    private final float[] floats = new float[16];
    private final int[] ints = new int[4];
    private int count;

    /**
     * Takes only a name; the real constructor also fixes the uniform's type, element count and
     * owning shader, and the real class uploads values to GL, which this stub never does.
     */
    public Uniform(String name) { this.name = name; }

    public String getName() { return name; }

    public void set(float x) { floats[0] = x; count = 1; }
    public void set(float x, float y) { floats[0] = x; floats[1] = y; count = 2; }
    public void set(float x, float y, float z) { floats[0] = x; floats[1] = y; floats[2] = z; count = 3; }
    public void set(float x, float y, float z, float w) { floats[0] = x; floats[1] = y; floats[2] = z; floats[3] = w; count = 4; }
    public void set(int x) { ints[0] = x; floats[0] = x; count = 1; }
    public void set(int x, int y) { ints[0] = x; ints[1] = y; floats[0] = x; floats[1] = y; count = 2; }
    public void setMat2x2(float m00, float m01, float m10, float m11) {
        floats[0] = m00; floats[1] = m01; floats[2] = m10; floats[3] = m11; count = 4;
    }

    /** Stand-in: the float values last set (ints are mirrored as floats). */
    public float[] values() { return Arrays.copyOf(floats, count); }
    /**
     * Returns a copy of the int slots, where the real method hands back its live IntBuffer.
     */
    public int[] getIntBuffer() { return ints.clone(); }

    @Override public String toString() { return name + Arrays.toString(values()); }
}
