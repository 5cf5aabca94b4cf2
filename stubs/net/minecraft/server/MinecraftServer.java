// Stand-in for net.minecraft.server.MinecraftServer: one overworld, its players, the tick loop and the world's save.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

public class MinecraftServer {
    private final Map<String, CompoundTag> save;
    private final DimensionDataStorage dataStorage;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    /** Starts on a world's save (an empty map for a new world); its time and saved data are read back. */
    public MinecraftServer(Map<String, CompoundTag> save) {
        this.save = save;
        this.dataStorage = new DimensionDataStorage(save);
        Level.World world = new Level.World();
        CompoundTag levelData = save.getOrDefault("level", new CompoundTag());
        world.gameTime = levelData.m_128454_("Time");
        world.dayTime = levelData.m_128454_("DayTime");
        this.overworld = new ServerLevel(this, world, dataStorage);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public MinecraftServer() {
        this(new HashMap<>());
    }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** One tick: ServerTickEvent START, the level, ServerTickEvent END. */
    public void tickServer() {
        ++tickCount;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Writes the level's time and each dirty saved data into the save. */
    public void saveAll() {
        CompoundTag levelData = new CompoundTag();
        levelData.m_128356_("Time", overworld.m_46467_());
        levelData.m_128356_("DayTime", overworld.m_46468_());
        save.put("level", levelData);
        dataStorage.save();
    }
}
