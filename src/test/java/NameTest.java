/*
 * Checks the name entry, state 10, where letters are picked and confirmed one at a time, the left
 * soft key steps back and the right soft key saves and opens the table, state 9. A table saved
 * this way must read back the same on a newly built screen. A second game must start its entry
 * from AAA again and rank its score.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NameTest {
  /** The entry stands in the table once, at a rank that keeps it highest first. */
  static void assertRanked(GameScreen screen, String name, int score) {
    int found = 0;
    // Checks the order pair by pair while counting exact name-and-score matches; the entry must
    // appear exactly once.
    for (int idx = 0; idx < screen.highScores.length; idx++) {
      if (idx > 0) {
        assertTrue(screen.highScores[idx - 1] >= screen.highScores[idx]);
      }
      if (name.equals(screen.highNames[idx]) && screen.highScores[idx] == score) {
        found++;
      }
    }
    assertEquals(1, found);
  }

  @Test
  public void lettersUnderscoreAndStepBackMakeAnEntryThatANewScreenReadsBack() {
    GameScreen screen = Phone.screen(10);
    // 9001 beats every score in the table, so the entry must reach slot 0.
    screen.score = 9001;
    Phone.click(screen, Phone.RIGHT);
    Phone.click(screen, Phone.SELECT);       // B
    Phone.click(screen, Phone.LEFT);
    Phone.click(screen, Phone.LEFT);
    Phone.click(screen, Phone.LEFT);
    Phone.click(screen, '5');          // _
    Phone.click(screen, Phone.RIGHT);
    Phone.click(screen, Phone.SOFT_LEFT);    // step back to the second letter
    Phone.click(screen, Phone.LEFT);
    Phone.click(screen, Phone.LEFT);
    Phone.click(screen, Phone.SELECT);       // Z
    Phone.click(screen, Phone.SOFT_RIGHT);
    assertEquals(9, screen.getState());
    assertEquals("BZA", screen.highNames[0]);
    assertEquals(9001, screen.highScores[0]);
    // A new screen runs loadRecords against the emulator's in-memory store, so the table must
    // match what was saved.
    GameScreen restarted = Phone.screen(3);
    assertArrayEquals(screen.highNames, restarted.highNames);
    assertArrayEquals(screen.highScores, restarted.highScores);
    Phone.click(screen, Phone.SOFT_LEFT);
    assertEquals(3, screen.getState());
  }

  @Test
  public void aSecondGameGetsAFreshNameEntry() {
    GameScreen screen = GameTest.play();
    for (int game = 0; game < 2; game++) {
      // Scores 7 and 8 in the two rounds; empty fuel ends each game.
      screen.score = 7 + game;
      screen.fuel = 0;
      Phone.until(screen, 10, 80);
      // Read after reaching the name entry, which is the score that gets ranked.
      int score = screen.score;
      assertEquals("AAA", new String(screen.nameChars));
      Phone.click(screen, Phone.RIGHT);
      Phone.click(screen, Phone.SELECT);
      Phone.click(screen, Phone.SOFT_RIGHT);
      assertEquals(9, screen.getState());
      assertRanked(screen, "BAA", score);
      // Back to the menu, then new game for the next round.
      Phone.click(screen, Phone.SOFT_LEFT);
      Phone.click(screen, Phone.SELECT);
      Phone.until(screen, 4, 80);
    }
  }
}
