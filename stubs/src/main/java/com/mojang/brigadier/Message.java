// Stand-in for com.mojang.brigadier.Message (Brigadier replacement): not the real class; a text carried by command errors.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
