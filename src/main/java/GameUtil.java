/*
 * Static helpers and shared state for the game: screen texts by index, image loading, a bounded
 * random number, and drawing numbers from a strip of digit images. frameCount is the shared frame
 * clock. The frame loop raises it, and Sprite animation and the splash timeout read it.
 */
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtil {
  //===================================变量
  public static int startScore = 0; //新游戏的起始分数
  public static final byte[] switchSlots = {0, 1, 2, 3, 4, 5, 6, 7}; //8个岔路口，按顺时针
  public static int frameCount; //帧计数，由帧循环递增
  private static final Random random = new Random();
  // 界面文字。0..6 是菜单项，按菜单顺序排列。
  private static final String[] texts = {
      "新游戏", "继续游戏", "读取记录", "游戏帮助", "高分榜", "关于", "退出游戏",
      "轨道小火车", "返回",
      "2/4键逆时移动", "6/8键顺时移动", "5键/确定旋转", "右软键暂停", "左软键回菜单", "吃掉宝物得分",
      "燃料用完就输",
      "版本 1.0", "按任意键开始", "载入中...", "确定", "MIDP 2.0 游戏", "输入名字:", "选择", "退格"
  };

  //==============================方法
  public static String getText(int idx) {
    // idx must be within texts. Indexes 0..6 are the menu entries in the order
    // BaseCanvas.menuStates follows.
    return texts[idx];
  }

  /** Returns null when the image is missing, so one bad file does not stop the others. */
  public static Image loadImage(String name) {
    try {
      return Image.createImage(name);
    } catch (IOException e) {
      // A null image fails only where it is used.
      return null;
    }
  }

  /** A random number from min to max, both included. */
  public static int randomInt(int min, int max) {
    // nextInt(max - min + 1) gives 0..max-min, so randomInt(22, 118) yields 22 + 0..96. With max
    // equal to min it always returns min.
    return min + random.nextInt(max - min + 1);
  }

  /**
   * Draws value as digits zero-padded to the given count, from an image of the ten digits
   * 0..9 side by side, each w×h. Each digit is cut out by its own clip, gap px apart.
   */
  public static void drawNumber(Graphics g, Image image, int x, int y, int w, int h, int value,
      int digits, int gap) {
    // Digits are taken from the right. 305 with 4 digits fills idx 3..0 with 5, 0, 3, 0 and shows
    // 0305, while 12345 with 4 digits shows 2345 because higher digits are dropped.
    for (int idx = digits - 1; idx >= 0; idx--) {
      int digit = value % 10;
      value /= 10;
      int dx = x + idx * (w + gap);
      // The clip is left set to the last digit drawn, so the caller must reset it before drawing
      // more.
      g.setClip(dx, y, w, h);
      // Shifting the strip left by digit * w puts that digit's cell inside the clip; with w 8,
      // digit 3 is drawn from dx - 24.
      g.drawImage(image, dx - digit * w, y, 0);
    }
  }
}
