/*
 * Holds one pickup's type, score value, remaining life and place. spawn puts it on a random point
 * of one of the track lines, and draw centres its sprite there. Life and state are only set in
 * this class; nothing here counts them down.
 */
import javax.microedition.lcdui.Graphics;

/** A treasure or enemy on the track. Types as GameScreen.effectSprites: boom, addtime, decspeen,
 * addspeen, big, small. */
public final class Pickup {
  // The track: vertical lines at these x, from y 22 to 118, and horizontal lines at these y, from
  // x 16 to 112. The outer two of each make the loop through the corners.
  static final int[] trackX = {16, 48, 79, 112};
  static final int[] trackY = {22, 54, 86, 118};
  static final int[] values = {10, 20, 10, 10, 30, 10}; //每种道具的分值
  byte state; //0 无, 1 显示
  byte type;
  int life; //剩余帧数
  int value;
  int x;
  int y;

  /** Shows a pickup of the given type on a random point of the track, for 100 frames. */
  public void spawn(byte type) {
    this.type = type;
    state = 1;
    life = 100;
    // type must be 0..5, the length of values.
    value = values[type];
    // Half the time the point is on one of the four vertical lines with any y from 22 to 118.
    // Otherwise it is on a horizontal line with any x from 16 to 112, so it always lies on the
    // track.
    if (GameUtil.randomInt(0, 1) == 0) {
      x = trackX[GameUtil.randomInt(0, 3)];
      y = GameUtil.randomInt(22, 118);
    } else {
      x = GameUtil.randomInt(16, 112);
      y = trackY[GameUtil.randomInt(0, 3)];
    }
  }

  public void draw(Graphics g, Sprite sprite) {
    sprite.draw(g, x, y, false);
  }
}
