/*
 * Plays a looping sprite animation cut from one texture region that holds equal-width columns.
 * Callers pass elapsed time to update each tick, which advances at most one frame once enough time
 * has built up, and then draw whatever getFrame returns.
 */
package com.galdeza.making.game.Sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Animation {
    private Array<TextureRegion> frames;
    private float maxFrameTime;
    private float currentFrameTime;
    private int frameCount;
    private int frame;
    private int lessRight;

    /**
     * Slices the region into frameCount equal columns but keeps only the leftmost frameCount -
     * lessRight. For example, width 300, frameCount 3 and lessRight 1 give two 100-px frames.
     */
    public Animation(TextureRegion region, int frameCount, float cycleTime, int lessRight){
        frames = new Array<TextureRegion>();
        this.lessRight = lessRight;
        this.frameCount = frameCount;
        int frameWidth = region.getRegionWidth() / frameCount;

        for(int i = 0; i < frameCount - lessRight; i++)
            frames.add(new TextureRegion(region, i * frameWidth, 0, frameWidth, region.getRegionHeight()));
        // Divides by the full frameCount, dropped columns included: cycleTime 0.3 with frameCount
        // 3 gives 0.1 s per frame.
        this.maxFrameTime = cycleTime / frameCount;
        frame = 0;
    }

    public void update(float dt){
        currentFrameTime += dt;
        if(currentFrameTime > maxFrameTime){
            frame++;
            // Resetting to zero instead of subtracting drops the leftover time.
            currentFrameTime = 0;
        }
        // Wraps at the kept frame count, so getFrame never indexes past frames: with 3 columns and
        // lessRight 1 the index runs 0, 1, 0.
        if(frame >= frameCount - lessRight)
            frame = 0;
    }

    public TextureRegion getFrame(){
        return frames.get(frame);
    }
}
