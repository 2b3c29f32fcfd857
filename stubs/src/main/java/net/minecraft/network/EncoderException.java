// Stand-in for the netty EncoderException Minecraft throws when a packet value cannot be written.
package net.minecraft.network;

public class EncoderException extends RuntimeException {
    public EncoderException(String msg) {
        super(msg);
    }
}
