/*
 * Reports whether an Iris shader pack is active, found by reflection and cached in a static
 * Boolean. Any reflective or linkage failure, including Iris being absent, counts as no shader
 * pack.
 */
package dev.mibetia.client;

public final class ShaderCompat {

    private ShaderCompat() {}

    private static Boolean shadersOn;
    private static int calls;

    /** Cached answer, re-checked every 120 calls. */
    public static boolean areShadersEnabled() {
        // The counter advances only once the cache is filled, so the check runs on the first call,
        // again on the second, then on every 120th call.
        if (shadersOn == null || calls++ % 120 == 0) {
            boolean inUse = false;
            try {
                // Probed reflectively so the mod runs without Iris installed.
                Class<?> iris = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Object irisInstance = iris.getMethod("getInstance").invoke(null);
                inUse = Boolean.TRUE.equals(iris.getMethod("isShaderPackInUse").invoke(irisInstance));
            } catch (ReflectiveOperationException | LinkageError ignored) {
            }
            shadersOn = inUse;
        }
        return shadersOn;
    }
}
