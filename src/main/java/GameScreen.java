/*
 * Runs the in-game screens of a train-switching game: paint dispatches on the BaseCanvas state to
 * one drawer per screen, and each drawer both updates and renders one frame. Loading fills images
 * over several frames, then the flow passes through a rules page and a per-level intro into play.
 * During play each frame reads input, steers the train at switches and corners, moves it, resolves
 * pickups and draws the track. Fuel drains with the frame counter toward a lose sequence, while
 * cumulative score thresholds lead to the next level or the final win, and both end sequences lead
 * to name entry. The countdown screens hand off with timer or endTimer back at 30, because the
 * next countdown screen treats 30 as its first frame.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseCanvas {
  //===================================变量
  int tickInterval; //燃料递减的帧间隔
  /**
   * Score value actually drawn; drawHud raises it by one per frame until it reaches score, so
   * gains count up visibly.
   */
  int shownScore;
  /**
   * How many leading entries of pickups are spawned, aged and drawn: 2, 3 or 5 depending on level.
   */
  byte pickupCount;
  /**
   * Stays 0 during loading and the first intro; drawLevelIntro increments it before each level
   * starts, so play runs with 1, 2 or 3.
   */
  byte level;
  /**
   * Also the pixel width of the fuel bar clip in drawHud; each level starts at 120, refills are
   * capped at 164, and reaching 0 loses the game.
   */
  int fuel;
  /**
   * Each row is {x, y, orientation}: x,y is the top-left of the 20x20 cursor box, and orientation
   * cycles 0..2 for rows 0, 1, 6, 7 and 3..5 for rows 2 to 5.
   */
  int[][] doorSlots;  // 8个岔路口的坐标和朝向
  /**
   * Filled by resetLevel with the centre of each switch, in the same order as doorSlots, so
   * updatePlayer reads doorSlots[i] when the train reaches trackPoints[i].
   */
  int[][] trackPoints;    // 道路各列属性
  /**
   * Index into doorSlots; handleInput wraps it at both ends.
   */
  byte selected;   //当前选择的索引
  /**
   * Must stay within 4..7. updatePlayer detects a point only within 3 pixels, so a step of 8 could
   * jump past it. After snapping onto a point, the next step must also carry the train at least 4
   * pixels away, or the same point fires again.
   */
  byte moveStep; //火车单步移动值
  Image[] powerImages; //能量和燃料槽图片
  Image background;//背景图片
  Image numImage;//数字图片
  Image winImage;
  Image loseImage;
  /**
   * Counts down from 30 in updatePickups; spawning happens on frames where it equals 30.
   */
  byte spawnTimer; //道具刷新定时器
  /**
   * Only row 0 is used, as {heading, x, y}. Heading 0 moves up (y decreases), 1 down, 2 left (x
   * decreases) and 3 right, and the heading also selects the playerSprites entry.
   */
  int[][] playerPos;   //火车头列属性
  int score; //计分器
  /**
   * Turns at these points need no switch: updatePlayer picks the new heading from the current
   * heading alone.
   */
  int[][] cornerSlots; // 4个拐角的坐标
  /**
   * Countdown shared by the rules page, the level intro and the two result banners; each of them
   * treats 30 as its first frame.
   */
  byte timer;
  /**
   * Indexed by pickup type 0..5; loadSprites fills indices 3..5 at load step 4 and 0..2 at step
   * 10.
   */
  Sprite[] effectSprites; //道具精灵
  Sprite[] doorSprites; //岔路口精灵
  Sprite[] playerSprites; //火车精灵
  /**
   * Static, so every GameScreen shares the same slots; resetLevel replaces all ten with fresh
   * Pickup objects.
   */
  public static Pickup[] pickups = new Pickup[10];
  //==============================方法
  public GameScreen(GameMIDlet midlet) {
    super(midlet);
    background=null;
    doorSprites=new Sprite[2];
    playerSprites=new Sprite[4];
    level=0;
    shownScore=0;
    selected=0;
    // Coordinates are built in 6-pixel units, so row 0 sits at (38, 13). The third value is the
    // starting orientation, the same value setupLevel restores.
    doorSlots = new int[][]{
        {6 * 6+2, 2 * 6+1, 0},
        {11 * 6+4, 2 * 6+1, 0},
        {17 * 6, 7 * 6+3, 3},
        {17 * 6, 12 * 6+5, 3},
        {11 * 6+4, 18 * 6+1, 3},
        {6 * 6+2, 18 * 6+1, 3},
        { 1 * 6,12 * 6+5, 0},
        { 1 * 6, 7 * 6+3, 0}
    };
    cornerSlots=new int[][]{
                            {15, 22},
                            {112, 22},
                            {112, 118},
                            {16, 118}
    };
    // These arrays are only placeholders until resetLevel replaces them with the real track and
    // train data. resetLevel also shrinks playerPos to a single row.
    trackPoints =new int[8][2];
    playerPos=new int[3][3];

    moveStep=5;
    effectSprites=new Sprite[6];
    pickupCount=2;
    powerImages =new Image[2];
    spawnTimer = 0;
    // Starting tank; setupLevel does not refill it, but drawLevelIntro sets it back to 120 as each
    // level starts.
    fuel=120;
    tickInterval=5;
    score=0;
    numImage=null;
    winImage=null;
    loseImage=null;

  }
/**
 * Everything is drawn into a fixed 128x149 area whatever the real screen size, and that area is
 * cleared to black before the state's drawer runs.
 */
