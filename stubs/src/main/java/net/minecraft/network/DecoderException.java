// Stand-in for the netty DecoderException Minecraft throws when a packet value cannot be read.
package net.minecraft.network;

public class DecoderException extends RuntimeException {
    public DecoderException(String msg) {
        super(msg);
    }
}
