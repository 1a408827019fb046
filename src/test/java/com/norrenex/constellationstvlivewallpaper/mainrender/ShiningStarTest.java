/*
 * Exercises ShiningStar on a 100 by 100 screen through its setters and per-frame calls, checking
 * wall bounces, turns between close stars and sparkle scaling. One helper builds stars and another
 * advances them one frame, updating each star against the whole array before the next star moves.
 */
package com.norrenex.constellationstvlivewallpaper.mainrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShiningStarTest {
    private static ShiningStar star(float x, float y, float direction, float sparkleTicks) {
        ShiningStar star = new ShiningStar();
        star.SetScreenSize(100, 100);
        star.SetSparkleMaxTicks(sparkleTicks);
        star.SetPosX(x);
        star.SetPosY(y);
        star.SetDirection(direction);
        return star;
    }

    private static void tick(ShiningStar[] stars) {
        for (int i = 0; i < stars.length; i++) {
            // Update and UpdatePositions run back to back for each star, so star i+1 is checked
            // against star i's already moved position.
            stars[i].Update(i, stars, stars.length, 1.0f);
            stars[i].UpdatePositions(1.0f);
        }
    }

    @Test
    public void aWallPutsTheStarBackTurnsItAndSparklesItOncePerFrame() {
        // A heading of 1.25 pi points toward negative x and y, so from (0.5, 0.5) the star would
        // cross both walls; it is expected back above 1 on each axis.
        ShiningStar corner = star(0.5f, 0.5f, (float) (Math.PI * 1.25), 400);
        tick(new ShiningStar[]{corner});

        assertTrue(corner.GetPosX() > 1.0f && corner.GetPosY() > 1.0f);
        assertEquals(1.0f + 1.5f - 0.15f, corner.GetScale(), 1e-6f);

        // Heading 0 from 99.5 runs into the right wall, and with 9990 sparkle ticks the scale must
        // stay exactly 1.0 after one frame.
        ShiningStar quiet = star(99.5f, 50, 0, 9990);
        tick(new ShiningStar[]{quiet});
        assertTrue(quiet.GetPosX() < 99.0f);
        assertEquals(1.0f, quiet.GetScale(), 0.0f);
    }

    @Test
    public void overlappingStarsOfALayerTurnAwayOnlyWhenApproaching() {
        ShiningStar left = star(50, 50, 0, 400);
        ShiningStar right = star(51, 50, (float) Math.PI, 400);
        // Facing each other one unit apart, both reverse: left ends at 49 and right at 52 instead
        // of 51 and 50.
        tick(new ShiningStar[]{left, right});
        assertEquals(49.0f, left.GetPosX(), 1e-5f);
        assertEquals(52.0f, right.GetPosX(), 1e-5f);
        assertEquals(2.5f - 0.15f, right.GetScale(), 1e-6f);
        assertEquals(2.5f - 0.15f, left.GetScale(), 1e-6f);

        ShiningStar leaving = star(50, 50, (float) Math.PI, 400);
        tick(new ShiningStar[]{leaving, star(51, 50, 0, 400)});
        assertEquals(49.0f, leaving.GetPosX(), 1e-5f);

        ShiningStar apart = star(50, 50, 0, 400);
        // At 2.5 units apart no turn happens, so the star keeps heading 0 and reaches 51.
        tick(new ShiningStar[]{apart, star(52.5f, 50, (float) Math.PI, 400)});
        assertEquals(51.0f, apart.GetPosX(), 1e-5f);
    }

    @Test
    public void sparklesComeOncePerPeriodGrowUpToTheMaximumAndFade() {
        ShiningStar star = star(50, 50, 0, 2);
        ShiningStar[] alone = {star};

        // With sparkle ticks of 2 the expected scales over four frames are 1.0, 2.35, 2.2 and
        // 2.35.
        tick(alone);
        assertEquals(1.0f, star.GetScale(), 0.0f);
        tick(alone);
        assertEquals(2.5f - 0.15f, star.GetScale(), 1e-6f);
        tick(alone);
        assertEquals(2.5f - 0.30f, star.GetScale(), 1e-6f);
        tick(alone);
        assertEquals(2.5f - 0.15f, star.GetScale(), 1e-6f);

        star.InverseAxis();
        // After InverseAxis the world x is the negated offset of the screen x from 50, the middle
        // of the 100-wide screen.
        assertEquals(-(star.GetPosX() - 50), star.GetPosXWorld(), 0.0f);
    }
}
