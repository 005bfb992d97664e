/*
 * Runs PortalService on a server over a temporary world folder to check its pair limit and chunk
 * ticket accounting. Sixteen players each open a pair from their own spot to a point 30 blocks
 * ahead; each pair holds two tickets, so 32 tickets mean 16 live pairs. A seventeenth owner is
 * then refused, a replacement into an unloaded dimension leaves the old pair alone, and the first
 * owner's valid replacement swaps its far-end ticket while the total stays 32.
 */
package dev.mibetia.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.destination.Destination;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortalServiceTest {
	@TempDir Path world;

	/** Opens for a player standing at (x, 0, 0) facing +z, to a destination at (x, 0, z); both ends in the overworld. */
	private static void open(PortalService s, ServerPlayer p, double x, double z) {
		s.open(p, new Destination("d", "minecraft:overworld", x, 0, z, 0F), 30);
	}

	private static ServerPlayer join(MinecraftServer server, ServerLevel level, int i) {
		ServerPlayer p = new ServerPlayer(server, level, new UUID(7, i), "p" + i);
		ServerPlayNetworking.setChannels(p.getUUID(), false);
		// Players stand 20 blocks apart on x, so with 16-block chunks their near ends fall in
		// different chunks and each pair adds its own tickets.
		p.moveTo(i * 20, 0, 0, 0F, 0F);
		server.getPlayerList().add(p);
		return p;
	}

	private static boolean ticketAt(ServerChunkCache chunks, int x, int z) {
		return chunks.tickets().stream().anyMatch(t -> t.pos().equals(new ChunkPos(x, z)));
	}

	@Test
	void sixteenPairsCapNewOwnersButAnOwnersReplacementPassesAndCommitsOnlyWhenValid() {
		MinecraftServer server = new MinecraftServer(world);
		ServerLevel level = new ServerLevel(server, Level.OVERWORLD, new HashMap<>());
		server.addLevel(level);
		PortalService service = new PortalService(server);
		ServerChunkCache chunks = level.getChunkSource();
		ServerPlayer owner = join(server, level, 0);
		open(service, owner, 0, 30);
		for (int i = 1; i < 16; i++) open(service, join(server, level, i), i * 20, 30);
		assertEquals(32, chunks.tickets().size());

		ServerPlayer late = join(server, level, 16);
		IllegalArgumentException full = assertThrows(IllegalArgumentException.class, () -> open(service, late, 320, 30));
		// The refusal message must name the limit of 16.
		assertTrue(full.getMessage().contains("16"), full.getMessage());
		assertEquals(32, chunks.tickets().size());

		// A replacement failing its last preflight (unloaded destination dimension) keeps the old pair.
		assertThrows(IllegalArgumentException.class,
				() -> service.open(owner, new Destination("d", "minecraft:the_end", 0, 0, 40, 0F), 30));
		assertEquals(32, chunks.tickets().size());
		// The first destination at z 30 lies in chunk z 1 (30 / 16 rounded down), so this ticket
		// is the first owner's far end.
		assertTrue(ticketAt(chunks, 0, 1));

		// At the limit, the owner still replaces its pair, reusing its old first spot; the old far end is released.
		open(service, owner, 0, 40);
		assertEquals(32, chunks.tickets().size());
		// z 40 falls in chunk z 2, so the new far end is held while the count stays 32.
		assertTrue(ticketAt(chunks, 0, 2));
		assertTrue(!ticketAt(chunks, 0, 1), "old pair's far end still held");
	}
}
