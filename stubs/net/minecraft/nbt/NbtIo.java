// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

// Each value is written as its type byte, then (inside a compound) its name, then the value; a compound ends with type 0.
public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, OutputStream stream) throws IOException {
        DataOutputStream out = new DataOutputStream(stream);
        // The root's name is left out after its type byte, while the game's NbtIo writes an empty
        // name there, so their files are laid out differently.
        out.writeByte(10);
        writePayload(out, tag);
        out.flush();
    }

    public static CompoundTag read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        return (CompoundTag) readValue(in, in.readByte());
    }

    private static int type(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        if (value instanceof ListTag) return 9;
        if (value instanceof CompoundTag) return 10;
        return 12;
    }

    private static void writePayload(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Byte b) out.writeByte(b);
        else if (value instanceof Integer i) out.writeInt(i);
        else if (value instanceof Long l) out.writeLong(l);
        else if (value instanceof Float f) out.writeFloat(f);
        else if (value instanceof Double d) out.writeDouble(d);
        else if (value instanceof String s) out.writeUTF(s);
        else if (value instanceof ListTag list) {
            // Each item carries its own type byte after the count, while the game writes one
            // element type before the count.
            out.writeInt(list.size());
            for (Tag item : list.items) {
                out.writeByte(type(item));
                writePayload(out, item);
            }
        } else if (value instanceof CompoundTag compound) {
            for (Map.Entry<String, Object> entry : compound.values.entrySet()) {
                out.writeByte(type(entry.getValue()));
                out.writeUTF(entry.getKey());
                writePayload(out, entry.getValue());
            }
            out.writeByte(0);
        } else if (value instanceof long[] longs) {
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
                for (byte next = in.readByte(); next != 0; next = in.readByte()) {
                    String key = in.readUTF();
                    compound.values.put(key, readValue(in, next));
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
