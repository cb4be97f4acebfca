// Stand-in for pl.droidsonroids.gif.GifDrawable (its decoder is native code for Android only): wraps the still image
// it is given and keeps the animation state that the code sets.
package pl.droidsonroids.gif;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class GifDrawable extends DrawableWrapper implements Animatable {
    private int loopCount;
    private boolean running;

    public GifDrawable(Drawable drawable) {
        super(drawable);
    }

    public int getLoopCount() { return loopCount; }

    public void setLoopCount(int loopCount) { this.loopCount = loopCount; }

    @Override
    public void start() { running = true; }

    @Override
    public void stop() { running = false; }

    @Override
    public boolean isRunning() { return running; }
}
