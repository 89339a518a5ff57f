/*
 * Launches GameMIDlet once in a headless MicroEmulator with an in-memory record store and keeps
 * it, along with one offscreen Graphics. Tests build their own GameScreens and step them by
 * calling paint directly, so their progress does not depend on the MIDlet's own thread.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMIDlet once in MicroEmulator with no window, and drives screens a frame at a time. */
final class Phone {
  // The emulator's key codes.
  static final int UP = -1;
  static final int DOWN = -2;
  static final int LEFT = -3;
  static final int RIGHT = -4;
  /**
   * -5, -6 and -7 are the raw codes BaseCanvas.keyBits maps to select and the two soft keys.
   */
  static final int SELECT = -5;
  static final int SOFT_LEFT = -6;
  static final int SOFT_RIGHT = -7;
  static GameMIDlet midlet;
  static Graphics graphics;

  /**
   * Synchronized so that concurrent callers launch the emulator only once.
   */
  static synchronized GameMIDlet start() {
    if (midlet == null) {
      System.setProperty("java.awt.headless", "true");
      Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
      midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
      // An offscreen 176×220 image, larger than the game's 128 px wide layout.
      graphics = Image.createImage(176, 220).getGraphics();
    }
    return midlet;
  }

  /** A new GameScreen of the running MIDlet, on the given screen. */
  static GameScreen screen(int state) {
    // The new screen is never set on the display, so only the test paints it.
    GameScreen screen = new GameScreen(start());
    screen.setState((byte) state);
    return screen;
  }

  /** One frame, as the frame loop paints it. */
  static void frame(GameScreen screen) {
    // Paint, then count the frame, in the same order as BaseCanvas.run.
    screen.paint(graphics);
    GameUtil.frameCount++;
  }

  static void frames(GameScreen screen, int count) {
    for (int idx = 0; idx < count; idx++) {
      frame(screen);
    }
  }

  /** A click on the phone: press and release before the next frame, then that frame. */
  static void click(GameScreen screen, int keyCode) {
    // Both events come before the frame, so the key reaches that frame only through the pending
    // bits, as a tap.
    screen.keyPressed(keyCode);
    screen.keyReleased(keyCode);
    frame(screen);
  }

  /** Frames until the screen reaches the state; fails after the limit. */
  static void until(GameScreen screen, int state, int limit) {
    // The state is checked before each frame, so a limit of 0 requires the screen to be in the
    // state already.
    for (int idx = 0; screen.getState() != state; idx++) {
      if (idx == limit) {
        throw new AssertionError("state " + screen.getState() + ", not " + state);
      }
      frame(screen);
    }
  }
}
