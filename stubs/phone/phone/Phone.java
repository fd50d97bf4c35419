// Stand-in for the phone's parts that a JVM lacks: the GPU, the screen surface with its frame loop,
// touch and keys. Robolectric builds AndroidLauncher as Android does; this hands libGDX a GL that
// draws nothing, makes the 480x800 surface, runs frames of 1/60 s of game time and passes taps and
// keys to the view. The tests and the start (Start) share it.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.AndroidLauncher;
import com.galdeza.making.game.Screens.PlayScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Phone {
    public static final int WIDTH = 480, HEIGHT = 800;
    private static final long FRAME = 1_000_000_000L / 60;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    private final GL10 gl;
    private final Field lastFrameTime;
    /** Frames wait for the clock, at a phone's 60 a second; otherwise they run as fast as they can. */
    private final boolean realTime;
    /** Prints "screen: <Class>" whenever the screen changes. */
    public boolean printScreens;
    private Screen shown;
    private long next;

    public Phone(boolean realTime) {
        this.realTime = realTime;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        gl = newGL();
        try {
            lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
        next = System.nanoTime();
    }

    /** A GL that draws nothing: shaders compile, ids count up, all else answers zero. */
    private static GL10 newGL() {
        int[] ids = {0};
        return (GL10) Proxy.newProxyInstance(Phone.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) {
                            ((IntBuffer) args[2]).put(0, 1);
                        }
                    } else if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (type == int.class) {
                            return ++ids[0];
                        }
                        IntBuffer buffer = (IntBuffer) args[1];
                        for (int i = 0; i < (Integer) args[0]; i++) {
                            buffer.put(buffer.position() + i, ++ids[0]);
                        }
                    } else if (name.equals("glGetString")) {
                        return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return type == boolean.class ? Boolean.FALSE : null;
                });
    }

    public Game game() {
        return (Game) activity.getApplicationListener();
    }

    public Screen screen() {
        return game().getScreen();
    }

    /** One frame of 1/60 s, then the main looper's messages, as a phone's UI thread runs them. */
    public void frame() {
        if (realTime) {
            next += FRAME;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        drawFrame();
        shadowOf(Looper.getMainLooper()).idle();
        if (screen() != shown) {
            shown = screen();
            if (printScreens && shown != null) {
                System.out.println("screen: " + shown.getClass().getSimpleName());
            }
        }
    }

    private void drawFrame() {
        try {
            lastFrameTime.setLong(graphics, System.nanoTime() - FRAME);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl);
    }

    public void run(float seconds) {
        for (int i = 0; i < Math.round(seconds * 60); i++) {
            frame();
        }
    }

    /** Runs frames until the screen is of the given class, at most the given seconds; true if it came. */
    public boolean runUntil(Class<? extends Screen> screen, float seconds) {
        for (int i = 0; i < Math.round(seconds * 60); i++) {
            if (screen.isInstance(screen())) {
                return true;
            }
            frame();
        }
        return screen.isInstance(screen());
    }

    /** A finger at (x, y) in screen pixels, y downwards. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        hold(x, y, 0);
    }

    public void hold(float x, float y, float seconds) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        run(seconds);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /** What the screen shows: its class and, on a play screen, the score and each body with its place. */
    public String look() {
        StringBuilder text = new StringBuilder("screen: " + screen().getClass().getSimpleName());
        if (screen() instanceof PlayScreen) {
            PlayScreen play = (PlayScreen) screen();
            text.append("\nscore: ").append(play.getHud().getScore());
            Array<Body> bodies = new Array<>();
            play.getWorld().getBodies(bodies);
            for (Body body : bodies) {
                Object owner = body.getFixtureList().isEmpty() ? null : body.getFixtureList().first().getUserData();
                text.append(String.format("%n%s at %.0f %.0f", owner == null ? "Body" : owner.getClass().getSimpleName(),
                        body.getPosition().x * 100, HEIGHT - body.getPosition().y * 100));
            }
        }
        return text.toString();
    }

    /** Closes the app as a phone does; libGDX's GL side is pumped meanwhile, since it waits for a frame. */
    public void close() {
        AtomicBoolean pumping = new AtomicBoolean(true);
        Thread pump = new Thread(() -> {
            while (pumping.get()) {
                drawFrame();
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        pump.start();
        activity.finish();
        controller.pause().stop().destroy();
        pumping.set(false);
        try {
            pump.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