public final void paint(Graphics g) {
    try {
      g.setFont(font);
      g.setClip(0, 0, 128, 149);
      g.setColor(0x000000);
      g.fillRect(0, 0, 128, 149);
      // Each drawer both advances and renders its screen, so a state only progresses while it is
      // being repainted. States without a case, such as 8, get only the cleared area.
      switch (getState()) {
        case 1:
          drawLoading(g);
          break;
        case 2:
          drawSplash(g);
          break;
        case 3:
          drawMenu(g);
          break;
        case 4:
          drawGame(g);
          break;
        case 5:
          drawRecordScreen(g);
          break;
        case 6:
          // State 6 shuts down through exitGame instead of drawing.
          exitGame();
          break;
        case 7:
          drawHelp(g);
          break;
        case 9:
          drawHighScores(g);
          break;
        case 10:
          drawNameEntry(g);
          break;
        case 11:
          drawLevelIntro(g);
          break;
        case 12:
          drawAbout(g);
          break;
        case 13:
          drawWin(g);
          break;
        case 14:
          drawLose(g);
          break;
        case 15:
          drawPause(g);
          break;
        case 16:
          drawWinScreen(g);
          break;
        case 17:
          drawGameOver(g);
          break;
        case 18:
          drawTrainIntro(g);
          break;
      }
    } catch (Exception ignored) {
    } finally {
      // Runs even when a drawer throws, so each frame's input is seen by that frame only; the
      // exception itself is dropped and the frame keeps whatever was already drawn.
      pendingInput = 0;
    }
    // On screens larger than the playfield, the strips to the right of and below the 128x149 area
    // are filled grey.
    g.setClip(0, 0, getWidth(), getHeight());
    g.setColor(0x888888);
    g.fillRect(128, 0, getWidth() - 128, getHeight());
    g.fillRect(0, 149, 128, getHeight() - 149);
  }

  /**
   * Prepares a whole new game rather than one level. Score restarts from GameUtil.startScore, the
   * train becomes a single row at (48, 69) heading up, the eight switch centres are set, and every
   * pickup slot gets a new Pickup. drawLoading calls it once loading finishes.
   */
  private void resetLevel() {
    level = 0;
    score = GameUtil.startScore;
    playerPos = new int[][]{
        {0, 48, 69}
    };
    // Each point is the centre that isNear tests for the switch in the same row of doorSlots.
    trackPoints = new int[][]{
        {48, 22},
        {79, 22},
        {112, 54},
        {112, 86},
        {79, 118},
        {48, 118},
        {16, 86},
        {16, 54}
    };
    for (int idx = 0; idx < pickups.length; idx++) {
      pickups[idx] = new Pickup();
    }
  }

  /**
   * Loads one group of images per call, chosen by loadStep, so the loading screen spreads the work
   * across frames. Steps 5 to 9 and 11 load nothing and only lengthen the bar animation, and step
   * 12 marks loading finished.
   */
  private void loadSprites() {
    switch (loadStep) {
      case 0:numImage = GameUtil.loadImage("/num.png");
        break;
      case 1:
        playerSprites[0] = new Sprite("/player_up.png", 4, 7, 30 / 2, false);
        playerSprites[1] = new Sprite("/player_down.png", 4, 7, 30 / 2, false);
        playerSprites[2] = new Sprite("/player_left.png", 4, 7, 30 / 2, false);
        playerSprites[3] = new Sprite("/player_right.png", 4, 7, 30 / 2, false);
        break;
      case 2:
        break;
      case 3: powerImages[0] = GameUtil.loadImage("/powerslot.png");
        powerImages[1] = GameUtil.loadImage("/powers.png");
        break;
      case 4:  effectSprites[3] = new Sprite("/addspeen.png", 2, 8, 14 / 2, false);
        effectSprites[4] = new Sprite("/big.png", 2, 20 / 2, 24 / 2, false);
        effectSprites[5] = new Sprite("/small.png", 2, 14 / 2, 20 / 2, false);
        break;
      case 10: effectSprites[0] = new Sprite("/boom.png", 2, 8, 22 / 2, false);
        effectSprites[1]= new Sprite("/addtime.png", 1, 8, 18 / 2, false);
        effectSprites[2] = new Sprite("/decspeen.png", 2, 6, 24 / 2, false);
        break;
      case 12: loadDone = true;
        break;
    }
  }

  private void drawLoading(Graphics g) {
    // Once loadDone is set, the next frame resets the game, marks it as playing and hands over to
    // the rules page (state 18) with timer at 30.
    if (loadDone) {
      loadStep = 0;
      resetLevel();
      playing=true;
      timer=30;
      setState((byte) 18);
      return;
    }
    loadSprites();
    loadStep++;
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 149);
    g.setColor(0xFFFFFF);
    g.drawString(GameUtil.getText(18), 64, 60, 17);
    // Bar width is min(loadStep, 10) * 5 pixels, so it grows to 50 pixels by step 10 and stays
    // full for the last steps; at step 4, for example, it is 20 pixels wide.
    g.fillRect(38, 100, (loadStep > 10 ? 10 : loadStep) * 10 / 2, 10 / 2);
  }

  private void drawRecordScreen(Graphics g) {
    // Returns to the menu (state 3) while key 17 is held; otherwise only a single line of text is
    // shown.
    if (isHeld((byte) 17)) {
      setState((byte) 3);
    }
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 149);
    g.setColor(0xFFFFFF);
    g.drawString("读取记录",5*2,5*2,20);
  }

  /**
   * Reads the keys captured for this frame during play. Returns true only when the state changed
   * to the menu or to pause, which makes drawGame skip the rest of the frame. Selection and
   * rotation keys are still processed in the same call.
   */
  private boolean handleInput() {
    // With no key pending there is nothing to do, and false lets the frame continue.
    if (pendingInput == 0) {
      return false;
    }
    boolean consumed = false;
    if (isTapped((byte) 17)) {
      setState((byte) 3);
      // resumeFlag is set to 1 here and in drawPause, and the win and lose sequences clear it to
      // 0.
      resumeFlag = 1;
      consumed = true;
    } else if (isTapped((byte) 18)) {
      setState((byte) 15);
      consumed = true;
    }
    if (isTapped((byte) 11) || isTapped((byte) 10)) {
      // Moves the selection back one switch, wrapping from 0 to the last index of
      // GameUtil.switchSlots.
      selected--;
      if (selected < 0) {
        selected = (byte)(GameUtil.switchSlots.length - 1);
      }
    }
    if (isTapped((byte) 13) || isTapped((byte) 12)) {
      // Moves the selection forward, wrapping from the last index back to 0.
      selected++;
      if (selected > GameUtil.switchSlots.length - 1) {
        selected = 0;
      }
    }
    // Rotates the selected switch one step. Top-row and left-column switches (rows 0, 1, 6, 7)
    // cycle 0, 1, 2, 0, and right-column and bottom-row switches (rows 2 to 5) cycle 3, 4, 5, 3.
    // The value is also the frame drawDoors shows.
    if (isTapped((byte) 14) || isTapped((byte) 5)) {
      switch (selected) {
        case 0:
          doorSlots[0][2]++;
          if (doorSlots[0][2] > 2) {
            doorSlots[0][2] = 0;
          }
          break;
        case 1:
          doorSlots[1][2]++;
          if (doorSlots[1][2] > 2) {
            doorSlots[1][2] = 0;
          }
          break;
        case 2:
          doorSlots[2][2]++;
          if (doorSlots[2][2] > 5) {
            doorSlots[2][2] = 3;
          }
          break;
        case 3:
          doorSlots[3][2]++;
          if (doorSlots[3][2] > 5) {
            doorSlots[3][2] = 3;
          }
          break;
        case 4:
          doorSlots[4][2]++;
          if (doorSlots[4][2] > 5) {
            doorSlots[4][2] = 3;
          }
          break;
        case 5:
          doorSlots[5][2]++;
          if (doorSlots[5][2] > 5) {
            doorSlots[5][2] = 3;
          }
          break;
        case 6:
          doorSlots[6][2]++;
          if (doorSlots[6][2] > 2) {
            doorSlots[6][2] = 0;
          }
          break;
        case 7:
          doorSlots[7][2]++;
          if (doorSlots[7][2] > 2) {
            doorSlots[7][2] = 0;
          }
          break;
      }
    }
    return consumed;
  }
  /**
   * Shows the page for the level about to start. The text is keyed by level before it is
   * incremented, so case 0 is the first level's page and case 2 the third's.
   */
  private void drawLevelIntro(Graphics g) {
    // On the countdown's first frame the background image is dropped, so that setupLevel loads the
    // image for the new level number.
    if (timer == 30) {
      g.setColor(0x000000);
      clearBackground();
      g.fillRect(0, 0, 128, 149);
    }
    g.setColor(0xFFFFFF);
    switch (level) {
      case 0:
        g.drawString("第一关",128/2,0,17);
        g.drawString("风光小镇",128/2,10*2,17);
        g.drawString("位于梦尘河上游的",128/2,20*2,17);
        g.drawString("欢乐小镇",128/2,30*2,17);
        g.drawString("2/4键逆时移动",128/2,40*2,17);
        g.drawString("6/8键顺时移动",128/2,50*2,17);
        g.drawString("5键/确定旋转",128/2,60*2,17);
        break;
      case 1:
        g.drawString("第二关",128/2,0,17);
        g.drawString("奇幻树海",128/2,10*2,17);
        g.drawString("位于遗迹森林深处",128/2,20*2,17);
        g.drawString("的神秘森林。",128/2,30*2,17);
        g.drawString("2/4键逆时移动",128/2,40*2,17);
        g.drawString("6/8键顺时移动",128/2,50*2,17);
        g.drawString("5键/确定旋转",128/2,60*2,17);
        break;
      case 2:
        g.drawString("第三关",128/2,0,17);
        g.drawString("寂静沙漠",128/2,10*2,17);
        g.drawString("怪兽哈勒克斯出没",128/2,20*2,17);
        g.drawString("的沙漠",128/2,30*2,17);
        g.drawString("2/4键逆时移动",128/2,40*2,17);
        g.drawString("6/8键顺时移动",128/2,50*2,17);
        g.drawString("5键/确定旋转",128/2,60*2,17);
        break;
    }

    if (timer > 0) {
      timer--;
    }
    // After 30 frames, or earlier when key 14 is tapped, the level number advances and play
    // starts. Fuel and timer are reset here because setupLevel does not set them.
    if (timer == 0 || isTapped((byte) 14)) {
      level++;
      setupLevel();
      setState((byte) 4);
      fuel=120;
      timer=30;
    }
  }
