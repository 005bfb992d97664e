// Stand-in for net.neoforged.fml.IExtensionPoint (NeoForge 21.1): not the real class; marker of mod extension points.
package net.neoforged.fml;

public interface IExtensionPoint {
}
