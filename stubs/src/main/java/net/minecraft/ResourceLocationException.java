// Stand-in for Minecraft's ResourceLocationException: thrown for malformed resource locations.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String msg) {
        super(msg);
    }
}
