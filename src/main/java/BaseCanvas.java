/*
 * Runs a thread that repaints about ten times a second, and keeps the keys pressed since the last
 * frame as bit sets for the painting code to read. Each draw method here reads input and paints,
 * so calling one per frame is what moves its screen along. A switch to another screen goes through
 * setState, which clears the keys. The five-entry high-score table is read from the record store
 * when the canvas is built. It is written back by saveRecords once a new entry has been placed in
 * the last slot.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The frame loop, the keys, the menu and its plain screens, and the high-score table. GameScreen
 * paints the game on top of it.
 */
public abstract class BaseCanvas extends Canvas implements Runnable {
  //===================================变量
  static final String RECORD_STORE = "highscores";
  // Menu entries in the order of GameUtil texts 0..6: the state each one opens. Entry 1 (continue)
  // shows only while resumeFlag is 1.
  static final byte[] menuStates = {1, 4, 5, 7, 9, 12, 6};
  GameMIDlet midlet;
  Font font;
  /**
   * The screen number. It starts at 2 (the splash), 3 is the menu, 10 the name entry, and
   * menuStates lists the states the menu opens.
   */
  byte state;
  /**
   * Set by the MIDlet lifecycle methods and read by the frame thread, so it is volatile and the
   * loop sees the change on its next pass.
   */
  volatile boolean running; //帧循环
  byte menuIndex;
  /**
   * Bits as keyBits gives them. They are OR-ed in from the key events and only setState or
   * clearKeys clears them here.
   */
  int pendingInput; //本帧按下的键，每键一位
  int heldKeys; //按住未放的键，每键一位
  byte loadStep;
  boolean loadDone;
  boolean playing;
  int resumeFlag; //1: 游戏中途退到菜单，可以继续
  int endTimer;
  /**
   * The three letters of the name being entered, reset to AAA each time state 10 is entered.
   */
  char[] nameChars;
  byte nameIndex;
  byte letterIndex;
  /**
   * Five names and scores at matching indexes, highest first once saveRecords has ranked the last
   * slot.
   */
  String[] highNames;
  int[] highScores;

  //==============================方法
  public BaseCanvas(GameMIDlet midlet) {
    this.midlet = midlet;
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    // State 2 is the splash, which drawSplash leaves for the menu.
    state = 2;
    endTimer = 30;
    // Loaded before the first frame, so highNames and highScores are never null when a screen
    // draws them.
    loadRecords();
  }

  void start() {
    // Only one loop runs at a time. After pauseApp clears running, the old loop ends and the next
    // call starts a fresh thread.
    if (!running) {
      running = true;
      new Thread(this).start();
    }
  }

  /** About ten frames a second: each paints once and counts GameUtil.frameCount. */
  public void run() {
    while (running) {
      long begin = System.currentTimeMillis();
      repaint();
      // Makes the paint finish before the frame is counted, so frameCount is raised once per
      // painted frame.
      serviceRepaints();
      GameUtil.frameCount++;
      // The rest of the 100 ms budget. A 30 ms frame sleeps 70 ms, and a 120 ms frame gives -20,
      // so it sleeps 1 ms to still yield.
      long rest = 100 - (System.currentTimeMillis() - begin);
      try {
        Thread.sleep(rest > 0 ? rest : 1);
      } catch (InterruptedException ignored) {
      }
    }
  }

  public byte getState() {
    return state;
  }

  /** A new screen starts with no keys, so the press that opened it does not act on it again. */
  public void setState(byte state) {
    this.state = state;
    // Dropping pending and held keys keeps the press that changed the screen from acting again on
    // the new one.
    clearKeys();
    if (state == 10) {
      nameChars = new char[]{'A', 'A', 'A'};
      nameIndex = 0;
      letterIndex = 0;
    }
  }

