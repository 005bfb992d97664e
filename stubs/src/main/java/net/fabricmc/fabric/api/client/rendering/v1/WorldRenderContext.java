// Stand-in for net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext (Fabric API): not the real class; the state handed to world-render events.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.culling.Frustum;
import org.joml.Matrix4f;

public interface WorldRenderContext {
    Camera camera();

    /** May be null. */
    PoseStack matrixStack();

    DeltaTracker tickCounter();

    Matrix4f projectionMatrix();

    Matrix4f positionMatrix();

    /** May be null. */
    Frustum frustum();

    /** Stand-in: a plain context from its parts. */
    static WorldRenderContext of(Camera camera, PoseStack matrixStack, DeltaTracker tickCounter, Matrix4f projectionMatrix,
            Matrix4f positionMatrix, Frustum frustum) {
        record Plain(Camera camera, PoseStack matrixStack, DeltaTracker tickCounter, Matrix4f projectionMatrix,
                Matrix4f positionMatrix, Frustum frustum) implements WorldRenderContext { }
        return new Plain(camera, matrixStack, tickCounter, projectionMatrix, positionMatrix, frustum);
    }
}
