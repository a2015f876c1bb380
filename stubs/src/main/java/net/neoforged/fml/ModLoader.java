// Stand-in for the loader (NeoForge/FML): finds, constructs and wires the mods; the host's entry point.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.MixinSetup;
import net.neoforged.fml.loading.ModScanner;
import net.neoforged.fml.loading.TransformingClassLoader;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Start order: {@link #start} (mixins, mod construction, subscribers, FMLConstructModEvent), then
 * the host posts the registration events with {@link #postModBusEvent}, then {@link #commonSetup},
 * then the remaining mod-bus events.
 */
public final class ModLoader {
	private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
	private static final List<Object> MODS = new ArrayList<>();
	private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
	private static Dist dist;

	private ModLoader() {
	}

	/** Applies the mixins, constructs the @Mod classes for the side, registers the @EventBusSubscriber classes, posts FMLConstructModEvent. */
	public static synchronized void start(Dist side) {
		if (dist != null)
			throw new IllegalStateException("ModLoader.start was already called");
		ClassLoader loader = ModLoader.class.getClassLoader();
		if (!(loader instanceof TransformingClassLoader))
			throw new IllegalStateException("mixins need the JVM option -Djava.system.class.loader=" + TransformingClassLoader.class.getName());
		dist = side;
		MixinSetup.init(side == Dist.CLIENT);
		MixinSetup.loadTargets(loader);
		for (String modId : ModScanner.modIds())
			container(modId);
		List<ModScanner.Found> found = new ArrayList<>(ModScanner.scan());
		found.sort((a, b) -> Boolean.compare(a.dists() != null, b.dists() != null));
		for (ModScanner.Found mod : found)
			if (mod.isMod() && onThisSide(mod))
				construct(load(mod.className(), loader), container(mod.modId()));
		for (ModScanner.Found subscriber : found)
			if (!subscriber.isMod() && onThisSide(subscriber))
				register(load(subscriber.className(), loader), container(subscriber.modId()));
		postModBusEvent(new FMLConstructModEvent());
	}

	/** The whole mod-bus start-up, in the loader's order: {@link #start}, a RegisterEvent for each registry, entity attributes, common setup, capabilities, each creative tab built (with its BuildCreativeModeTabContentsEvent). */
	public static void load(Dist side) {
		start(side);
		for (Registry<?> registry : BuiltInRegistries.REGISTRY)
			postModBusEvent(new RegisterEvent(registry.key(), registry));
		postModBusEvent(new EntityAttributeCreationEvent());
		commonSetup();
		if (side == Dist.CLIENT)
			clientSetup();
		postModBusEvent(new RegisterCapabilitiesEvent());
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB)
			tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
	}

	/** The client's registration events: model layers, entity renderers, particle providers, kept by the client (Minecraft, EntityRenderers). */
	private static void clientSetup() {
		Minecraft minecraft = Minecraft.getInstance();
		postModBusEvent(new EntityRenderersEvent.RegisterLayerDefinitions(minecraft.getEntityModels()));
		postModBusEvent(new EntityRenderersEvent.RegisterRenderers());
		postModBusEvent(new RegisterParticleProvidersEvent(minecraft.particleEngine));
	}

	/** Posts FMLCommonSetupEvent and runs its queued work. */
	public static void commonSetup() {
		postModBusEvent(new FMLCommonSetupEvent());
	}

	/** Posts an event on every mod's bus; a lifecycle event's queued work runs afterwards. */
	public static <T extends Event> T postModBusEvent(T event) {
		for (ModContainer container : CONTAINERS.values())
			container.getEventBus().post(event);
		if (event instanceof ParallelDispatchEvent lifecycle)
			lifecycle.runEnqueuedWork();
		return event;
	}

	public static ModContainer getModContainer() {
		return CONTAINERS.values().iterator().next();
	}

	/** The constructed @Mod instances, in construction order. */
	public static List<Object> getMods() {
		return Collections.unmodifiableList(MODS);
	}

	public static List<String> getAppliedMixins() {
		return MixinSetup.getApplied();
	}

	/** Mixin class name to the reason it failed. */
	public static Map<String, String> getFailedMixins() {
		return MixinSetup.getFailed();
	}

	private static boolean onThisSide(ModScanner.Found found) {
		return found.dists() == null || found.dists().isEmpty() || found.dists().contains(dist.name());
	}

	private static ModContainer container(String modId) {
		if (modId.isEmpty())
			return CONTAINERS.isEmpty() ? container("unknown") : getModContainer();
		return CONTAINERS.computeIfAbsent(modId, ModContainer::new);
	}

	private static Class<?> load(String name, ClassLoader loader) {
		try {
			return Class.forName(name, true, loader);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void construct(Class<?> modClass, ModContainer container) {
		Constructor<?> constructor = modClass.getConstructors()[0];
		Class<?>[] types = constructor.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			if (types[i] == IEventBus.class)
				args[i] = container.getEventBus();
			else if (types[i] == ModContainer.class)
				args[i] = container;
			else if (types[i] == Dist.class)
				args[i] = dist;
			else
				throw new IllegalStateException(modClass.getName() + ": cannot pass a " + types[i].getName() + " to the constructor");
		}
		try {
			MODS.add(constructor.newInstance(args));
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Each static @SubscribeEvent method goes to the mod bus (IModBusEvent) or the game bus, by its event type. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void register(Class<?> subscriber, ModContainer container) {
		for (Method method : subscriber.getDeclaredMethods()) {
			SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
			if (annotation == null)
				continue;
			Class<?>[] params = method.getParameterTypes();
			if (!Modifier.isStatic(method.getModifiers()) || params.length != 1 || !Event.class.isAssignableFrom(params[0]))
				throw new IllegalStateException(method + ": an @EventBusSubscriber handler must be static and take one event");
			method.setAccessible(true);
			IEventBus bus = IModBusEvent.class.isAssignableFrom(params[0]) ? container.getEventBus() : NeoForge.EVENT_BUS;
			bus.addListener(annotation.priority(), annotation.receiveCanceled(), (Class) params[0], event -> invoke(method, event));
		}
		SUBSCRIBERS.add(subscriber);
	}

	private static void invoke(Method method, Object event) {
		try {
			method.invoke(null, event);
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static RuntimeException rethrow(Throwable cause) {
		if (cause instanceof RuntimeException runtime)
			throw runtime;
		if (cause instanceof Error error)
			throw error;
		throw new IllegalStateException(cause);
	}
}
