// The stand-in host: one server on a world folder and one client seat, as a game opened to LAN. Each
// console line of ../shared/design.md acts on them; the task queues are drained after every line.
package host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

public final class Host {
    public final MinecraftServer server;
    private final ServerLevel level;
    private final PlayerList players;
    private final Minecraft mc = Minecraft.m_91087_();
    private final Set<UUID> ops = new HashSet<>();

    /** Loads the mod (once per JVM) and starts a server on the world folder. */
    public Host(Path world) {
        ModLoader.load();
        SimpleChannel.forget(null);
        server = new MinecraftServer(world);
        level = server.m_129783_();
        players = server.m_6846_();
        ServerLifecycleHooks.setCurrentServer(server);
        mc.connect(new ClientLevel(level), new ClientPacketListener(players));
        CommandDispatcher<CommandSourceStack> dispatcher = server.m_129892_().getDispatcher();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        AbilityProtection.register(dispatcher);
    }

    /** Runs one console line; returns false after `stop`. */
    public boolean run(String line) {
        String text = line.strip();
        if (text.isEmpty() || text.startsWith("#")) return true;
        try {
            String[] w = text.split("\\s+");
            if (w[0].equals("stop")) {
                stop();
                return false;
            }
            if (w.length > 1 && w[1].startsWith("/")) {
                server.m_129892_().m_230957_(player(w[0]).createCommandSourceStack(), text.substring(text.indexOf('/')));
            } else if (w[0].equals("suggest")) {
                String partial = line.stripLeading().substring(line.stripLeading().indexOf('/') + 1);
                List<String> words = server.m_129892_().getDispatcher().complete(partial, player(w[1]).createCommandSourceStack());
                Output.line(words.isEmpty() ? "(no suggestions)" : String.join("\n", words));
            } else {
                serverLine(w);
            }
        } catch (IllegalArgumentException e) {
            Output.line("error: " + e.getMessage());
        } catch (RuntimeException e) {
            Output.line("error: " + e);
        }
        drain();
        return true;
    }

    /** Writes the saved data of the world. */
    public void stop() {
        server.saveAll();
        Output.line("Saved the world");
    }

