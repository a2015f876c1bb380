// Stand-in for the loader (NeoForge/FML): the class loader that passes game, loader and mod classes through the Mixin transformer.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;

/**
 * Child-first for the game, loader and mod packages (the mod's mixin packages included), whose
 * classes it defines itself after {@link MixinSetup#transform}; everything else (the Mixin library,
 * ASM, this package, the event bus library, the JDK) comes from the parent. Made the JVM's system
 * class loader with {@code -Djava.system.class.loader=net.neoforged.fml.loading.TransformingClassLoader}.
 */
public class TransformingClassLoader extends ClassLoader {
	static {
		registerAsParallelCapable();
	}

	private static volatile TransformingClassLoader instance;

	public TransformingClassLoader(ClassLoader parent) {
		super(parent);
		instance = this;
	}

	/** The loader made by the JVM, or null when the JVM was started without it. */
	public static TransformingClassLoader getInstance() {
		return instance;
	}

	/**
	 * The mixin packages are child-first too: of their classes the transformer passes on those Mixin
	 * lets load (accessor interfaces, a mixin's synthetic inner classes such as an enum switch map),
	 * which must live beside their targets, and refuses the mixins themselves.
	 */
	public static boolean isChildFirst(String name) {
		if (name.startsWith("net.neoforged.bus.") || name.startsWith("net.neoforged.fml.loading."))
			return false;
		return name.startsWith("net.minecraft.") || name.startsWith("com.mojang.") || name.startsWith("net.neoforged.")
				|| name.startsWith("net.mcreator.arda.") || name.startsWith("com.jaltarex.") || name.startsWith("example.");
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isChildFirst(name))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null)
				c = findClass(name);
			if (resolve)
				resolveClass(c);
			return c;
		}
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		byte[] bytes = MixinSetup.transform(name, readClassBytes(getParent(), name));
		if (bytes == null)
			throw new ClassNotFoundException(name);
		return defineClass(name, bytes, 0, bytes.length);
	}

	/** The untransformed bytes of a class on the class path, or null. */
	static byte[] readClassBytes(ClassLoader from, String name) throws ClassNotFoundException {
		try (InputStream in = from.getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}
}
