/*
 * Keeps at most one watcher in the world through the static LandaLorEntity.ACTIVE collection.
 * Joins add the entity's m_20148_ key and leaves remove it. A join by a different key while any
 * key is held is cancelled. Server start clears all shared state, and the END phase of each server
 * tick runs Presence.tick and then WatcherSpawnRules.tick.
 */
package com.landalor;

import com.landalor.entity.LandaLorEntity;
import com.landalor.entity.WatcherSpawnRules;
import com.landalor.entity.ai.Presence;
import com.landalor.registry.ModDamageTypes;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = LandaLor.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    private CommonEvents() {
    }

    // Only one exists at a time, world wide. Re-summons are only welcome once the present one is gone.
    @SubscribeEvent
    public static void onlyOne(EntityJoinLevelEvent event) {
        // Ignored when the level's m_5776_ check is true, so ACTIVE is only changed by levels
        // where it is false.
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof LandaLorEntity watcher)) {
            return;
        }
        // A key already held passes, so the same watcher joining again is not blocked. For
        // example, with ACTIVE holding A, B's join is cancelled and A's goes through.
        if (!LandaLorEntity.ACTIVE.isEmpty() && !LandaLorEntity.ACTIVE.contains(watcher.m_20148_())) {
            event.setCanceled(true);
            for (Player player : event.getLevel().m_6907_()) {
                // Only server players whose m_20280_ value to the refused watcher is under 16 * 16
                // = 256 are told.
                if (player instanceof ServerPlayer serverPlayer && serverPlayer.m_20280_(watcher) < 16 * 16) {
                    serverPlayer.m_5661_(Component.m_237113_("it is already here")
                            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
                }
            }
            return;
        }
        LandaLorEntity.ACTIVE.add(watcher.m_20148_());
    }

    @SubscribeEvent
    public static void left(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (event.getEntity() instanceof LandaLorEntity watcher) {
            // Dropping the key is what lets the next watcher's join pass the check in onlyOne.
            LandaLorEntity.ACTIVE.remove(watcher.m_20148_());
        }
    }

    @SubscribeEvent
    public static void serverStarting(ServerStartingEvent event) {
        // These collections are static, so they outlive a server run within one process. Clearing
        // them on start stops old keys from refusing joins or shielding entities.
        LandaLorEntity.ACTIVE.clear();
        LandaLorEntity.EXECUTING.clear();
        Presence.clear();
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases, so acting on END alone runs both
        // ticks once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Presence.tick(event.getServer());
        WatcherSpawnRules.tick(event.getServer());
    }

    // Nothing deals damage to the bitten. Death has to come from the teeth.
    @SubscribeEvent
    public static void protectVictim(LivingAttackEvent event) {
        if (LandaLorEntity.EXECUTING.contains(event.getEntity().m_20148_())
                && !event.getSource().m_276093_(ModDamageTypes.DECAPITATED)) {
            event.setCanceled(true);
        }
    }
}
