// Stand-in for Minecraft's NbtIo: saves and loads a CompoundTag in a simple binary file format.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path file) throws IOException {
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(tag.getId());
            writePayload(tag, out);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            byte id = in.readByte();
            if (id != 10) throw new IOException("Root tag must be a compound, got type " + id);
            return (CompoundTag) readPayload(id, in, 0);
        }
    }

    private static void writePayload(Tag tag, DataOutputStream out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (Map.Entry<String, Tag> e : c.entries().entrySet()) {
                out.writeByte(e.getValue().getId());
                out.writeUTF(e.getKey());
                writePayload(e.getValue(), out);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.getElementType());
            out.writeInt(l.size());
            for (Tag t : l) writePayload(t, out);
        } else if (tag instanceof ValueTag v) {
            switch (v.id) {
                case ValueTag.BYTE -> out.writeByte((Byte) v.value);
                case ValueTag.INT -> out.writeInt((Integer) v.value);
                case ValueTag.LONG -> out.writeLong((Long) v.value);
                case ValueTag.DOUBLE -> out.writeDouble((Double) v.value);
                case ValueTag.STRING -> out.writeUTF((String) v.value);
                case ValueTag.INT_ARRAY -> {
                    int[] a = (int[]) v.value;
                    out.writeInt(a.length);
                    for (int x : a) out.writeInt(x);
                }
                default -> throw new IOException("Unknown tag type " + v.id);
            }
        } else {
            throw new IOException("Unsupported tag " + tag.getClass().getName());
        }
    }

    private static Tag readPayload(byte id, DataInputStream in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (id) {
            case 1: return new ValueTag(id, in.readByte());
            case 3: return new ValueTag(id, in.readInt());
            case 4: return new ValueTag(id, in.readLong());
            case 6: return new ValueTag(id, in.readDouble());
            case 8: return new ValueTag(id, in.readUTF());
            case 11: {
                int n = in.readInt();
                if (n < 0) throw new IOException("Negative array length " + n);
                int[] a = new int[n];
                for (int i = 0; i < n; i++) a[i] = in.readInt();
                return new ValueTag(id, a);
            }
            case 9: {
                byte type = in.readByte();
                int n = in.readInt();
                if (n < 0) throw new IOException("Negative list length " + n);
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readPayload(type, in, depth + 1));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String name = in.readUTF();
                    c.m_128365_(name, readPayload(t, in, depth + 1));
                }
                return c;
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
