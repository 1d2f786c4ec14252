// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

// Each value is written as its type byte, then (inside a compound) its name, then the value.
public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(stream);
        writeValue(out, tag);
        out.flush();
    }

    public static CompoundTag read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        return (CompoundTag) readValue(in, in.readByte());
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Byte b) { out.writeByte(1); out.writeByte(b); }
        else if (value instanceof Integer i) { out.writeByte(3); out.writeInt(i); }
        else if (value instanceof Long l) { out.writeByte(4); out.writeLong(l); }
        else if (value instanceof Float f) { out.writeByte(5); out.writeFloat(f); }
        else if (value instanceof Double d) { out.writeByte(6); out.writeDouble(d); }
        else if (value instanceof String s) { out.writeByte(8); out.writeUTF(s); }
        else if (value instanceof ListTag list) {
            out.writeByte(9);
            out.writeInt(list.size());
            for (Tag item : list.items) writeValue(out, item);
        } else if (value instanceof CompoundTag compound) {
            out.writeByte(10);
            out.writeInt(compound.values.size());
            for (Map.Entry<String, Object> entry : compound.values.entrySet()) {
                out.writeUTF(entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else if (value instanceof long[] longs) {
            out.writeByte(12);
            out.writeInt(longs.length);
            for (long l : longs) out.writeLong(l);
        }
    }

    private static Object readValue(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 8: return in.readUTF();
            case 9: {
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add((Tag) readValue(in, in.readByte()));
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (int i = in.readInt(); i > 0; i--) {
                    String key = in.readUTF();
                    compound.values.put(key, readValue(in, in.readByte()));
                }
                return compound;
            }
            case 12: {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) longs[i] = in.readLong();
                return longs;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
