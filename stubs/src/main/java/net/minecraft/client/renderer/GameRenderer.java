// Stand-in for net.minecraft.client.renderer.GameRenderer (Minecraft 1.21.1): not the real class; renderLevel only places the camera, fires Fabric's world render events and runs the hands.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import org.joml.Matrix4f;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color", DefaultVertexFormat.POSITION_COLOR);
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color", DefaultVertexFormat.POSITION_TEX_COLOR);
    /** Stand-in: the vertical field of view in degrees (the game's default). */
    public static final float FOV = 70.0F;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private int levelFrames;
    private int blurs;

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
    public static ShaderInstance getPositionTexColorShader() { return POSITION_TEX_COLOR; }

    public Camera getMainCamera() { return mainCamera; }
    public ItemInHandRenderer itemInHandRenderer() { return itemInHandRenderer; }
    public Minecraft getMinecraft() { return minecraft; }

    /** Places the camera at the player's eyes, then runs the WorldRenderEvents START and LAST handlers, then the hands; draws nothing. */
    public void renderLevel(DeltaTracker deltaTracker) {
        levelFrames++;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        if (minecraft.player != null) mainCamera.setup(minecraft.level, minecraft.player, false, false, partialTick);
        Matrix4f projection = getProjectionMatrix();
        Matrix4f view = new Matrix4f()
                .rotationX((float) Math.toRadians(mainCamera.getXRot()))
                .rotateY((float) Math.toRadians(mainCamera.getYRot() + 180.0F));
        Frustum frustum = new Frustum(view, projection);
        frustum.prepare(mainCamera.getPosition().x, mainCamera.getPosition().y, mainCamera.getPosition().z);
        Context context = new Context(mainCamera, new PoseStack(), deltaTracker, projection, view, frustum);
        WorldRenderEvents.START.invoker().onStart(context);
        WorldRenderEvents.LAST.invoker().onLast(context);
        if (minecraft.player != null) itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(),
                new MultiBufferSource.BufferSource(), minecraft.player, LightTexture.FULL_BRIGHT);
    }

    /** Stand-in: the perspective projection for the window's aspect ratio. */
    public Matrix4f getProjectionMatrix() {
        float aspect = (float) minecraft.getWindow().getWidth() / minecraft.getWindow().getHeight();
        return new Matrix4f().perspective((float) Math.toRadians(FOV), aspect, 0.05F, 1024.0F);
    }

    /** Stand-in: how many times renderLevel ran. */
    public int levelFrames() { return levelFrames; }

    /** Blurs what was drawn so far (here: only counted). */
    public void processBlurEffect(float partialTick) { blurs++; }

    /** Stand-in: how many times the blur ran. */
    public int blurs() { return blurs; }

    /** The context handed to the world render events. */
    private record Context(Camera camera, PoseStack matrixStack, DeltaTracker tickCounter, Matrix4f projectionMatrix,
            Matrix4f positionMatrix, Frustum frustum) implements WorldRenderContext {}
}
