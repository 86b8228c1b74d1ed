// Stand-in for the libGDX Gdx globals (Gdx.app, Gdx.graphics). The device (c.b.a.backend.Device) sets the
// screen size; frame time is a fixed 1/60 s.
package c.b.a;

public class g_2 {

    /** Gdx.graphics: the screen size and the frame time. */
    public static class Graphics {
        public int width;
        public int height;
        public float deltaTime = 1f / 60f;

        public Graphics(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getDeltaTime() {
            return deltaTime;
        }
    }

    /** Gdx.app: gives the graphics through c(). */
    public static class App {
        public Graphics graphics;

        public App(Graphics graphics) {
            this.graphics = graphics;
        }

        public Graphics getGraphics() {
            return graphics;
        }
    }

    /** Gdx.graphics */
    public static Graphics graphics = new Graphics(1280, 720);
    /** Gdx.app */
    public static App app = new App(graphics);

    /** Makes the stand-in graphics of the given size (called by the device). */
    public static void setScreen(int width, int height) {
        graphics = new Graphics(width, height);
        app = new App(graphics);
    }
}
