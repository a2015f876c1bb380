// Stand-in for the loader (NeoForge/FML): the Mixin service that runs the Mixin library outside a mod launcher.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public class StandInMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	private static StandInMixinService current;
	private IConsumer<Phase> phaseConsumer;

	public StandInMixinService() {
		current = this;
	}

	static StandInMixinService current() {
		return current;
	}

	/** Moves the Mixin environment to the given phase. */
	void gotoPhase(Phase phase) {
		phaseConsumer.accept(phase);
	}

	IMixinTransformerFactory transformerFactory() {
		return getInternal(IMixinTransformerFactory.class);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
		super.wire(phase, phaseConsumer);
		this.phaseConsumer = phaseConsumer;
	}

	@Override
	public String getName() {
		return "arda stand-in loader";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	@Override
	public IClassTracker getClassTracker() {
		return null;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents() {
		return List.of();
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(getName());
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		return resources().getResourceAsStream(name);
	}

	/** Prints warnings and errors (to standard error); the library's info and debug lines are dropped. */
	@Override
	protected ILogger createLogger(String name) {
		return new LoggerAdapterConsole(name) {
			@Override
			public void log(Level level, String message, Object... params) {
				if (level.compareTo(Level.WARN) <= 0)
					super.log(level, message, params);
			}

			@Override
			public void log(Level level, String message, Throwable t) {
				if (level.compareTo(Level.WARN) <= 0)
					super.log(level, message, t);
			}
		};
	}

	// IClassProvider

	@Override
	@SuppressWarnings("deprecation")
	public URL[] getClassPath() {
		return new URL[0];
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return findClass(name, true);
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		ClassLoader loader = TransformingClassLoader.getInstance();
		return Class.forName(name, initialize, loader != null ? loader : resources());
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, resources());
	}

	// IClassBytecodeProvider

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return getClassNode(name, true, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}

	/**
	 * runTransformers is ignored here: the bytes are always the raw class-path bytes (or a
	 * generated class), whereas Mixin's interface asks a service to run the transformers on them
	 * when it is true.
	 */
	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		byte[] bytes = TransformingClassLoader.readClassBytes(resources(), name.replace('/', '.'));
		ClassNode node = new ClassNode();
		if (bytes != null)
			new ClassReader(bytes).accept(node, readerFlags);
		// A class Mixin generates (e.g. a mixin's inner class copied beside its target) is on no class path.
		else if (!MixinSetup.generate(name.replace('/', '.'), node))
			throw new ClassNotFoundException(name);
		return node;
	}

	private static ClassLoader resources() {
		return StandInMixinService.class.getClassLoader();
	}
}
