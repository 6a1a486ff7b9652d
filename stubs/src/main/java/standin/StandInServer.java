// Stand-in for a Bukkit host (stubs/), not a Minecraft server: it loads one plug-in jar by its plugin.yml,
// keeps worlds, players and entities, and plays the host's part from console lines read on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	static final String LINES = "Lines: join NAME | quit NAME | perm NAME NODE | move NAME|ID X Y Z [WORLD] | sneak NAME on|off"
			+ " | hold NAME MATERIAL|none | spawn monster|animal|item X Y Z [WORLD] | kill NAME|ID | respawn NAME"
			+ " | click NAME left|right [block] | chat NAME TEXT... | cmd NAME /LABEL ARGS... | LABEL ARGS... (the console's own)"
			+ " | tick [N] | look NAME | reload | stop";

	private final File jar;
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	/** Every entity, players too; an entity's id is its place here plus one. */
	private final List<StandInEntity> entities = new ArrayList<>();
	private final List<Object[]> handlers = new ArrayList<>();
	/** Each task with its next tick and its period. */
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private URLClassLoader loader;
	private JavaPlugin plugin;
	private long tick;

	public StandInServer(File jar) {
		this.jar = jar;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("Usage: java -jar bukkit-standin.jar PLUGIN.jar (run in the server's folder)");
			return;
		}
		StandInServer server = new StandInServer(new File(args[0]).getAbsoluteFile());
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.isBlank()) {
				server.console(line.trim().split("\\s+"));
			}
		}
		server.disable();
	}

	/** Loads the plug-in in a class loader of its own, as a new start does, and enables it. */
	@SuppressWarnings("unchecked")
	void enable() throws Exception {
		loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name.toLowerCase(), new Command());
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File("plugins", (String) description.get("name")), commands);
		System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		plugin.onEnable();
	}

	void disable() throws Exception {
		plugin.onDisable();
		handlers.clear();
		tasks.clear();
		commands.clear();
		loader.close();
		System.out.println("Plug-in disabled");
	}

	void console(String[] w) {
		try {
			switch (w[0]) {
			case "join":
				join(w[1]);
				break;
			case "quit":
				player(w[1]).online = false;
				System.out.println(w[1] + " left the game");
				break;
			case "perm":
				player(w[1]).perms.add(w[2]);
				break;
			case "move":
				StandInEntity moved = entity(w[1]);
				moved.loc = new Location(w.length > 5 ? world(w[5]) : moved.loc.getWorld(), num(w[2]), num(w[3]), num(w[4]));
				break;
			case "sneak":
				player(w[1]).sneaking = w[2].equals("on");
				break;
			case "hold":
				player(w[1]).hold(w[2].equals("none") ? null : new ItemStack(Material.valueOf(w[2].toUpperCase()), 1));
				break;
			case "spawn":
				spawn(w);
				break;
			case "kill":
				kill(entity(w[1]));
				break;
			case "respawn":
				StandInPlayer p = player(w[1]);
				p.dead = false;
				p.loc = spawnPoint();
				callEvent(new PlayerRespawnEvent(p));
				break;
			case "click":
				String where = w.length > 3 && w[3].equals("block") ? "_CLICK_BLOCK" : "_CLICK_AIR";
				StandInPlayer clicker = player(w[1]);
				callEvent(new PlayerInteractEvent(clicker, Action.valueOf(w[2].toUpperCase() + where), clicker.hand));
				break;
			case "chat":
				String text = String.join(" ", Arrays.copyOfRange(w, 2, w.length));
				PlayerChatEvent chat = new PlayerChatEvent(player(w[1]), text);
				callEvent(chat);
				if (!chat.isCancelled()) {
					System.out.println("<" + chat.getPlayer().getName() + "> " + text);
				}
				break;
			case "cmd":
				command(player(w[1]), w[2].replaceFirst("^/", ""), Arrays.copyOfRange(w, 3, w.length));
				break;
			case "tick":
				tick(w.length > 1 ? Long.parseLong(w[1]) : 1);
				break;
			case "look":
				System.out.println(player(w[1]).look());
				break;
			case "reload":
				disable();
				enable();
				break;
			default:
				if (commands.containsKey(w[0].toLowerCase())) {
					CommandSender console = message -> System.out.println("[Console] " + message.replaceAll("\u00A7.", ""));
					command(console, w[0], Arrays.copyOfRange(w, 1, w.length));
				} else {
					System.out.println(LINES);
				}
			}
		} catch (Exception e) {
			System.out.println("Can't read that line (" + e.getMessage() + "). " + LINES);
		}
	}

	/** Each join makes a new player object, as a host does; a returning player keeps place, permissions and items. */
	private void join(String name) {
		StandInPlayer was = players.get(name.toLowerCase());
		if (was != null && was.online) {
			System.out.println(name + " is already online");
			return;
		}
		StandInPlayer p = new StandInPlayer(this, entities.size() + 1, name, was == null ? spawnPoint() : was.loc);
		if (was != null) {
			p.perms.addAll(was.perms);
			p.bag.addAll(was.bag);
			p.hand = was.hand;
			p.dead = was.dead;
			p.compass = spawnPoint();
		}
		players.put(name.toLowerCase(), p);
		entities.add(p);
		p.online = true;
		System.out.println(name + " joined the game");
		callEvent(new PlayerJoinEvent(p));
	}

	private void spawn(String[] w) {
		Location at = new Location(world(w.length > 5 ? w[5] : "world"), num(w[2]), num(w[3]), num(w[4]));
		int id = entities.size() + 1;
		StandInEntity e = w[1].equals("monster") ? new StandInEntity.Mob(this, id, at)
				: w[1].equals("animal") ? new StandInEntity.Animal(this, id, at)
				: w[1].equals("item") ? new StandInEntity(this, id, at) : null;
		if (e == null) {
			throw new IllegalArgumentException("no kind " + w[1]);
		}
		entities.add(e);
		System.out.println("Spawned " + w[1] + " " + id);
	}

	/** The death event, with a player's items as its drops; what the plug-in leaves in them is dropped. */
	private void kill(StandInEntity e) {
		if (e.dead) {
			System.out.println("Already dead");
			return;
		}
		e.dead = true;
		List<ItemStack> drops = e instanceof StandInPlayer ? ((StandInPlayer) e).items() : new ArrayList<>();
		callEvent(new EntityDeathEvent(e, drops));
		if (e instanceof StandInPlayer) {
			((StandInPlayer) e).clear();
		}
		System.out.println("Died, dropping " + drops);
	}

	private void command(CommandSender sender, String label, String[] args) {
		Command command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.getExecutor().onCommand(sender, command, label, args);
		} catch (RuntimeException e) {
			failed(e);
		}
	}

	private void tick(long count) {
		for (long i = 0; i < count; i++) {
			tick++;
			for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
				if (task.getValue()[0] <= tick) {
					task.getValue()[0] = tick + task.getValue()[1];
					try {
						task.getKey().run();
					} catch (RuntimeException e) {
						failed(e);
					}
				}
			}
		}
	}

	void callEvent(Object event) {
		for (Object[] handler : new ArrayList<>(handlers)) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException e) {
					failed(e.getCause());
				} catch (IllegalAccessException e) {
					failed(e);
				}
			}
		}
	}

	private static void failed(Throwable t) {
		System.out.println("The plug-in failed: " + t);
		t.printStackTrace();
	}

	/** Everything present in the box around the entity, in its world, but itself. */
	List<Entity> nearby(StandInEntity center, double x, double y, double z) {
		Location c = center.loc;
		List<Entity> found = new ArrayList<>();
		for (StandInEntity e : entities) {
			if (e != center && e.present() && e.loc.getWorld() == c.getWorld() && Math.abs(e.loc.getX() - c.getX()) <= x
					&& Math.abs(e.loc.getY() - c.getY()) <= y && Math.abs(e.loc.getZ() - c.getZ()) <= z) {
				found.add(e);
			}
		}
		return found;
	}

	private StandInPlayer player(String name) {
		StandInPlayer p = players.get(name.toLowerCase());
		if (p == null) {
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return p;
	}

	private StandInEntity entity(String nameOrId) {
		return nameOrId.matches("\\d+") ? entities.get(Integer.parseInt(nameOrId) - 1) : player(nameOrId);
	}

	/** Where a new player stands and a dead one comes back. */
	private Location spawnPoint() {
		return new Location(world("world"), 0, 64, 0);
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, n -> () -> n);
	}

	private static double num(String s) {
		return Double.parseDouble(s);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values().stream().filter(p -> p.online).collect(Collectors.toList());
	}

	/**
	 * Matches only the whole name, ignoring case, and gives null for an offline player. Bukkit's
	 * getPlayer(String) also falls back to a name that starts with the given text.
	 */
	public Player getPlayer(String name) {
		StandInPlayer p = players.get(name.toLowerCase());
		return p != null && p.online ? p : null;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	/**
	 * Handlers found here run in the order they were registered, and the owner argument goes
	 * unused. The EventHandler priority and ignoreCancelled settings are never read, unlike
	 * Bukkit, which sorts handlers by priority and can skip cancelled events. Only public methods,
	 * as getMethods gives them, are picked up.
	 */
	public void registerEvents(Listener listener, JavaPlugin owner) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	/**
	 * Returns how many tasks are now held, not a fresh task id as Bukkit gives, so ids can repeat.
	 * Scheduling the same Runnable again replaces its entry instead of adding a second task. The
	 * owner argument goes unused.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin owner, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { tick + delay, period });
		return tasks.size();
	}
}