  //==============================按键
  /**
   * The game's key numbers: 0..9 the digits, 10 left, 11 up, 12 right, 13 down, 14 fire/OK, 17
   * and 18 the left and right soft keys, 19 the centre select key. The digits 4, 2, 6, 8 also
   * give 10, 11, 12, 13, and the select key also gives 14.
   */
  private int keyBits(int keyCode) {
    // KEY_NUM0..KEY_NUM9 are consecutive codes, so the digit is the offset. For example, '4' gives
    // bits 4 and 10, and both isTapped(4) and isTapped(10) are true.
    if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
      int digit = keyCode - KEY_NUM0;
      switch (digit) {
        case 4:
          return 1 << 4 | 1 << 10;
        case 2:
          return 1 << 2 | 1 << 11;
        case 6:
          return 1 << 6 | 1 << 12;
        case 8:
          return 1 << 8 | 1 << 13;
      }
      return 1 << digit;
    }
    switch (keyCode) {
      // The soft keys and centre select are matched by raw code before getGameAction, so select
      // sets its own bit 19 as well as fire's 14.
      case -6:
        return 1 << 17;
      case -7:
        return 1 << 18;
      case -5:
        return 1 << 19 | 1 << 14;
    }
    switch (getGameAction(keyCode)) {
      case LEFT:
        return 1 << 10;
      case UP:
        return 1 << 11;
      case RIGHT:
        return 1 << 12;
      case DOWN:
        return 1 << 13;
      case FIRE:
        return 1 << 14;
    }
    // Unmapped keys give no bits and change nothing.
    return 0;
  }

  protected void keyPressed(int keyCode) {
    int bits = keyBits(keyCode);
    // Presses are kept even when released before the next frame, so a quick click still counts
    // once.
    pendingInput |= bits;
    heldKeys |= bits;
  }

  protected void keyReleased(int keyCode) {
    // A release only clears the held bits, and the pending press stays until the keys are cleared.
    heldKeys &= ~keyBits(keyCode);
  }

  /** True when the key was pressed since the last frame. */
  boolean isTapped(byte key) {
    // key is a bit number 0..19 from keyBits.
    return (pendingInput & 1 << key) != 0;
  }

  /** True when the key was pressed since the last frame or is still down since then. */
  boolean isHeld(byte key) {
    return ((pendingInput | heldKeys) & 1 << key) != 0;
  }

  void clearKeys() {
    pendingInput = 0;
    heldKeys = 0;
  }

  //==============================画面
  void drawSplash(Graphics g) {
    g.setColor(0xFFFFFF);
    g.drawString(GameUtil.getText(7), 128 / 2, 50, 17);
    g.drawString(GameUtil.getText(17), 128 / 2, 100, 17);
    // frameCount is global and counts from the thread's start, so once 30 frames have passed the
    // splash leaves on its first paint.
    if (GameUtil.frameCount >= 30 || pendingInput != 0) {
      setState((byte) 3);
    }
  }

  void drawMenu(Graphics g) {
    // Entry 1 (continue) cannot stay selected while hidden.
    if (menuIndex == 1 && resumeFlag != 1) {
      menuIndex = 0;
    }
    // Up wins when up and down were both pressed in the same frame.
    int step = isTapped((byte) 11) ? -1 : isTapped((byte) 13) ? 1 : 0;
    if (step != 0) {
      do {
        // Adding the length keeps the result non-negative. Up from 0 gives (0 - 1 + 7) % 7 = 6,
        // the exit entry, and down from 0 lands on 1, which the loop skips to 2 while continue is
        // hidden.
        menuIndex = (byte) ((menuIndex + step + menuStates.length) % menuStates.length);
      } while (menuIndex == 1 && resumeFlag != 1);
    }
    // Fire, which select also gives, or the left soft key opens the highlighted entry.
    if (isTapped((byte) 14) || isTapped((byte) 17)) {
      setState(menuStates[menuIndex]);
      return;
    }
    int y = 6;
    for (int idx = 0; idx < menuStates.length; idx++) {
      // The hidden entry takes no row, so the visible rows stay 20 px apart.
      if (idx == 1 && resumeFlag != 1) {
        continue;
      }
      g.setColor(idx == menuIndex ? 0xFFFF00 : 0xFFFFFF);
      g.drawString(GameUtil.getText(idx), 128 / 2, y, 17);
      y += 20;
    }
  }

  void drawHelp(Graphics g) {
    drawLines(g, 3, new int[]{9, 10, 11, 12, 13, 14, 15});
  }

  void drawAbout(Graphics g) {
    drawLines(g, 5, new int[]{7, 16, 20});
  }

  void drawHighScores(Graphics g) {
    drawLines(g, 4, new int[0]);
    for (int idx = 0; idx < highScores.length; idx++) {
      // Anchor 20 is TOP|LEFT for the rank and name, and 24 is TOP|RIGHT so scores line up on
      // their right edge at x 118.
      g.drawString((idx + 1) + ". " + highNames[idx], 10, 25 + idx * 18, 20);
      g.drawString(String.valueOf(highScores[idx]), 118, 25 + idx * 18, 24);
    }
  }

  /** A title and lines of GameUtil texts; the left soft key goes back to the menu. */
  private void drawLines(Graphics g, int title, int[] lines) {
    // The screen still paints this frame after going back to the menu.
    if (isHeld((byte) 17)) {
      setState((byte) 3);
    }
    g.setColor(0xFFFF00);
    // Anchor 17 is TOP|HCENTER, centred on a 128 px wide layout.
    g.drawString(GameUtil.getText(title), 128 / 2, 2, 17);
    g.setColor(0xFFFFFF);
    for (int idx = 0; idx < lines.length; idx++) {
      g.drawString(GameUtil.getText(lines[idx]), 4, 22 + idx * 15, 20);
    }
    // Anchor 36 is BOTTOM|LEFT: the back label sits with its bottom at y 147.
    g.drawString(GameUtil.getText(8), 2, 147, 36);
  }

  void exitGame() {
    // destroyApp clears running so the frame loop ends, then notifyDestroyed tells the platform
    // the MIDlet is gone.
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }

  //==============================高分榜
  private void loadRecords() {
    // Defaults: a missing or unreadable store leaves five "---" entries with score 0.
    highNames = new String[]{"---", "---", "---", "---", "---"};
    highScores = new int[5];
    try {
      RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
      if (store.getNumRecords() > 0) {
        // Record 1 holds five pairs of a UTF name and an int score, in the order saveRecords
        // writes them.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        for (int idx = 0; idx < highScores.length; idx++) {
          highNames[idx] = in.readUTF();
          highScores[idx] = in.readInt();
        }
      }
      store.closeRecordStore();
    } catch (Exception ignored) {
    }
  }

  /** Moves the entry in the last slot up to its rank, highest first, and writes the table. */
  void saveRecords() {
    // One insertion pass that needs the first four slots already highest first. With [50, 40, 30,
    // 20, 45] the 45 swaps past 20, 30 and 40 and stops below 50, giving [50, 45, 40, 30, 20]. An
    // equal score stays below the one already there.
    for (int idx = highScores.length - 1; idx > 0 && highScores[idx] > highScores[idx - 1]; idx--) {
      int score = highScores[idx];
      highScores[idx] = highScores[idx - 1];
      highScores[idx - 1] = score;
      String name = highNames[idx];
      highNames[idx] = highNames[idx - 1];
      highNames[idx - 1] = name;
    }
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (int idx = 0; idx < highScores.length; idx++) {
        out.writeUTF(highNames[idx]);
        out.writeInt(highScores[idx]);
      }
      byte[] data = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
      // The table is always one record: it is replaced once it exists, and created by the first
      // save.
      if (store.getNumRecords() > 0) {
        store.setRecord(1, data, 0, data.length);
      } else {
        store.addRecord(data, 0, data.length);
      }
      store.closeRecordStore();
    } catch (Exception ignored) {
    }
  }
}