    private void serverLine(String[] w) {
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "leave" -> leave(player(w[1]));
            case "seat" -> takeSeat(player(w[1]));
            case "op" -> {
                // Operators are kept only in memory for this run, while a real server stores them
                // in its ops file across restarts.
                ops.add(player(w[1]).m_20148_());
                player(w[1]).setPermissionLevel(4);
                Output.line(w[1] + " is now an operator");
            }
            case "tp" -> {
                Entity entity = entity(w[1]);
                entity.m_6021_(number(w[2]), number(w[3]), number(w[4]));
                Output.line("Teleported " + describe(entity) + " to " + w[2] + " " + w[3] + " " + w[4]);
            }
            case "hold" -> {
                ItemStack stack = w[2].equals("air") ? ItemStack.EMPTY
                        : new ItemStack(new ResourceLocation(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                player(w[1]).setMainHandItem(stack);
                Output.line(w[1] + " holds " + (stack.m_41619_() ? "nothing" : stack));
            }
            case "faction" -> {
                EntityStatsCapability.setFaction(player(w[1]).m_20148_(), w[2].equals("none") ? null : w[2]);
                Output.line(w[1] + "'s faction is " + w[2]);
            }
            case "spawn" -> spawn(w);
            case "kill" -> kill(entity(w[1]), w.length > 3 && w[2].equals("by") ? player(w[3]) : null);
            case "break", "use", "place" -> block(w);
            case "interact" -> {
                Entity target = entity(w[2]);
                boolean cancelled = post(new PlayerInteractEvent.EntityInteract(player(w[1]), target));
                Output.line(cancelled ? "interaction cancelled" : w[1] + " interacted with " + describe(target));
            }
            case "explode" -> {
                Vec3 at = new Vec3(number(w[1]), number(w[2]), number(w[3]));
                boolean cancelled = post(new ExplosionEvent.Start(level, new Explosion(at, 4)));
                Output.line(cancelled ? "explosion cancelled" : "explosion happened");
            }
            case "grief" -> {
                EntityMobGriefingEvent event = new EntityMobGriefingEvent(entity(w[1]));
                post(event);
                Output.line("mob griefing: " + event.getResult());
            }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "entities" -> level.getEntities().forEach(entity -> Output.line(entity.getId() + " "
                    + entity.getType().getId() + " " + entity.m_20185_() + " " + entity.m_20186_() + " "
                    + entity.m_20189_() + " alive=" + entity.m_6084_()
                    + (entity instanceof Mob mob ? " persistent=" + mob.isPersistenceRequired() : " " + describe(entity))));
            case "save" -> stop();
            default -> clientLine(w);
        }
    }

    private void clientLine(String[] w) {
        Screen screen = mc.f_91080_;
        switch (w[0]) {
            case "key" -> {
                int key = Character.toUpperCase(w[1].charAt(0));
                ModLoader.KEY_MAPPINGS.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
                post(new InputEvent.Key());
                Output.line("Pressed " + w[1]);
            }
            case "screen" -> printScreen(screen);
            case "click" -> {
                int last = w.length - 1;
                int n = last > 1 && w[last].matches("\\d+") ? Integer.parseInt(w[last--]) : 1;
                String label = String.join(" ", Arrays.copyOfRange(w, 1, last + 1));
                List<Button> buttons = widgets(screen).stream().filter(widget -> widget instanceof Button
                        && Output.plain(widget.getMessage()).equals(label)).map(Button.class::cast).toList();
                if (buttons.size() < n) throw new IllegalArgumentException("No button " + label);
                Output.line("Clicked " + label);
                buttons.get(n - 1).onPress();
            }
            case "type" -> {
                String text = String.join(" ", Arrays.copyOfRange(w, 1, w.length));
                EditBox box = widgets(screen).stream().filter(EditBox.class::isInstance).map(EditBox.class::cast)
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("No edit box"));
                box.setValue(text);
                Output.line("Typed " + box.m_94155_());
            }
            case "scroll" -> {
                widgets(screen);
                Output.line("Scrolled " + w[1] + (screen.m_6050_(0, 0, number(w[1])) ? "" : " (not handled)"));
            }
            case "close" -> {
                mc.m_91152_(null);
                Output.line("Screen closed");
            }
            case "tab" -> {
                for (PlayerInfo info : mc.m_91403_().m_105142_()) {
                    Component name = info.getTabListDisplayName() != null ? info.getTabListDisplayName()
                            : Component.m_237113_(info.m_105312_().getName());
                    Output.line(Output.plain(name) + "    " + Output.styled(name));
                }
            }
            default -> throw new IllegalArgumentException("Unknown line: " + String.join(" ", w));
        }
    }

    private void join(String name) {
        if (players.getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already online");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(uuid, name));
        if (ops.contains(uuid)) player.setPermissionLevel(4);
        players.m_11314_().add(player);
        level.m_7967_(player);
        Output.line(name + " joined (entity id " + player.getId() + ")");
        if (mc.f_91074_ == null) takeSeat(player);
        post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player) {
        // No PlayerLoggedOutEvent is posted here, unlike a Forge server, which fires it when a
        // player disconnects.
        players.m_11314_().remove(player);
        level.removeEntity(player);
        SimpleChannel.forget(player.m_20148_());
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) {
            mc.f_91074_ = null;
            mc.m_91152_(null);
        }
        Output.line(player.m_36316_().getName() + " left");
    }

