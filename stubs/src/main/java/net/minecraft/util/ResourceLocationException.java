// Stand-in for Minecraft's net.minecraft.util.ResourceLocationException: a malformed id.
package net.minecraft.util;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
