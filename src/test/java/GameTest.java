/*
 * Drives a GameScreen frame by frame through Phone. play starts a new game from the menu and
 * returns once it reaches state 4, play. Each test then sets fields directly and checks what the
 * following frames do to switches, the train, pickups, fuel, score, level and the state. The
 * states seen are 15 while paused, 16 after a level goal, 17 when fuel runs out, 13 after the last
 * level, 10 the name entry and 3 the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest {
  /** A new game from the menu, through the loading and the intros, in play at level 1. */
  static GameScreen play() {
    GameScreen screen = Phone.screen(3);
    // Select opens menu entry 0, the new game, then up to 80 frames are allowed for loading and
    // intros.
    Phone.click(screen, Phone.SELECT);
    Phone.until(screen, 4, 80);
    // The host's own frame loop counts frames too, so fuel ticks are kept out of exact checks.
    screen.tickInterval = 1 << 30;
    return screen;
  }

  @Test
  public void theSelectedSwitchTurnsAndItsOrientationSteersTheTrain() {
    GameScreen screen = play();
    // Switch selection wraps over the eight switches: '6' moves 0 to 1, left and '4' step back
    // twice to 7, and down wraps forward to 0.
    Phone.click(screen, '6');
    assertEquals(1, screen.selected);
    Phone.click(screen, Phone.LEFT);
    Phone.click(screen, '4');
    assertEquals(7, screen.selected);
    Phone.click(screen, Phone.DOWN);
    assertEquals(0, screen.selected);
    // '5' turns the selected switch; its orientation is kept in doorSlots[switch][2].
    Phone.click(screen, '5');
    assertEquals(1, screen.doorSlots[0][2]);
    // The train runs up x 48 to switch 0 at (48, 22); orientation 1 sends it right, then the
    // top-right corner turns it down.
    screen.playerPos[0] = new int[]{0, 48, 69};
    for (int idx = 0; idx < 20 && screen.playerPos[0][0] == 0; idx++) {
      Phone.frame(screen);
    }
    // Direction 3 on the top line at y 22 is the train turned right at the switch.
    assertEquals(3, screen.playerPos[0][0]);
    assertEquals(22, screen.playerPos[0][2]);
    for (int idx = 0; idx < 20 && screen.playerPos[0][0] == 3; idx++) {
      Phone.frame(screen);
    }
    // Direction 1 at x 112 is the train sent down by the top-right corner.
    assertEquals(1, screen.playerPos[0][0]);
    assertEquals(112, screen.playerPos[0][1]);
  }

  @Test
  public void pickupsAppearOnTheTrackAndTheTrainCollectsThem() {
    GameScreen screen = play();
    Phone.frame(screen);
    // After the first frame every pickup must lie on a track line from Pickup.trackX or trackY.
    // Each is then hidden so it cannot be collected below.
    for (int idx = 0; idx < screen.pickupCount; idx++) {
      Pickup pickup = GameScreen.pickups[idx];
      assertEquals(1, pickup.state);
      boolean upright = (pickup.x == 16 || pickup.x == 48 || pickup.x == 79 || pickup.x == 112)
          && pickup.y >= 22 && pickup.y <= 118;
      boolean across = (pickup.y == 22 || pickup.y == 54 || pickup.y == 86 || pickup.y == 118)
          && pickup.x >= 16 && pickup.x <= 112;
      assertTrue(pickup.x + "," + pickup.y, upright || across);
      pickup.state = 0;
    }
    // One pickup of each type where the train's next step lands: up x 48 from y 80.
    int[] fuelChange = {-10, 20, 0, 0, 0, 0};
    int[] steps = {5, 5, 4, 6, 6, 6};
    for (int type = 0; type < 6; type++) {
      screen.playerPos[0] = new int[]{0, 48, 80};
      screen.spawnTimer = 10;
      Pickup pickup = GameScreen.pickups[0];
      pickup.spawn((byte) type);
      pickup.x = 48;
      // One step ahead of the train moving up from y 80, so the next frame reaches it.
      pickup.y = 80 - screen.moveStep;
      int fuel = screen.fuel;
      int score = screen.score;
      Phone.frame(screen);
      assertEquals(0, pickup.state);
      assertEquals(score + pickup.value, screen.score);
      assertEquals(fuel + fuelChange[type], screen.fuel);
      assertEquals(steps[type], screen.moveStep);
    }
    // The HUD's score climbs one point a frame toward the score.
    assertTrue(screen.shownScore > 0 && screen.shownScore < screen.score);
  }

  @Test
  public void emptyFuelEndsThroughGameOverAndTheLoseScreenInTheNameEntry() {
    GameScreen screen = play();
    // Fuel ticks every frame, so fuel 1 runs out on the next one.
    screen.tickInterval = 1;
    screen.fuel = 1;
    Phone.frame(screen);
    assertEquals(17, screen.getState());
    // Game over goes to state 14 within 20 frames, then to the name entry within 40 more.
    Phone.until(screen, 14, 20);
    Phone.until(screen, 10, 40);
  }

  @Test
  public void levelGoalsLeadThroughTheClearedScreenToTheNextLevelAndLevelThreeToTheWin() {
    GameScreen screen = play();
    // Score goals of levels 1 and 2; reaching one ends the level on the next frame.
    int[] goals = {150, 250};
    for (int idx = 0; idx < goals.length; idx++) {
      Object background = screen.background;
      Object switches = screen.doorSprites[0];
      screen.score = goals[idx];
      Phone.frame(screen);
      assertEquals(16, screen.getState());
      Phone.until(screen, 11, 20);
      Phone.until(screen, 4, 40);
      assertEquals(idx + 2, screen.level);
      // A new level loads a new background and new switch sprites.
      assertNotSame(background, screen.background);
      assertNotSame(switches, screen.doorSprites[0]);
    }
    // One point short of 350 keeps play going on level 3, and 350 wins.
    screen.score = 349;
    Phone.frame(screen);
    assertEquals(4, screen.getState());
    screen.score = 350;
    Phone.frame(screen);
    assertEquals(13, screen.getState());
    Phone.until(screen, 10, 40);
  }

  @Test
  public void pauseHoldsThePlayUntilTheRightSoftKeyAndTheLeftOneLeaves() {
    GameScreen screen = play();
    // Pressed without release, so the key stays held across the next frames.
    screen.keyPressed(Phone.SOFT_RIGHT);
    Phone.frame(screen);
    assertEquals(15, screen.getState());
    int y = screen.playerPos[0][2];
    // Still held: the press that opened the pause does not close it.
    Phone.frames(screen, 3);
    screen.keyReleased(Phone.SOFT_RIGHT);
    assertEquals(15, screen.getState());
    // While paused the train does not move.
    assertEquals(y, screen.playerPos[0][2]);
    Phone.click(screen, Phone.SOFT_RIGHT);
    assertEquals(4, screen.getState());
    Phone.click(screen, Phone.SOFT_RIGHT);
    Phone.click(screen, Phone.SOFT_LEFT);
    // The left soft key leaves the pause for the menu and sets resumeFlag, so continue can be
    // chosen.
    assertEquals(3, screen.getState());
    assertEquals(1, screen.resumeFlag);
  }

  @Test
  public void theLeftSoftKeyLeavesToTheMenuWhichContinuesTheGame() {
    GameScreen screen = play();
    screen.score = 40;
    Phone.click(screen, Phone.SOFT_LEFT);
    assertEquals(3, screen.getState());
    // With a game left, down from new game lands on continue, which reopens play with level and
    // score kept.
    Phone.click(screen, Phone.DOWN);
    Phone.click(screen, Phone.SELECT);
    assertEquals(4, screen.getState());
    assertEquals(1, screen.level);
    assertTrue(screen.score >= 40);
  }
}
