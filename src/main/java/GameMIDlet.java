/*
 * Creates one full-screen GameScreen on the first startApp, shows it and starts its frame loop.
 * Pause and destroy only clear running, so the loop ends after its current frame.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
  GameScreen screen;

  protected void startApp() {
    if (screen == null) {
      screen = new GameScreen(this);
      screen.setFullScreenMode(true);
    }
    Display.getDisplay(this).setCurrent(screen);
    screen.start();
  }

  protected void pauseApp() {
    screen.running = false;
  }

  protected void destroyApp(boolean unconditional) {
    screen.running = false;
  }
}
