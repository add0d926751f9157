/*
 * Starts each loader's client side and checks that a GolemRenderer comes back for the golem type,
 * then draws one golem through three states and compares the output. A server golem is made by
 * using the golem bed on a chest, and a ClientLevel tracks a copy of it. Every change is made on
 * the server golem and carried over by server and client ticks before drawing. Draws go into a
 * recording buffer and are compared by how many vertices each render type got and by the body's
 * vertex positions.
 */
package dev.dalvafen.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.dalvafen.ChestGolem;
import dev.dalvafen.GolemHome;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The client entries register the renderer, which draws the golem as it stands, sleeps and opens. */
class GolemRendererTest {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dalvafen", "textures/entity/chest_golem.png");

    @SuppressWarnings("unchecked")
    private static GolemRenderer renderer() {
        // Looks up the provider registered for the golem type and builds a renderer from a new
        // Context.
        return (GolemRenderer) ((EntityRendererProvider<ChestGolem>) EntityRenderers.PROVIDERS.get(GolemHome.TYPE.get())).create(new EntityRendererProvider.Context());
    }

    private static MultiBufferSource.Recording draw(GolemRenderer renderer, ChestGolem golem) {
        MultiBufferSource.Recording buffers = new MultiBufferSource.Recording();
        // Every number passed is 0, and each draw gets a new PoseStack and recording, so two draws
        // differ only through the golem's state.
        renderer.render(golem, 0, 0, new PoseStack(), buffers, 0);
        return buffers;
    }

    private static List<String> body(MultiBufferSource.Recording buffers) {
        // Only the cutout body layer is kept, as x y z strings in drawing order, so comparing two
        // lists compares the body's shape and pose.
        return buffers.vertices.get(RenderType.entityCutoutNoCull(TEXTURE)).stream().map(v -> v.x + " " + v.y + " " + v.z).toList();
    }

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "forge", "fabric"})
    void eachLoadersClientEntryRegistersTheGolemRenderer(String loader) throws Exception {
        Main.start(loader, true);
        assertInstanceOf(GolemRenderer.class, renderer());
    }

    @Test
    void itDrawsTheBodyGlowingEyesAndTheCarriedItemAndPosesForSleepAndTheOpenLid() throws Exception {
        MinecraftServer server = Main.start("neoforge", true);
        ServerPlayer player = server.addPlayer("Steve", 0);
        BlockPos dock = new BlockPos(0, 0, 0);
        server.overworld().setBlock(dock, Blocks.CHEST.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("dalvafen:golem_bed"))));
        // The player stands south of the chest and clicks its south face.
        player.setPos(0.5, 0, 2);
        player.useItemOn(new BlockHitResult(Vec3.atCenterOf(dock), Direction.SOUTH, dock, false));
        ChestGolem golem = GolemHome.find(server.overworld(), dock);
        ClientLevel client = new ClientLevel(Level.OVERWORLD);
        ChestGolem shown = client.track(golem);
        GolemRenderer renderer = renderer();
        // One server tick followed by one client tick brings the tracked copy up to date before
        // the first draw.
        server.tickServer();
        client.tick();

        MultiBufferSource.Recording standing = draw(renderer, shown);
        assertTrue(standing.count(RenderType.entityCutoutNoCull(TEXTURE)) > 0);
        assertTrue(standing.count(RenderType.eyes(TEXTURE)) > 0);
        assertEquals(0, standing.count(RenderType.item()));
        golem.deliveryDisplay(new ItemStack(Items.STONE));
        client.tick();
        assertTrue(draw(renderer, shown).count(RenderType.item()) > 0);
        // Clearing the item keeps it out of the night and lid draws that follow.
        golem.deliveryDisplay(ItemStack.EMPTY);

        // Day time 14000 is night, and the thirty paired ticks give the golem time to sit and the
        // client copy time to follow.
        server.overworld().setDayTime(14000);
        for (int i = 0; i < 30; i++) { server.tickServer(); client.tick(); }
        assertEquals(Pose.SITTING, shown.getPose());
        MultiBufferSource.Recording sleeping = draw(renderer, shown);
        assertEquals(0, sleeping.count(RenderType.eyes(TEXTURE)));
        assertNotEquals(body(standing), body(sleeping));

        server.overworld().setDayTime(1000);
        golem.startOpen(player);
        for (int i = 0; i < 30; i++) { server.tickServer(); client.tick(); }
        List<String> open = body(draw(renderer, shown));
        // The open lid must move body vertices, so this draw differs from both the standing and
        // the sitting draws.
        assertNotEquals(body(standing), open);
        assertNotEquals(body(sleeping), open);
    }
}
