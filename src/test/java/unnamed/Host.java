/*
 * Runs the game and its tests inside MicroEmulator within the test JVM. JUnit builds a Runner for
 * each test class, and the Runner asks load for that class. The first load call sets up the
 * emulator: a headless display, in-memory record stores, a 240x320 device, and a MIDlet class
 * loader over the compiled game and test classes. Later calls only load classes through that
 * shared loader. start, key and field then act on the running MIDlet through MIDletBridge and
 * reflection, so start must come after a Runner has called load.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.RecordStoreManager;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test host: MicroEmulator set up in the test JVM, and a runner that loads each test class, with the
 * game's classes, through MicroEmulator's MIDlet class loader (as the phone loads them).
 */
public final class Host {
    /**
     * The headless display component that the emulator context hands out as its display.
     */
    public static final NoUiDisplayComponent display = new NoUiDisplayComponent();
    /**
     * Null until the first load call, then shared by every test class and by start, and used for
     * resource lookups.
     */
    static MIDletClassLoader loader;

    /**
     * Gives JUnit the test class as defined by the MIDlet loader, so the test and the game classes
     * it names are linked in that same loader.
     */
    public static final class Runner extends BlockJUnit4ClassRunner {
        public Runner(Class test) throws InitializationError {
            super(load(test));
        }
    }

    /**
     * Synchronized with a null check, so the emulator is set up only once even if runners are
     * built concurrently. Any failure is wrapped in InitializationError, and JUnit reports it
     * against the test class.
     */
    static synchronized Class load(Class test) throws InitializationError {
        try {
            if (loader == null) {
                EmulatorContext context = new EmulatorContext() {
                    private final InputMethod input = new J2SEInputMethod();
                    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                    private final FontManager fonts = new J2SEFontManager();
                    public DisplayComponent getDisplayComponent() { return display; }
                    public InputMethod getDeviceInputMethod() { return input; }
                    public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
                    public FontManager getDeviceFontManager() { return fonts; }
                    // ClassLoader resource names take no leading slash, so "/noeol.ini" is looked
                    // up as "noeol.ini".
                    public InputStream getResourceAsStream(String name) { return loader.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name); }
                    // Refuses every platform request, which lets a test reach the game's handling
                    // of a refused request.
                    public boolean platformRequest(String url) { return false; }
                };
                Common common = new Common(context);
                // "--rms memory" puts the record stores in memory, and the casts to
                // MemoryRecordStoreManager in start and Play.clearStores rely on that. The 240x320
                // size matches the screen images the tests draw on.
                common.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--resizableDevice", "240", "320"})),
                        new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
                loader = new MIDletClassLoader(Host.class.getClassLoader()) {
                    protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                        // JUnit, MicroEmulator, JDK and other org., junit., jdk. or sun. classes
                        // come from the parent loader, so the annotations and runner types the
                        // test sees are the ones JUnit uses. Game and test classes are defined by
                        // this loader.
                        if (name.startsWith("org.") || name.startsWith("junit.") || name.startsWith("jdk.") || name.startsWith("sun.")) {
                            return Host.class.getClassLoader().loadClass(name);
                        }
                        return super.loadClass(name, resolve);
                    }
                };
                // The game's classes come before the test classes, and resources such as
                // /noeol.ini are found through these same two roots.
                loader.addURL(new File("target/classes").toURI().toURL());
                loader.addURL(new File("target/test-classes").toURI().toURL());
                // Host and its Runner are left as they are by the loader's class preprocessing.
                loader.disableClassPreporcessing(Host.class);
                loader.disableClassPreporcessing(Runner.class);
                // MicroEmulator's resource loading goes through this loader, so game resources
                // load as they would on the phone.
                MIDletResourceLoader.classLoader = loader;
            }
            return loader.loadClass(test.getName());
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /** Creates and starts the MIDlet as the phone does; keepStores false starts from empty record stores. */
    public static MIDlet start(String midletClass, boolean keepStores) throws Exception {
        // With keepStores false every record store is deleted first. The cast holds only because
        // load chose in-memory stores.
        if (!keepStores) {
            ((MemoryRecordStoreManager) MIDletBridge.getRecordStoreManager()).deleteStores();
        }
        // The thread's MIDlet context is set before the class is instantiated. The MIDlet is then
        // made current before startApp, and key relies on that current MIDlet.
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        MIDlet midlet = (MIDlet) loader.loadClass(midletClass).newInstance();
        MIDletBridge.setCurrentMIDlet(midlet);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        return midlet;
    }

    /**
     * One tap: a press and then a release at once, with no game frame guaranteed in between, sent
     * to the current MIDlet's display.
     */
    public static void key(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
    }

    /**
     * When o is a Class, the walk starts at that class, and Field.get then reads a static field,
     * ignoring its argument. The walk goes up through superclasses, so a private field declared in
     * a parent is found. The nearest declaring class wins, and NoSuchFieldException is thrown once
     * Object has been passed.
     */
    public static Object field(Object o, String name) throws Exception {
        for (Class c = o instanceof Class ? (Class) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
