// Stand-in for net.minecraft.client.OptionInstance (Minecraft 1.21.1): not the real class; one mutable option value.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    /** Stand-in constructor: the initial value. */
    public OptionInstance(T initial) { this.value = initial; }

    public T get() { return value; }
    public void set(T value) { this.value = value; }
}