    private void takeSeat(ServerPlayer player) {
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player.m_36316_());
        mc.m_91152_(null);
        Output.line("The seat is " + player.m_36316_().getName() + "'s client");
        SimpleChannel.deliverToSeat(player.m_20148_());
    }

    private void spawn(String[] w) {
        EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(w[1]));
        if (type == null) throw new IllegalArgumentException("Unknown entity type " + w[1]);
        Entity entity = type.m_20615_(level);
        entity.m_6034_(number(w[2]), number(w[3]), number(w[4]));
        level.m_7967_(entity);
        Output.line("Spawned " + type.getId() + " with id " + entity.getId());
    }

    private void kill(Entity target, ServerPlayer attacker) {
        if (!(target instanceof LivingEntity living)) throw new IllegalArgumentException("Not a living entity");
        // Death skips health, drops and the death screen, and the player respawns at once, while
        // the real game waits for the client's respawn request before cloning.
        if (post(new LivingDeathEvent(living, new DamageSource(attacker)))) {
            Output.line("death cancelled");
            return;
        }
        living.setAlive(false);
        Output.line(describe(living) + " died");
        if (!(living instanceof ServerPlayer old)) return;
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_36316_());
        fresh.setPermissionLevel(old.getPermissionLevel());
        players.m_11314_().set(players.m_11314_().indexOf(old), fresh);
        level.removeEntity(old);
        level.m_7967_(fresh);
        post(new PlayerEvent.Clone(fresh, old, true));
        post(new PlayerEvent.PlayerRespawnEvent(fresh));
        Output.line(describe(fresh) + " respawned at 0.5 64 0.5");
    }

    private void block(String[] w) {
        ServerPlayer player = player(w[1]);
        BlockPos pos = new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
        BlockState state = w[0].equals("place")
                ? new BlockState(Block.byId(new ResourceLocation(w[5]))) : level.getBlockState(pos);
        Event event = switch (w[0]) {
            case "break" -> new BlockEvent.BreakEvent(pos, state, player);
            case "place" -> new BlockEvent.EntityPlaceEvent(pos, state, player);
            default -> new PlayerInteractEvent.RightClickBlock(player, pos);
        };
        if (post(event)) {
            Output.line(w[0] + " cancelled");
            return;
        }
        if (!w[0].equals("use")) level.setBlock(pos, w[0].equals("place") ? state : ServerLevel.AIR);
        String verb = switch (w[0]) { case "break" -> " broke "; case "place" -> " placed "; default -> " used "; };
        Output.line(w[1] + verb + state + " at " + pos);
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Only game time advances between the START and END events, while a real server tick
            // also ticks the level's entities and blocks.
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            level.advanceTime();
            post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            // Dead non-players are removed at the next tick, while in the real game a dying mob is
            // removed only after its twenty-tick death animation.
            level.getEntities().stream().filter(e -> !e.m_6084_() && !(e instanceof ServerPlayer)).forEach(level::removeEntity);
            drain();
        }
        Output.line("Game time " + level.m_46467_());
    }

    private void printScreen(Screen screen) {
        widgets(screen);
        Output.line(screen.getClass().getSimpleName());
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        graphics.getStrings().forEach(text -> Output.line("  " + Output.plain(text)));
        for (AbstractWidget widget : screen.getWidgets()) {
            if (widget instanceof EditBox box) {
                Output.line("  [edit box " + Output.plain(box.getMessage()) + ": \"" + box.m_94155_() + "\"]");
            } else {
                Output.line("  [button " + Output.plain(widget.getMessage()) + "]");
            }
        }
    }

    private List<AbstractWidget> widgets(Screen screen) {
        if (screen == null) throw new IllegalArgumentException("No screen is open");
        return screen.getWidgets();
    }

    /** Runs the server's and the client's queued tasks until both are empty. */
    public void drain() {
        while (server.runTasks() | mc.runTasks()) {
            // both queues again, since a task may queue more
        }
    }

    private boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = players.getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " online");
        return player;
    }

    private Entity entity(String nameOrId) {
        Entity entity = nameOrId.matches("\\d+") ? level.getEntity(Integer.parseInt(nameOrId)) : player(nameOrId);
        if (entity == null) throw new IllegalArgumentException("No entity " + nameOrId);
        return entity;
    }

    private static String describe(Entity entity) {
        return entity instanceof ServerPlayer player ? player.m_36316_().getName()
                : entity.getType().getDescription() + " (id " + entity.getId() + ")";
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }
}
