/*
 * Groups four payloads that move a fixed-size preview image. Capture holds a token UUID with a
 * position and two view angles. Upload and ImagePart each carry one numbered slice of the image,
 * while Image carries the whole buffer at once. All image data has one fixed size, 768 by 320 with
 * three bytes for each position. Every image constructor checks the length and copies the array,
 * so a payload never shares its buffer with the caller. Upload is keyed by a token UUID, while
 * Image and ImagePart are keyed by an endpoint UUID.
 */
package dev.mibetia.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class PreviewPackets {
    public static final int WIDTH = 768;
    public static final int HEIGHT = 320;
    /**
     * 768 × 320 × 3 = 737,280 bytes for a full image.
     */
    public static final int BYTES = WIDTH * HEIGHT * 3;
    public static final int CHUNK_BYTES = 24_576;
    /**
     * Ceiling division; 737,280 is exactly 30 × 24,576, so this is 30 and every chunk is full,
     * which is why Upload and ImagePart can demand exactly CHUNK_BYTES per part.
     */
    public static final int CHUNKS = (BYTES + CHUNK_BYTES - 1) / CHUNK_BYTES;

    private PreviewPackets() {}

    /**
     * Rejects any array that is not exactly one full image and returns a copy, so later changes to
     * the caller's array do not reach the payload.
     */
    private static byte[] checked(byte[] data) {
        if (data.length != BYTES) throw new IllegalArgumentException("Invalid preview size");
        return data.clone();
    }

    public record Capture(UUID token, double x, double y, double z, float yaw, float pitch) implements CustomPacketPayload {
        public static final Type<Capture> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "preview_capture"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Capture> CODEC = new StreamCodec<>() {
            @Override
            public Capture decode(RegistryFriendlyByteBuf b) {
                return new Capture(b.readUUID(), b.readDouble(), b.readDouble(), b.readDouble(), b.readFloat(), b.readFloat());
            }

            @Override
            public void encode(RegistryFriendlyByteBuf b, Capture p) {
                b.writeUUID(p.token); b.writeDouble(p.x); b.writeDouble(p.y); b.writeDouble(p.z);
                b.writeFloat(p.yaw); b.writeFloat(p.pitch);
            }
        };

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public record Upload(UUID token, int part, byte[] pixels) implements CustomPacketPayload {
        public Upload {
            // Parts 0 to 29 are accepted. That range fits in one unsigned byte, so encode's
            // writeByte and decode's readUnsignedByte round-trip the index, and decoded values 30
            // to 255 are rejected here.
            if (part < 0 || part >= CHUNKS || pixels.length != CHUNK_BYTES) {
                throw new IllegalArgumentException("Invalid preview chunk");
            }
            pixels = pixels.clone();
        }
        public static final Type<Upload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "preview_upload"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Upload> CODEC = new StreamCodec<>() {
            @Override
            public Upload decode(RegistryFriendlyByteBuf b) {
                final UUID id = b.readUUID();
                // A fixed-size read: no length prefix is sent because every part is exactly
                // CHUNK_BYTES long.
                final int part = b.readUnsignedByte();
                final byte[] data = new byte[CHUNK_BYTES];
                b.readBytes(data);
                return new Upload(id, part, data);
            }
            @Override
            public void encode(RegistryFriendlyByteBuf b, Upload p) {
                b.writeUUID(p.token); b.writeByte(p.part); b.writeBytes(p.pixels);
            }
        };
        @Override
        public Type<? extends CustomPacketPayload> type() { return ID; }
    }

    public record Image(UUID endpoint, byte[] pixels) implements CustomPacketPayload {
        public Image { pixels = checked(pixels); }
        public static final Type<Image> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "preview_image"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Image> CODEC = new StreamCodec<>() {
            @Override
            public Image decode(RegistryFriendlyByteBuf b) {
                final UUID id = b.readUUID();
                // The whole image, 737,280 bytes, is read from one packet with no length prefix;
                // the constructor then checks and copies it.
                final byte[] data = new byte[BYTES];
                b.readBytes(data);
                return new Image(id, data);
            }
            @Override
            public void encode(RegistryFriendlyByteBuf b, Image p) {
                b.writeUUID(p.endpoint); b.writeBytes(p.pixels);
            }
        };
        @Override
        public Type<? extends CustomPacketPayload> type() { return ID; }
    }

    public record ImagePart(UUID endpoint, int part, byte[] pixels) implements CustomPacketPayload {
        /**
         * Same range check and copy as Upload, but the slice is keyed by an endpoint UUID instead
         * of a token.
         */
        public ImagePart {
            if (part < 0 || part >= CHUNKS || pixels.length != CHUNK_BYTES) {
                throw new IllegalArgumentException("Invalid preview chunk");
            }
            pixels = pixels.clone();
        }
        public static final Type<ImagePart> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("sv_portals", "preview_image_part"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ImagePart> CODEC = new StreamCodec<>() {
            @Override
            public ImagePart decode(RegistryFriendlyByteBuf b) {
                final UUID id = b.readUUID();
                final int part = b.readUnsignedByte();
                final byte[] data = new byte[CHUNK_BYTES];
                b.readBytes(data);
                return new ImagePart(id, part, data);
            }
            @Override
            public void encode(RegistryFriendlyByteBuf b, ImagePart p) {
                b.writeUUID(p.endpoint); b.writeByte(p.part); b.writeBytes(p.pixels);
            }
        };
        @Override
        public Type<? extends CustomPacketPayload> type() { return ID; }
    }
}