/**
 * Puts the train back at (48, 69) heading up and returns every switch to its starting orientation.
 * It also loads the level's switch and background images and applies the level tuning. spawnTimer
 * at 30 makes the first frame of play spawn pickups. moveStep is not touched, so a speed pickup
 * taken earlier still applies.
 */
private void setupLevel() {
    playerPos[0][0] = 0;
    playerPos[0][1] = 48;
    playerPos[0][2] = 69;
    doorSlots[0][2] = 0;
    doorSlots[1][2] = 0;
    doorSlots[2][2] = 3;
    doorSlots[3][2] = 3;
    doorSlots[4][2] = 3;
    doorSlots[5][2] = 3;
    doorSlots[6][2] = 0;
    doorSlots[7][2] = 0;
    loadLevelSprites();
    spawnTimer = 30;
    // Level 1 drains one fuel every 5 frames with 2 pickup slots, level 2 every 4 frames with 3
    // slots, and level 3 every 3 frames with 5 slots.
    switch (level) {
      case 1:
        tickInterval = 15 / 3;
        pickupCount = 2;
        break;
      case 2:
        tickInterval = 12 / 3;
        pickupCount = 3;
        break;
      case 3:
        tickInterval = 9 / 3;
        pickupCount = 5;
        break;
    }
  }

  /**
   * Each level has its own pair of switch sheets: index 0 is drawn for top and bottom switches and
   * index 1 for side switches. Level numbers outside 1..3 leave the previous sprites in place.
   */
  private void loadLevelSprites() {
    loadBackground();
    switch (level) {
      case 1:
        doorSprites[0] = new Sprite("/a1.png", 6, 36 / 3, 36 / 3, false);
        doorSprites[1] = new Sprite("/a2.png", 6, 36 / 3, 36 / 3, false);
        break;
      case 2:
        doorSprites[0] = new Sprite("/a3.png", 6, 36 / 3, 36 / 3, false);
        doorSprites[1] = new Sprite("/a4.png", 6, 36 / 3, 36 / 3, false);
        break;
      case 3:
        doorSprites[0] = new Sprite("/a5.png", 6, 36 / 3, 36 / 3, false);
        doorSprites[1] = new Sprite("/a6.png", 6, 36 / 3, 36 / 3, false);
        break;
    }
  }

  private void loadBackground() {
    // Loads only when the field is null; at level 2, for example, it reads /back2.png. The field
    // must be nulled first, or the previous level's image stays.
    if (background == null) {
      background = GameUtil.loadImage("/back" + level + ".png");
    }
  }

  private void clearBackground() {
    background = null;
  }
