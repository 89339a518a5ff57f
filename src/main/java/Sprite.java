/*
 * Loads one image and slices it into equal frames, side by side or stacked. draw picks the frame
 * from the shared frameCount so every sprite animates in step. drawFrame draws a chosen frame,
 * offset by the centre so that (x, y) marks the sprite's centre.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A strip of equal frames in one image, drawn around its centre point. */
public final class Sprite {
  Image image;
  int frames;
  int frameWidth;
  int frameHeight;
  int centreX; //帧的一半宽，画时从 x 减去
  int centreY; //帧的一半高，画时从 y 减去
  boolean vertical; //true 时帧上下排列，否则左右排列

  public Sprite(String file, int frames, int centreX, int centreY, boolean vertical) {
    // The image is read right away for the frame size, so the file must exist.
    image = GameUtil.loadImage(file);
    this.frames = frames;
    this.centreX = centreX;
    this.centreY = centreY;
    this.vertical = vertical;
    // Sizes come from integer division: a 64×16 strip of 4 side-by-side frames gives 16×16 frames.
    frameWidth = vertical ? image.getWidth() : image.getWidth() / frames;
    frameHeight = vertical ? image.getHeight() / frames : image.getHeight();
  }

  /** Draws the animation: the frame follows GameUtil.frameCount. */
  public void draw(Graphics g, int x, int y, boolean mirror) {
    // Cycles one frame per painted frame: with 4 frames, frame counts 9 and 10 show frames 1 and
    // 2.
    drawFrame(GameUtil.frameCount % frames, g, x, y, mirror);
  }

  /** Draws one frame centred on (x, y), mirrored left to right when mirror is set. */
  public void drawFrame(int frame, Graphics g, int x, int y, boolean mirror) {
    // The platform Sprite is named in full because this class is also called Sprite. The top-left
    // corner is the centre point minus centreX and centreY.
    g.drawRegion(image, vertical ? 0 : frame * frameWidth, vertical ? frame * frameHeight : 0,
        frameWidth, frameHeight, mirror ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0,
        x - centreX, y - centreY, Graphics.TOP | Graphics.LEFT);
  }
}
