// Stand-in for net.minecraft.client.Options (Minecraft 1.21.1): not the real class; plain option values with defaults.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Unlike the game's Options, this stub loads and saves no options file; values start at defaults.
 */
public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    private final OptionInstance<Double> screenEffectScale = new OptionInstance<>(1.0);
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Double> screenEffectScale() { return screenEffectScale; }
    public OptionInstance<ParticleStatus> particles() { return particles; }
    public OptionInstance<Boolean> bobView() { return bobView; }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }
}