/**
 * One frame of play. Steering runs before movement, so a train that reached a point in the
 * previous step turns before moving on. Pickups are then checked at the new position, the scene is
 * drawn, fuel drains and the end conditions are tested.
 */
private void drawGame(Graphics g) {
    if (handleInput()) {
      return;
    }
    updatePlayer();
    advancePlayer();
    updatePickups();
    drawBackground(g);
    drawDoors(g);
    drawItems(g);
    drawPlayer(g);
    drawCursor(g);
    drawHud(g);
    // At level 2 tickInterval is 4, so fuel drops when GameUtil.frameCount is 0, 4, 8 and so on,
    // one unit per four frames.
    if (GameUtil.frameCount % tickInterval == 0) {
      fuel--;
    }
    // An empty tank goes through the 游戏失败 screen (state 17) to the lose screen.
    if (fuel <= 0) {
    setState((byte) 17);
    }
    // Score carries over between levels, so the goals are cumulative: 150 ends level 1 and 250
    // ends level 2, each through the 游戏胜利 screen (state 16) to the next level's intro. At
    // level 3, reaching 350 goes to the win screen (state 13) instead.
    switch (level) {
      case 1:
        if (score >= 50*3) {
          setState((byte) 16);
        }
        break;
      case 2:
        if (score >= 50*5) {
          setState((byte) 16);
        }
        break;
      case 3:
        if (score >= 50*7) {
          setState((byte) 13);
        }
        break;
    }
    // The playfield clip is restored here because drawHud left it narrowed to the fuel bar, which
    // would otherwise hide the hint line.
    g.setClip(0, 0, 128, 149);
    g.setColor(0xFFFFFF);
    g.drawString("5键换向", 128 / 2, 130, 17);
  }

  private void drawHud(Graphics g) {
    g.setClip(0, 0, 128, 149);
    g.drawImage(powerImages[0], 0, 0, 0);
    // Clipping to fuel pixels shows only that much of the full bar image, starting at x 11: at 120
    // fuel the bar is 120 pixels wide, at 60 it is half that.
    g.setClip(11, 2, fuel, 8);
    g.drawImage(powerImages[1], 11, 2, 0);

    // A +20 pickup takes 20 frames to count up on screen.
    if (shownScore < score) {
      shownScore++;
      if (shownScore >= score) {
        shownScore = score;
      }
    }
    GameUtil.drawNumber(g,numImage,90,15,7,9,shownScore,4,1);

  }

  private void drawItems(Graphics g) {
    for (int idx = 0; idx < pickupCount; idx++) {
      // Only active pickups (state 1) are drawn, each with the sprite for its type.
      if (pickups[idx] != null) {
        switch (pickups[idx].state) {
          case 1:
            pickups[idx].draw(g, effectSprites[pickups[idx].type]);
            break;
        }
      }
    }
  }

  /**
   * Spawns pickups into empty slots once every 30 frames, ages active pickups, and applies the
   * effect of any pickup the train touches.
   */
  private void updatePickups() {
    // 更新道具生成
    if (spawnTimer == 30) {
      for (int idx = 0; idx < pickupCount; idx++) {
        if (pickups[idx].state == 0) {
          pickups[idx].spawn((byte) GameUtil.randomInt(0, 5));
        }
      }
    }
    spawnTimer--;
    if (spawnTimer == 0) {

      spawnTimer = 30;
    }
    // 检查道具收集
    for (int idx = 0; idx < pickupCount; idx++) {
      if (pickups[idx].state == 1) {
        pickups[idx].life--;
        if (pickups[idx].life <= 0) {
          pickups[idx].state = 0;
        }
        // The touch test runs even when life ran out this frame, so a pickup on its last frame can
        // still be taken.
        if (isNear(pickups[idx].x,pickups[idx].y)) {
          switch (pickups[idx].type) {
            case 0:
              // Type 0 costs fuel, clamped at 0, which drawGame then treats as a loss, but it
              // still adds its value to score.
              fuel -= pickups[idx].value;
              if (fuel <= 0) {
                fuel = 0;
              }
              score += pickups[idx].value;
              break;
            case 1:
              // Type 1 refills fuel; the cap of 164 lets the tank rise above the starting 120.
              fuel += pickups[idx].value;
              if (fuel > 164) {
                fuel = 164;
              }
              score += pickups[idx].value;
              break;
            case 2:
              // Types 2 and 3 set the train's step to 4 or 6 pixels; both stay inside the 4..7
              // range that point detection needs.
              moveStep = 4;
              score += pickups[idx].value;
              break;
            case 3:
              moveStep = 6;
              score += pickups[idx].value;
              break;
            case 4:
              score += pickups[idx].value;
              break;
            case 5:
              score += pickups[idx].value;
              break;
          }
          // A collected pickup returns to state 0, freeing its slot for the next spawn round.
          pickups[idx].state = 0;
        }
      }
    }

  }

  private void drawCursor(Graphics g) {
    g.setClip(0, 0, 128, 149);
    g.setColor(0xFFFFFF);
    // Draws a double white outline, 20 and 22 pixels square, from the selected switch's doorSlots
    // corner.
    g.drawRect(doorSlots[selected][0], doorSlots[selected][1] , 20, 20);
    g.drawRect(doorSlots[selected][0]-1, doorSlots[selected][1] -1, 22, 22);

  }

  private void drawBackground(Graphics g) {
    g.drawImage(background, 0, 0, 0);
  }

  private void drawDoors(Graphics g) {
    // Top and bottom switches use doorSprites[0], side switches doorSprites[1]. The frame
    // drawn is the orientation, so both sheets need frames 0..5.
    doorSprites[0].drawFrame(doorSlots[0][2], g, doorSlots[0][0] + 12, doorSlots[0][1] + 11, false);
    doorSprites[0].drawFrame(doorSlots[1][2], g, doorSlots[1][0] + 12, doorSlots[1][1] + 11, false);
    doorSprites[1].drawFrame(doorSlots[2][2], g, doorSlots[2][0] + 12, doorSlots[2][1] + 12, false);
    doorSprites[1].drawFrame(doorSlots[3][2], g, doorSlots[3][0] + 12, doorSlots[3][1] + 12, false);
    doorSprites[0].drawFrame(doorSlots[4][2], g, doorSlots[4][0] + 12, doorSlots[4][1] + 11, false);
    doorSprites[0].drawFrame(doorSlots[5][2], g, doorSlots[5][0] + 12, doorSlots[5][1] + 11, false);
    doorSprites[1].drawFrame(doorSlots[6][2], g, doorSlots[6][0] + 12, doorSlots[6][1] + 12, false);
    doorSprites[1].drawFrame(doorSlots[7][2], g, doorSlots[7][0] + 12, doorSlots[7][1] + 12, false);

  }



  private void drawPlayer(Graphics g) {
    // Picks the sprite by heading, so playerSprites must keep the order up, down, left, right that
    // advancePlayer uses; any other heading draws nothing.
    switch (playerPos[0][0]) {
      case 0:
        playerSprites[0].draw(g, playerPos[0][1], playerPos[0][2], false);
        break;
      case 1:
        playerSprites[1].draw(g, playerPos[0][1], playerPos[0][2], false);
        break;
      case 2:
        playerSprites[2].draw(g, playerPos[0][1], playerPos[0][2], false);

        break;
      case 3:
        playerSprites[3].draw(g, playerPos[0][1], playerPos[0][2], false);
        break;
    }
  }

  // 火车到达岔路口或拐角时，按岔路口朝向改变行进方向
  private void updatePlayer() {
    // Each block tests one point. On a hit, the train is snapped exactly onto the point and given
    // a new heading from a table keyed by its current heading and the switch orientation. Example:
    // from (48, 69) heading up with step 5, the train reaches y 24, within 3 of (48, 22). With
    // doorSlots[0][2] at 0 it snaps to (48, 22) with heading 1, then advancePlayer moves it to y
    // 27, far enough that the point does not fire again.
    if (isNear(trackPoints[0][0],  trackPoints[0][1])) {
      switch (playerPos[0][0]) {
        case 0:
          switch (doorSlots[0][2]) {
            case 0:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 1;
              break;
            case 1:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 3;
              break;
            case 2:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 2;
              break;
          }
          break;
        case 2:
          switch (doorSlots[0][2]) {
            case 0:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 2;
              break;
            case 1:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 1;
              break;
            case 2:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 3;
              break;
          }
          break;
        case 3:
          switch (doorSlots[0][2]) {
            case 0:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 3;
              break;
            case 1:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 2;
              break;
            case 2:
              playerPos[0][1] = 48;
              playerPos[0][2] = 22;
              playerPos[0][0] = 1;
              break;
          }
          break;
      }
      return;
    }


    // Same table as the first top switch, applied at (79, 22).
    if (isNear(trackPoints[1][0],trackPoints[1][1])) {
      switch (playerPos[0][0]) {
        case 0:
          switch (doorSlots[1][2]) {
            case 0:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 1;
              break;
            case 1:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 3;
              break;
            case 2:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 2;
              break;
          }
          break;
        case 2:
          switch (doorSlots[1][2]) {
            case 0:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 2;
              break;
            case 1:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 1;
              break;
            case 2:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 3;
              break;
          }
          break;
        case 3:
          switch (doorSlots[1][2]) {
            case 0:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 3;
              break;
            case 1:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 2;
              break;
            case 2:
              playerPos[0][1] = 79;
              playerPos[0][2] = 22;
              playerPos[0][0] = 1;
              break;
          }
          break;
      }
      return;
    }

    // Right-side switches use orientations 3..5. A train arriving upward keeps heading up with
    // orientation 3, turns left with 4, and reverses down with 5.
    if (isNear(trackPoints[2][0],  trackPoints[2][1])) {
      switch (playerPos[0][0]) {
        case 0:
          switch (doorSlots[2][2]) {
            case 3:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 0;
              break;
            case 4:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 2;
              break;
            case 5:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 1;
              break;
          }
          break;
        case 1:
          switch (doorSlots[2][2]) {
            case 3:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 1;
              break;
            case 4:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 0;
              break;
            case 5:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 2;
              break;
          }
          break;
        case 3:
          switch (doorSlots[2][2]) {
            case 3:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 2;
              break;
            case 4:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 1;
              break;
            case 5:
              playerPos[0][1] = 112;
              playerPos[0][2] = 54;
              playerPos[0][0] = 0;
              break;
          }
          break;
      }
      return;
    }
    if (isNear(trackPoints[3][0],  trackPoints[3][1])) {
      switch (playerPos[0][0]) {
        case 0:
          switch (doorSlots[3][2]) {
            case 3:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 0;
              break;
            case 4:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 2;
              break;
            case 5:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 1;
              break;
          }
          break;
        case 1:
          switch (doorSlots[3][2]) {
            case 3:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 1;
              break;
            case 4:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 0;
              break;
            case 5:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 2;
              break;
          }
          break;
        case 3:
          switch (doorSlots[3][2]) {
            case 3:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 2;
              break;
            case 4:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 1;
              break;
            case 5:
              playerPos[0][1] = 112;
              playerPos[0][2] = 86;
              playerPos[0][0] = 0;
              break;
          }
          break;
      }
      return;
    }

// Bottom switches: a train arriving downward turns up with orientation 3, left with 4 and right
// with 5.
if (isNear(trackPoints[4][0],  trackPoints[4][1])) {
      switch (playerPos[0][0]) {
        case 1:
          switch (doorSlots[4][2]) {
            case 3:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 0;
              break;
            case 4:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 2;
              break;
            case 5:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 3;
              break;
          }
          break;
        case 2:
          switch (doorSlots[4][2]) {
            case 3:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 2;
              break;
            case 4:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 3;
              break;
            case 5:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 0;
              break;
          }
          break;
        case 3:
          switch (doorSlots[4][2]) {
            case 3:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 3;
              break;
            case 4:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 0;
              break;
            case 5:
              playerPos[0][1] = 79;
              playerPos[0][2] = 118;
              playerPos[0][0] = 2;
              break;
          }
          break;
      }
      return;
    }

if (isNear(trackPoints[5][0],  trackPoints[5][1])) {
      switch (playerPos[0][0]) {
        case 1:
          switch (doorSlots[5][2]) {
            case 3:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 0;
              break;
            case 4:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 2;
              break;
            case 5:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 3;
              break;
          }
          break;
        case 2:
          switch (doorSlots[5][2]) {
            case 3:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 2;
              break;
            case 4:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 3;
              break;
            case 5:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 0;
              break;
          }
          break;
        case 3:
          switch (doorSlots[5][2]) {
            case 3:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 3;
              break;
            case 4:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 0;
              break;
            case 5:
              playerPos[0][1] = 48;
              playerPos[0][2] = 118;
              playerPos[0][0] = 2;
              break;
          }
          break;
      }
      return;
    }

// Left-side switches: a train arriving upward keeps going up with orientation 0, turns right with
// 1 and goes down with 2.
if (isNear(trackPoints[6][0],  trackPoints[6][1])) {
      switch (playerPos[0][0]) {
        case 0:
          switch (doorSlots[6][2]) {
            case 0:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 0;
              break;
            case 1:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 3;
              break;
            case 2:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 1;
              break;
          }
          break;
        case 1:
          switch (doorSlots[6][2]) {
            case 0:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 1;
              break;
            case 1:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 0;
              break;
            case 2:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 3;
              break;
          }
          break;
        case 2:
          switch (doorSlots[6][2]) {
            case 0:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 3;
              break;
            case 1:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 1;
              break;
            case 2:
              playerPos[0][1] = 16;
              playerPos[0][2] = 86;
              playerPos[0][0] = 0;
              break;
          }
          break;
      }
      return;
    }

if (isNear(trackPoints[7][0],  trackPoints[7][1])) {
      switch (playerPos[0][0]) {
        case 0:
          switch (doorSlots[7][2]) {
            case 0:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 0;
              break;
            case 1:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 3;
              break;
            case 2:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 1;
              break;
          }
          break;
        case 1:
          switch (doorSlots[7][2]) {
            case 0:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 1;
              break;
            case 1:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 0;
              break;
            case 2:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 3;
              break;
          }
          break;
        case 2:
          switch (doorSlots[7][2]) {
            case 0:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 3;
              break;
            case 1:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 1;
              break;
            case 2:
              playerPos[0][1] = 16;
              playerPos[0][2] = 54;
              playerPos[0][0] = 0;
              break;
          }
          break;
      }

    }

    // At the top-left corner an upward train turns right and a leftward train turns down; other
    // headings pass through unchanged.
    if (isNear(cornerSlots[0][0],  cornerSlots[0][1])) {
      switch (playerPos[0][0]) {
        case 0:
          playerPos[0][1] = 15;
          playerPos[0][2] = 22;
          playerPos[0][0] = 3;
          break;
        case 2:
          playerPos[0][1] = 15;
          playerPos[0][2] = 22;
          playerPos[0][0] = 1;
          break;
      }
      return;
    }
    // Top-right corner: an upward train turns left, a rightward train turns down.
    if (isNear(cornerSlots[1][0],  cornerSlots[1][1])) {
      switch (playerPos[0][0]) {
        case 0:
          playerPos[0][1] = 112;
          playerPos[0][2] = 22;
          playerPos[0][0] = 2;
          break;
        case 3:
          playerPos[0][1] = 112;
          playerPos[0][2] = 22;
          playerPos[0][0] = 1;
          break;
      }
      return;
    }
    // Bottom-right corner: a downward train turns left, a rightward train turns up.
    if (isNear(cornerSlots[2][0],  cornerSlots[2][1])) {
      switch (playerPos[0][0]) {
        case 1:
          playerPos[0][1] = 112;
          playerPos[0][2] = 118;
          playerPos[0][0] = 2;
          break;
        case 3:
          playerPos[0][1] = 112;
          playerPos[0][2] = 118;
          playerPos[0][0] = 0;
          break;
      }
      return;
    }
    // Bottom-left corner: a downward train turns right, a leftward train turns up.
    if (isNear(cornerSlots[3][0],  cornerSlots[3][1])) {
      switch (playerPos[0][0]) {
        case 1:
          playerPos[0][1] = 16;
          playerPos[0][2] = 118;
          playerPos[0][0] = 3;
          break;
        case 2:
          playerPos[0][1] = 16;
          playerPos[0][2] = 118;
          playerPos[0][0] = 0;
          break;
      }
      return;
    }
  }

  /**
   * Moves the train moveStep pixels along its heading; screen y grows downward, so heading 0
   * subtracts from y.
   */
  private void advancePlayer() {
    if (playerPos[0][0] == 0) {
      playerPos[0][2] = playerPos[0][2] - moveStep;
    }
    if (playerPos[0][0] == 1) {
      playerPos[0][2] = playerPos[0][2] + moveStep;
    }
    if (playerPos[0][0] == 2) {
      playerPos[0][1] = playerPos[0][1] - moveStep;
    }
    if (playerPos[0][0] == 3) {
      playerPos[0][1] = playerPos[0][1] + moveStep;
    }

  }

  /**
   * True when the train is within 3 pixels of the point on both axes, a 7x7 box. With the point at
   * (48, 22), a train at (48, 24) gives dx 0 and dy 2, a hit, while y 26 gives dy 4, a miss.
   */
  private boolean isNear(int targetX, int targetY) {
    int dx = Math.abs(playerPos[0][1] - targetX);
    int dy = Math.abs(playerPos[0][2] - targetY);
    if (dx < 4 && dy < 4) {
      return true;
    }
    return false;
  }
  /**
   * Draws the three-character name and a 7-column grid of 28 cells: A to Z, an underscore cell and
   * a back cell. Cell idx sits at x 6 + (idx % 7) * 18, y 32 + (idx / 7) * 20, so idx 9 is 'J' at
   * (42, 52).
   */
  private void drawNameEntry(Graphics g) {
    if (handleNameInput()) {
      return;
    }
    g.setColor(0x000000);
    g.fillRect(0, 0, 128, 149);
    g.setColor(255, 157, 17);
    g.drawString(GameUtil.getText(21), 0 , 5, 20);
    for (int idx = 0; idx < 3; idx++) {
      // The character at nameIndex is skipped on odd frames, which makes the current position
      // blink.
      if (idx == nameIndex && GameUtil.frameCount % 2 != 0) {
        continue;
      }
      g.drawChar(nameChars[idx], 75 + idx * 5*3, 7, 20);
    }

    for (int idx = 0; idx < 28; idx++) {
      // Only the highlighted cell is drawn white, and the orange colour is put back right after
      // it.
      if (idx == letterIndex) {
        g.setColor(0xFFFFFF);
      }
      switch (idx) {
        case 26:
          g.drawChar('_', 1 * 6 + idx % 7 * 18, 32 + idx / 7 * 20, 20);
          break;
        case 27:
          g.drawString(GameUtil.getText(23), -3 + idx % 7 * 18, 32 + idx / 7 * 20, 20);
          break;
        default:
          g.drawChar((char)('A'+idx), 1 * 6 + idx % 7 * 18, 32 + idx / 7 * 20, 20);
          break;
      }
      if (idx == letterIndex) {
        g.setColor(255, 157, 17);
      }
    }
    g.setColor(0xFFFF00);
    g.drawString(GameUtil.getText(22), 1 * 6 + 4, 144, 36);
    g.drawString(GameUtil.getText(19), 118, 144, 40);
  }

  /**
   * Handles one key per frame. Returns true only after saving, so drawNameEntry skips that frame's
   * drawing. Keys are cleared at the end in every case.
   */
  private boolean handleNameInput() {
    if (pendingInput == 0) {
      return false;
    }
    boolean consumed = false;
    // A letter cell writes 'A' + letterIndex at the cursor and cell 26 writes '_', and both
    // advance the cursor up to the third character. Cell 27 only moves the cursor back and leaves
    // the character in place.
    if (isHeld((byte) 17) || isHeld((byte) 19) || isHeld((byte) 5)) {
      switch (letterIndex) {
        case 26:
          nameChars[nameIndex] = '_';
          if (nameIndex < 2) {
            nameIndex++;
          }
          break;
        case 27:
          if (nameIndex > 0) {
            nameIndex--;
          }
          break;
        default:
          nameChars[nameIndex] = (char)(65 + letterIndex);
          if (nameIndex < 2) {
            nameIndex++;
          }
          break;
      }
    } else if (isHeld((byte) 18)) {
      setState((byte) 9);
      // The entry overwrites the last slot of both high-score tables with the current name and
      // score before saving, then score and shownScore are zeroed. nameChars becomes null, so it
      // has to be assigned again before this screen is drawn next.
      highNames[highNames.length - 1] = String.valueOf(nameChars);
      highScores[highScores.length - 1] = score;
      saveRecords();
      nameChars = null;
      consumed = true;
      score = 0;
      shownScore = 0;
    } else if (isHeld((byte) 10)) {
      letterIndex--;
      if (letterIndex < 0) {
        letterIndex = 27;
      }
    } else if (isHeld((byte) 12)) {
      letterIndex++;
      if (letterIndex >= 28) {
        letterIndex = 0;
      }
    } else if (isHeld((byte) 11)) {
      // Up and down move a whole row of 7 and wrap by 28: from cell 3, up gives -4 + 28 = 24, the
      // same column on the last row.
      letterIndex -= 7;
      if (letterIndex < 0) {
        letterIndex += 28;
      }
    } else if (isHeld((byte) 13)) {
      letterIndex += 7;
      if (letterIndex >= 28) {
        letterIndex -= 28;
      }
    }
    clearKeys();
    return consumed;
  }

  /**
   * Shows the win image for 30 frames counted on endTimer, then prepares for a new round and goes
   * to name entry (state 10). Score is left as it is, so handleNameInput can record it.
   */
  private void drawWin(Graphics g) {
    if (endTimer == 30) {
      background = null;
      g.setColor(0x000000);
      g.fillRect(0, 0, 128, 149);
    }
    // Loaded on demand and released when the screen ends.
    if (winImage == null) {
      winImage = GameUtil.loadImage("/win.png");
    }
    g.drawImage(winImage, 128 / 2, 74, 3);
    endTimer--;
    if (endTimer <= 0) {
      setState((byte) 10);
      winImage = null;
      endTimer = 30;
      // Parks the train at (67, 140) heading up, restores the default switches and level-1 tuning,
      // and clears playing.
      playerPos[0][0] = 0;
      playerPos[0][1] = 8 * 8+3;
      playerPos[0][2] = 140;

      doorSlots[0][2] = 0;
      doorSlots[1][2] = 0;
      doorSlots[2][2] = 3;
      doorSlots[3][2] = 3;
      doorSlots[4][2] = 3;
      doorSlots[5][2] = 3;
      doorSlots[6][2] = 0;
      doorSlots[7][2] = 0;

      spawnTimer = 30;
      tickInterval = 15 / 3;
      pickupCount = 2;
      playing=false;
      resumeFlag=0;
    }
  }
  /**
   * Same sequence as drawWin with the lose image; drawGameOver leads here after the fuel runs out.
   */
  private void drawLose(Graphics g) {
    if (endTimer == 30) {
      background = null;
      g.setColor(0x000000);
      g.fillRect(0, 0, 128, 149);
    }
    if (loseImage == null) {
      loseImage = GameUtil.loadImage("/lose.png");
    }
    g.drawImage(loseImage, 128 / 2, 74, 3);
    endTimer--;
    if (endTimer <= 0) {
      setState((byte) 10);
      loseImage = null;
      endTimer = 30;
      playerPos[0][0] = 0;
      playerPos[0][1] = 8 * 8+3;
      playerPos[0][2] = 140;

      doorSlots[0][2] = 0;
      doorSlots[1][2] = 0;
      doorSlots[2][2] = 3;
      doorSlots[3][2] = 3;
      doorSlots[4][2] = 3;
      doorSlots[5][2] = 3;
      doorSlots[6][2] = 0;
      doorSlots[7][2] = 0;

      spawnTimer = 30;
      tickInterval = 15 / 3;
      pickupCount = 2;
      playing=false;
      resumeFlag=0;
    }
  }

  private void drawPause(Graphics g) {
    // The small font lasts only for this frame, since paint sets the normal font at the start of
    // every frame.
    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    g.setFont(smallFont);
    // Key 17 leaves to the menu with resumeFlag set, and key 18 resumes play.
    if (isHeld((byte) 17)) {
      setState((byte) 3);
      resumeFlag = 1;
    } else if (isHeld((byte) 18)) {
      setState((byte) 4);
    }
    clearKeys();
    g.setColor(0xFF4100);
    g.fillRect(34, 34, 60, 20);
    g.fillRect(0, 130, 128, 1);
    g.setColor(0xBBBBBB);
    g.fillRect(0, 131, 128, 18);
    g.setColor(0x000000);
    // The label blinks by frame parity.
    if (GameUtil.frameCount % 2 == 0) {
      g.drawString("暂停中", 128 / 2, 39, 17);
    }
    g.drawString("退出", 0, 147, 36);
    g.drawString("继续", 128, 147, 40);
  }

  /**
   * Countdown from 30 with the check after the decrement, so timer drops below 15 on the 16th
   * frame and the lose screen (state 14) follows, unless key 14 is held earlier.
   */
  private void drawGameOver(Graphics g) {
    if (timer == 30) {
      g.setColor(0x000000);
      g.fillRect(0, 0, 128, 149);
    }
    g.setColor(0xFFFFFF);
    g.drawString("游戏失败", 128 / 2, 74 , 17);
    if (timer > 0) {
      timer--;
    }
    if (timer < 15 || isHeld((byte) 14)) {
      setState((byte) 14);
      timer = 30;
    }
  }

  /**
   * Same 16-frame banner, then the next level's intro (state 11). timer is left at 30 so
   * drawLevelIntro drops the old background on its first frame.
   */
  private void drawWinScreen(Graphics g) {
    if (timer == 30) {
      g.setColor(0x000000);
      g.fillRect(0, 0, 128, 149);
    }
    g.setColor(0xFFFFFF);
    g.drawString("游戏胜利", 128 / 2, 74 , 17);
    if (timer > 0) {
      timer--;
    }
    if (timer < 15 || isHeld((byte) 14)) {
      setState((byte) 11);
      timer = 30;
    }
  }

  /**
   * Rules page shown once after loading. It moves on to the first level intro when timer falls
   * below 10, on the 21st frame, or when key 14 is held.
   */
  private void drawTrainIntro(Graphics g) {
    if (timer == 30) {
      g.setColor(0x000000);
      g.fillRect(0, 0, 128, 149);
    }
    g.setColor(0xFFFFFF);
    g.drawString("火车自动沿轨道前", 128 / 2, 0, 17);
    g.drawString("进，前方道路不通", 128 / 2, 15, 17);
    g.drawString("时，火车就会自动", 128 / 2, 30, 17);
    g.drawString("转向并前进。玩家", 128 / 2, 45, 17);
    g.drawString("需要控制轨道中的", 128 / 2, 60, 17);
    g.drawString("岔路口，改变火车", 128 / 2, 75, 17);
    g.drawString("的前进路线，让火", 128 / 2, 90, 17);
    g.drawString("车吃掉轨道上随机", 128 / 2, 105, 17);
    g.drawString("出现的宝物或敌人", 128 / 2, 120, 17);
    if (timer > 0) {
      timer--;
    }
    if (timer < 10 || isHeld((byte) 14)) {
      setState((byte) 11);
      timer = 30;
    }
  }
}
