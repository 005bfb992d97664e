// Stand-in for net.neoforged.fml.ModContainer (NeoForge 21.1): not the real class; a loaded mod's id and its registered extension points.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class ModContainer {
    private final String modId;
    private final Map<Class<? extends IExtensionPoint>, Supplier<?>> extensionPoints = new LinkedHashMap<>();

    /** Stand-in constructor, used by the launcher. */
    public ModContainer(String modId) { this.modId = modId; }

    public String getModId() { return modId; }

    public synchronized <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        Supplier<T> supplier = () -> extension;
        extensionPoints.put(point, supplier);
    }

    public synchronized <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** The extension registered for the point, if any (the launcher reads IConfigScreenFactory here). */
    @SuppressWarnings("unchecked")
    public synchronized <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> supplier = extensionPoints.get(point);
        return supplier == null ? Optional.empty() : Optional.ofNullable((T) supplier.get());
    }
}
