/*
 * Runs the real MIDlet once to check its own thread reaches the menu. The remaining tests drive
 * new screens by hand: every menu entry opens its screen and the left soft key returns. A new game
 * loads every image and reaches play, and exit ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
  @Test
  public void startShowsTheScreenAndItsLoopReachesTheMenu() throws Exception {
    GameMIDlet midlet = Phone.start();
    // Polls up to 100 × 100 ms for the MIDlet's own frame thread, since the splash needs 30 frames
    // or a key.
    for (int idx = 0; idx < 100 && midlet.screen.getState() != 3; idx++) {
      Thread.sleep(100);
    }
    assertEquals(3, midlet.screen.getState());
    assertSame(midlet.screen, Display.getDisplay(midlet).getCurrent());
  }

  @Test
  public void menuEntriesOpenTheirScreensAndTheSoftKeyComesBack() {
    GameScreen screen = Phone.screen(3);
    // Continue (4) is hidden until a game is left, so down from new game reaches 读取记录 first.
    int[] states = {5, 7, 9, 12};
    for (int idx = 0; idx < states.length; idx++) {
      Phone.click(screen, Phone.DOWN);
      Phone.click(screen, Phone.SELECT);
      assertEquals(states[idx], screen.getState());
      // A frame with no keys must leave the opened screen where it is.
      Phone.frame(screen);
      assertEquals(states[idx], screen.getState());
      Phone.click(screen, Phone.SOFT_LEFT);
      assertEquals(3, screen.getState());
    }
  }

  @Test
  public void newGameLoadsAllArtThenRunsTheIntrosIntoPlay() {
    GameScreen screen = Phone.screen(3);
    Phone.click(screen, Phone.SELECT);
    assertEquals(1, screen.getState());
    // New game runs from 1 through 18 and 11 to 4, play, within the frame limits given.
    Phone.until(screen, 18, 20);
    Phone.until(screen, 11, 30);
    Phone.until(screen, 4, 40);
    assertEquals(1, screen.level);
    Image[] images = {screen.numImage, screen.powerImages[0], screen.powerImages[1],
        screen.background, screen.doorSprites[0].image, screen.doorSprites[1].image};
    for (int idx = 0; idx < images.length; idx++) {
      assertNotNull(images[idx]);
    }
    for (int idx = 0; idx < 6; idx++) {
      assertNotNull(screen.effectSprites[idx].image);
    }
    for (int idx = 0; idx < 4; idx++) {
      assertNotNull(screen.playerSprites[idx].image);
    }
  }

  @Test
  public void exitFromTheMenuEndsTheMIDlet() {
    GameMIDlet midlet = Phone.start();
    GameScreen screen = Phone.screen(3);
    // Up from entry 0 wraps to the last entry, exit, which opens state 6.
    Phone.click(screen, Phone.UP);
    Phone.click(screen, Phone.SELECT);
    assertEquals(6, screen.getState());
    Phone.frame(screen);
    // After one frame in state 6 the emulator no longer reports this MIDlet as current.
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    // Drops the cached MIDlet so the next Phone.start launches a new one.
    Phone.midlet = null;
  }
}
