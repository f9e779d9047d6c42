/*
 * Draws a heads-up display over the game view while HudActivation reports it active: flight
 * references in one of three layouts (heading arc or tape, pitch and altitude scales, a pitch
 * ladder), a center reticle, health, food and equipment readouts, a charge bar, a status word,
 * route waypoints and boxes around sensed entities. render works out its own coordinate space from
 * the window's automatic GUI scale, scales the pose to match, and passes every primitive through
 * line and drawText. Those two helpers read shared static state: the per-frame line thickness and
 * a roll transform that beginPitchLadderRoll switches on and endPitchLadderRoll switches off.
 * While the transform is on, every point drawn is rotated about the screen center. The smoothed
 * glide roll behind that transform carries over between frames and advances at most once per
 * player tick.
 */
package dev.plh.client;

import com.mojang.blaze3d.platform.Window;

import dev.plh.config.PLHConfig;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated, and
 * every drawing call shares the static fields that follow.
 */
public final class HudRenderer {
    /**
     * Gain applied to horizontal speed times turn angle before the arctangent in
     * computeElytraPitchLadderRoll; a larger value makes the target roll approach its 45 degree
     * limit at lower speeds or smaller turns.
     */
    private static final double ELYTRA_ROLL_TURN_FORCE = 1.25D;
    /**
     * Weight the previous roll keeps in the per-tick exponential average: each tick keeps 85% of
     * the old value and adds 15% of the target, so after 10 ticks a step change has covered about
     * 1 - 0.85^10 = 80% of the way.
     */
    private static final float ELYTRA_ROLL_SMOOTHING = 0.85F;

    /**
     * Pixel width used by line for every stroke and by scaleNumbersWithLineThickness to enlarge
     * digits; render reloads it from config before drawing anything, and the initial 1 applies
     * only before the first frame.
     */
    private static int currentLineThickness = 1;
    /**
     * Roll angle in degrees that persists across frames and ticks; it is reset to 0 at once
     * whenever the player is not fall flying.
     */
    private static float smoothedElytraRoll;
    /**
     * Tick count at which the smoothed roll last advanced, so the several calls made each frame,
     * and all frames within one tick, reuse a single update. The start value keeps the first
     * comparison from matching a real tick count.
     */
    private static int lastElytraRollTick = Integer.MIN_VALUE;
    /**
     * When true, line and drawText rotate their coordinates about the stored center by the stored
     * sine and cosine.
     */
    private static boolean pitchLadderRollActive;
    /**
     * Rotation center and precomputed sine and cosine of the roll, written together by
     * beginPitchLadderRoll; sin 0 and cos 1 describe no rotation.
     */
    private static int pitchLadderRollCenterX;
    private static int pitchLadderRollCenterY;
    private static double pitchLadderRollSin;
    private static double pitchLadderRollCos = 1.0D;

    private HudRenderer() {
    }

    /**
     * Matches a render callback signature that passes a DeltaTracker; the tracker is not used
     * because interpolation comes from WorldProjection instead.
     */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker ignoredDeltaTracker, RouteTracker routeTracker) {
        render(graphics, routeTracker);
    }

    /**
     * Draws the whole HUD for one frame in a fixed order; later elements paint over earlier ones,
     * and the roll transform is switched on only around the reticle and within the ladder and arc
     * helpers.
     */
    public static void render(GuiGraphicsExtractor graphics, RouteTracker routeTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Nothing is drawn and no static state changes while inactive, so the smoothed roll does
        // not advance during that time.
        if (player == null || minecraft.level == null || !HudActivation.isActive()) {
            return;
        }

        Window window = minecraft.getWindow();
        // The game's GUI scale, which the incoming pose already applies, floored at 1 so the
        // division below cannot blow up.
        double minecraftGuiScale = Math.max(1.0D, window.getGuiScale());
        // Passing 0 asks the window for its automatic scale, so the HUD layout does not follow the
        // player's chosen GUI scale setting.
        int hudGuiScale = Math.max(1, window.calculateScale(0, minecraft.isEnforceUnicode()));
        // Ratio that converts the game's GUI units into HUD units. Example: GUI scale 2 and
        // automatic scale 4 give 2.0, so one HUD unit covers four window pixels.
        float hudPoseScale = (float) (hudGuiScale / minecraftGuiScale);
        // Screen size in HUD units, rounded up so the far edge is covered; a 1920x1080 window at
        // scale 4 gives 480x270 with center (240, 135).
        int width = (int) Math.ceil(window.getWidth() / (double) hudGuiScale);
        int height = (int) Math.ceil(window.getHeight() / (double) hudGuiScale);
        int cx = width / 2;
        int cy = height / 2;
        // Must be set before any drawing, because every stroke and every digit size below reads
        // it.
        currentLineThickness = PLHConfig.lineThickness();
        PLHConfig.HudTemplate hudTemplate = PLHConfig.HUD_TEMPLATE.get();
        PLHConfig.CenterHudStyle centerHudStyle = PLHConfig.CENTER_HUD_STYLE.get();
        int normal = PLHConfig.normalColor();
        int warning = PLHConfig.warningColor();
        int alert = PLHConfig.alertColor();
        float centerScale = PLHConfig.centerReticleScale();

        // The pose scale is pushed here and popped in the finally block, so a throw during drawing
        // cannot leave the scale or the roll flag set for the next frame.
        graphics.pose().pushMatrix();
        graphics.pose().scale(hudPoseScale, hudPoseScale);
        try {
            // Flight references come first so the reticle, meters and markers paint over them;
            // each ladder helper manages its own roll.
            drawFlightReferences(graphics, player, cx, cy, width, height, normal, hudTemplate);
            // The reticle is tilted with the same roll as the ladder; because the roll advances
            // only once per tick, both draw at the same angle within a frame.
            boolean centerRolled = beginPitchLadderRoll(player, cx, cy);
            drawReticle(graphics, cx, cy, normal, hudTemplate, centerHudStyle, centerScale);
            // beginPitchLadderRoll returns false when the roll is negligible, and in that case
            // there is nothing to undo.
            if (centerRolled) {
                endPitchLadderRoll();
            }
            // Player meters draw without rotation, apart from the arcs in the MODERN style, which
            // start their own roll.
            drawPlayerMeters(graphics, player, cx, cy, width, height, normal, warning, alert, hudTemplate, centerHudStyle, centerScale);
            drawChargeBar(graphics, cx, height, normal);
            // The classic template shows no status word.
            if (hudTemplate != PLHConfig.HudTemplate.CLASSIC_1_6_4) {
                drawStatus(graphics, player, cx, cy, normal, warning, alert);
            }
            drawRoutes(graphics, player, routeTracker, width, height, normal);
            drawPulseDetections(graphics, width, height);
        } finally {
            // Clears the flag even if a drawing step throws; sin, cos and center can stay stale
            // because beginPitchLadderRoll rewrites all of them before it sets the flag again.
            pitchLadderRollActive = false;
            graphics.pose().popMatrix();
        }
    }

    /**
     * Picks the flight-reference set from the template; any template other than TYPE_B and
     * CLASSIC_1_6_4 gets the default ribbon, side scales and dashed ladder.
     */
    private static void drawFlightReferences(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int cy, int width, int height, int color, PLHConfig.HudTemplate hudTemplate) {
        if (hudTemplate == PLHConfig.HudTemplate.TYPE_B) {
            drawTypeBFlightReferences(graphics, player, cx, cy, width, height, color);
            return;
        }
        if (hudTemplate == PLHConfig.HudTemplate.CLASSIC_1_6_4) {
            drawClassicFlightReferences(graphics, player, cx, cy, width, height, color);
            return;
        }

        drawHeadingRibbon(graphics, player, cx, width, height, color);
        drawPitchScale(graphics, player, cy, width, height, color);
        drawAltitudeScale(graphics, player, cy, width, height, color);
        drawPitchLadder(graphics, player, cx, cy, width, height, color);
    }

    private static void drawTypeBFlightReferences(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int cy, int width, int height, int color) {
        drawTypeBHeadingTape(graphics, player, cx, width, height, color);
        drawTypeBPitchTape(graphics, player, cy, width, height, color);
        drawTypeBAltitudeTape(graphics, player, cy, width, height, color);
        drawTypeBPitchLadder(graphics, player, cx, cy, width, height, color);
    }

    private static void drawClassicFlightReferences(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int cy, int width, int height, int color) {
        drawClassicHeadingRibbon(graphics, player, cx, width, height, color);
        drawClassicPitchScale(graphics, player, cy, width, height, color);
        drawClassicAltitudeScale(graphics, player, cy, width, height, color);
        drawClassicPitchLadder(graphics, player, cx, cy, width, height, color);
    }

    /**
     * Maps the full 360 degrees across almost the whole width, with each 3 degree tick sitting on
     * a downward-bulging arc. Example: width 480 gives halfSpan 235.2 and about 0.653 pixels per
     * degree, so a heading 180 degrees away lands exactly at an edge.
     */
    private static void drawClassicHeadingRibbon(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        // Yaw from the game can fall outside 0..360, so it is normalized before differences are
        // taken.
        double heading = wrap360(player.getYRot());
        double halfSpan = width * 0.490D;
        double pixelsPerDegree = (halfSpan * 2.0D) / 360.0D;
        int arcTop = Math.max(1, (int) Math.round(height * 0.003D));
        int arcDepth = Math.max(28, (int) Math.round(height * 0.245D));

        for (int worldHeading = 0; worldHeading < 360; worldHeading += 3) {
            // wrapDegrees keeps the offset within -180..180, so ticks behind the player appear at
            // the far edges instead of wrapping twice.
            double diff = wrapDegrees(worldHeading - heading);
            int x = (int) Math.round(cx + (diff * pixelsPerDegree));
            // Rounding can push an edge tick one pixel past halfSpan; such ticks are dropped.
            if (x < cx - halfSpan || x > cx + halfSpan) {
                continue;
            }

            int y = headingArcY(x, cx, halfSpan, arcTop, arcDepth);
            boolean cardinal = worldHeading % 90 == 0;
            boolean major = worldHeading % 30 == 0;
            // Every 3 degree step that is a multiple of 30 or 90 also lands in this loop, so
            // cardinal ticks are 5 long, other multiples of 30 are 3, and the rest are 2.
            int tick = cardinal ? 5 : major ? 3 : 2;
            line(graphics, x, y, x, y + tick, color);
            if (cardinal) {
                // Labels show tens of degrees with two digits: 0 becomes "00", 90 "09", 180 "18"
                // and 270 "27".
                String label = String.format(Locale.ROOT, "%02d", (worldHeading / 10) % 36);
                drawText(graphics, font, label, x, y + tick + 1, color, 0.50F, Align.CENTER);
            }
        }
    }

    /**
     * Draws pitch as a curved tape on the left whose ticks bulge toward the screen center at
     * mid-height, with a boxed readout at the center row. Example: height 270 gives 6.75 pixels
     * per degree, so the ±22 degree window reaches ±148 pixels and rows off screen are dropped.
     */
    private static void drawClassicPitchScale(GuiGraphicsExtractor graphics, LocalPlayer player, int cy, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        // The game's X rotation is positive when looking down, so it is negated to make nose-up
        // positive.
        double pitch = -player.getXRot();
        double pixelsPerDegree = Math.max(2.0D, height / 40.0D);
        int baseX = (int) Math.round(width * 0.145D);
        int bend = Math.max(18, (int) Math.round(width * 0.145D));
        // sideArcX at y equal to cy gives the full bend; at width 480, baseX 70 plus bend 70 puts
        // the box center at x 140.
        int boxCenterX = sideArcX(cy, cy, height, baseX, bend, true);
        int boxW = 32;
        int boxH = 9;
        // The tick exclusion band extends one pixel beyond the box outline on both sides: the box
        // spans cy-4..cy+5 and ticks are skipped from cy-5 to cy+6.
        int boxTop = cy - boxH / 2 - 1;
        int boxBottom = cy - boxH / 2 + boxH + 1;
        int first = (int) Math.floor(pitch - 22.0D);
        int last = (int) Math.ceil(pitch + 22.0D);

        for (int degree = first; degree <= last; degree++) {
            int y = (int) Math.round(cy - ((degree - pitch) * pixelsPerDegree));
            if (y < 2 || y > height - 3) {
                continue;
            }
            int x = sideArcX(y, cy, height, baseX, bend, true);
            boolean major = Math.floorMod(degree, 5) == 0;
            int tick = major ? 6 : 2;
            if (y < boxTop || y > boxBottom) {
                line(graphics, x, y, x + tick, y, color);
            }
            // Labels within 12 pixels of the center row are left out so they do not collide with
            // the readout box.
            if (major && Math.abs(y - cy) > 12) {
                drawText(graphics, font, Integer.toString(degree), x - 3, y - 2, color, 0.50F, Align.RIGHT);
            }
        }

        box(graphics, boxCenterX - boxW / 2, cy - boxH / 2, boxW, boxH, color);
        // The readout always shows one decimal in the root locale, so the separator stays a dot
        // whatever the system language.
        drawText(graphics, font, String.format(Locale.ROOT, "%.1f", pitch), boxCenterX, cy - 2, color, 0.65F, Align.CENTER);
    }

    /**
     * Mirror of the classic pitch scale for altitude, placed at 85.5% of the width; its ticks
     * extend left and its labels sit to the right. Each tick is one block.
     */
    private static void drawClassicAltitudeScale(GuiGraphicsExtractor graphics, LocalPlayer player, int cy, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        double altitude = player.getY();
        double pixelsPerBlock = Math.max(2.0D, height / 40.0D);
        int baseX = (int) Math.round(width * 0.855D);
        int bend = Math.max(18, (int) Math.round(width * 0.145D));
        int boxCenterX = sideArcX(cy, cy, height, baseX, bend, false);
        int boxW = 32;
        int boxH = 9;
        int boxTop = cy - boxH / 2 - 1;
        int boxBottom = cy - boxH / 2 + boxH + 1;
        // The ±22 block window is floored and ceiled so partial blocks at both ends still get a
        // tick; at height 270, rows beyond 135 pixels from center are dropped by the check below.
        int first = (int) Math.floor(altitude - 22.0D);
        int last = (int) Math.ceil(altitude + 22.0D);

        for (int level = first; level <= last; level++) {
            int y = (int) Math.round(cy - ((level - altitude) * pixelsPerBlock));
            if (y < 2 || y > height - 3) {
                continue;
            }
            int x = sideArcX(y, cy, height, baseX, bend, false);
            boolean major = Math.floorMod(level, 5) == 0;
            int tick = major ? 6 : 2;
            if (y < boxTop || y > boxBottom) {
                line(graphics, x - tick, y, x, y, color);
            }
            if (major && Math.abs(y - cy) > 12) {
                drawText(graphics, font, Integer.toString(level), x + 3, y - 2, color, 0.50F, Align.LEFT);
            }
        }

        box(graphics, boxCenterX - boxW / 2, cy - boxH / 2, boxW, boxH, color);
        drawText(graphics, font, String.format(Locale.ROOT, "%.1f", altitude), boxCenterX, cy - 2, color, 0.65F, Align.CENTER);
    }

    /**
     * Dashed ladder of rungs every 10 degrees between -90 and 90, drawn under the glide roll and
     * faded toward the top and bottom of a band around the center. Example: height 270 gives 2.0
     * pixels per degree, rung spacing 20, a visible half-height of 51.3 and fading that begins
     * about 39 pixels from center.
     */
    private static void drawClassicPitchLadder(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int cy, int width, int height, int color) {
        boolean rolled = beginPitchLadderRoll(player, cx, cy);
        Font font = Minecraft.getInstance().font;
        double pitch = -player.getXRot();
        double pixelsPerDegree = Math.max(1.9D, height / 135.0D);
        int inner = Math.max(28, (int) Math.round(width * 0.075D));
        int outer = Math.max(inner + 22, (int) Math.round(width * 0.130D));
        double visibleHalfHeight = height * 0.190D;
        double fadeBand = Math.max(12.0D, height * 0.045D);

        for (int mark = -90; mark <= 90; mark += 10) {
            // A rung sits above the center when its mark exceeds the current pitch, because screen
            // y grows downward.
            int y = (int) Math.round(cy - ((mark - pitch) * pixelsPerDegree));
            float visibility = ladderVisibility(y, cy, visibleHalfHeight, fadeBand);
            if (visibility <= 0.0F) {
                continue;
            }
            int rungColor = multiplyAlpha(color, visibility);
            // Once visibility is positive the rung keeps an alpha of at least 4. Example: base
            // alpha 255 at visibility 0.01 rounds to 3 and is lifted to 4; the same color is used
            // for the rung's labels.
            if (((rungColor >>> 24) & 0xFF) < 4) {
                rungColor = (rungColor & 0x00FFFFFF) | 0x04000000;
            }

            // The horizon rung is solid; every other rung is dashed from its inner end outward.
            if (mark == 0) {
                line(graphics, cx - outer, y, cx - inner, y, rungColor);
                line(graphics, cx + inner, y, cx + outer, y, rungColor);
            } else {
                // Rungs at 20, 40, 60 and 80 degrees (either sign) are shortened by 4 pixels, but
                // never to less than 4 pixels past inner.
                boolean shortRung = Math.floorMod(Math.abs(mark) / 10, 2) == 0;
                int rungOuter = Math.max(inner + 4, outer - (shortRung ? 4 : 0));
                drawDashedHorizontal(graphics, cx - inner, cx - rungOuter, y, rungColor, 2, 2);
                drawDashedHorizontal(graphics, cx + inner, cx + rungOuter, y, rungColor, 2, 2);
                // End caps at the inner ends point down on screen for positive marks and up for
                // negative marks.
                int cap = mark > 0 ? 3 : -3;
                line(graphics, cx - inner, y, cx - inner, y + cap, rungColor);
                line(graphics, cx + inner, y, cx + inner, y + cap, rungColor);
            }

            // Labels drop the sign, so -30 and 30 both read "30"; the horizon reads "00".
            String label = String.format(Locale.ROOT, "%02d", Math.abs(mark));
            drawText(graphics, font, label, cx - outer - 4, y - 2, rungColor, 0.50F, Align.RIGHT);
            drawText(graphics, font, label, cx + outer + 4, y - 2, rungColor, 0.50F, Align.LEFT);
        }

        if (rolled) {
            endPitchLadderRoll();
        }
    }

    /**
     * Straight tape showing ±60 degrees of heading across halfWidth on each side, ticked every 5
     * degrees, with a caret under the center. Example: width 480 gives halfWidth 137 and about
     * 2.28 pixels per degree.
     */
    private static void drawTypeBHeadingTape(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        double heading = wrap360(player.getYRot());
        int halfWidth = Math.max(90, (int) Math.round(width * 0.285D));
        int y = Math.max(24, (int) Math.round(height * 0.065D));
        double pixelsPerDegree = halfWidth / 60.0D;

        line(graphics, cx - halfWidth, y, cx + halfWidth, y, color);

        // The loop runs from heading-65 to heading+65, rounded outward to multiples of 5, and can
        // go below 0 or above 360. Example: heading 350 runs from 285 to 415, and 400 is later
        // normalized to 40.
        int first = (int) Math.floor((heading - 65.0D) / 5.0D) * 5;
        int last = (int) Math.ceil((heading + 65.0D) / 5.0D) * 5;
        for (int worldHeading = first; worldHeading <= last; worldHeading += 5) {
            double diff = wrapDegrees(worldHeading - heading);
            // The five spare degrees on each side are dropped here, so only ticks within ±60 are
            // drawn.
            if (Math.abs(diff) > 60.0D) {
                continue;
            }

            int x = (int) Math.round(cx + (diff * pixelsPerDegree));
            // floorMod brings loop values such as -10 or 400 back into 0..359 for the tick size
            // and the label.
            int normalized = Math.floorMod(worldHeading, 360);
            boolean major = normalized % 30 == 0;
            boolean medium = normalized % 10 == 0;
            int tick = major ? 8 : medium ? 5 : 3;
            line(graphics, x, y, x, y + tick, color);

            if (major) {
                String label = String.format(Locale.ROOT, "%02d", (normalized / 10) % 36);
                drawText(graphics, font, label, x, y + tick + 2, color, 0.50F, Align.CENTER);
            }
        }

        // Two strokes form an upward-pointing caret whose tip is 11 pixels below the tape line,
        // marking the current heading.
        line(graphics, cx - 5, y + 16, cx, y + 11, color);
        line(graphics, cx, y + 11, cx + 5, y + 16, color);
    }

    /**
     * Vertical tape showing ±20 degrees of pitch across halfHeight, ticked every 5 degrees with
     * longer, labeled ticks every 10, plus a triangular pointer whose tip faces the tape at the
     * center row.
     */
    private static void drawTypeBPitchTape(GuiGraphicsExtractor graphics, LocalPlayer player, int cy, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        double pitch = -player.getXRot();
        int x = Math.max(28, (int) Math.round(width * 0.175D));
        int halfHeight = Math.max(62, (int) Math.round(height * 0.205D));
        double pixelsPerDegree = halfHeight / 20.0D;

        line(graphics, x, cy - halfHeight, x, cy + halfHeight, color);

        // The window is rounded outward to multiples of 5 so that tick values stay aligned to 5
        // regardless of the current pitch.
        int first = (int) Math.floor((pitch - 22.0D) / 5.0D) * 5;
        int last = (int) Math.ceil((pitch + 22.0D) / 5.0D) * 5;
        for (int degree = first; degree <= last; degree += 5) {
            int y = (int) Math.round(cy - ((degree - pitch) * pixelsPerDegree));
            if (y < cy - halfHeight || y > cy + halfHeight) {
                continue;
            }

            boolean major = Math.floorMod(degree, 10) == 0;
            int tick = major ? 10 : 6;
            line(graphics, x, y, x + tick, y, color);
            if (major && Math.abs(y - cy) > 10) {
                drawText(graphics, font, Integer.toString(degree), x - 5, y - 2, color, 0.50F, Align.RIGHT);
            }
        }

        // The three strokes close a triangle whose tip sits at x+12 on the center row.
        line(graphics, x + 12, cy, x + 18, cy - 4, color);
        line(graphics, x + 18, cy - 4, x + 18, cy + 4, color);
        line(graphics, x + 18, cy + 4, x + 12, cy, color);
    }

    /**
     * Altitude version of the TYPE_B pitch tape on the right side, capped 28 pixels from the right
     * edge, with ticks every 5 blocks and labels every 10.
     */
    private static void drawTypeBAltitudeTape(GuiGraphicsExtractor graphics, LocalPlayer player, int cy, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        double altitude = player.getY();
        int x = Math.min(width - 28, (int) Math.round(width * 0.825D));
        int halfHeight = Math.max(62, (int) Math.round(height * 0.205D));
        double pixelsPerBlock = halfHeight / 20.0D;

        line(graphics, x, cy - halfHeight, x, cy + halfHeight, color);

        int first = (int) Math.floor((altitude - 22.0D) / 5.0D) * 5;
        int last = (int) Math.ceil((altitude + 22.0D) / 5.0D) * 5;
        for (int level = first; level <= last; level += 5) {
            int y = (int) Math.round(cy - ((level - altitude) * pixelsPerBlock));
            if (y < cy - halfHeight || y > cy + halfHeight) {
                continue;
            }

            boolean major = Math.floorMod(level, 10) == 0;
            int tick = major ? 10 : 6;
            line(graphics, x - tick, y, x, y, color);
            if (major && Math.abs(y - cy) > 10) {
                drawText(graphics, font, Integer.toString(level), x + 5, y - 2, color, 0.50F, Align.LEFT);
            }
        }

        // Triangle pointing right, with its tip at x-12 on the center row, facing the tape.
        line(graphics, x - 12, cy, x - 18, cy - 4, color);
        line(graphics, x - 18, cy - 4, x - 18, cy + 4, color);
        line(graphics, x - 18, cy + 4, x - 12, cy, color);
    }

    /**
     * TYPE_B ladder: rungs below the horizon are dashed 7/5, the horizon and rungs above it are
     * solid, and caps sit at the outer ends. Rung spacing at height 270 is 15 pixels, since 1.5
     * pixels per degree is the floor.
     */
    private static void drawTypeBPitchLadder(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int cy, int width, int height, int color) {
        boolean rolled = beginPitchLadderRoll(player, cx, cy);
        Font font = Minecraft.getInstance().font;
        double pitch = -player.getXRot();
        double pixelsPerDegree = Math.max(1.5D, height / 180.0D);
        int inner = Math.max(34, (int) Math.round(width * 0.080D));
        int outer = Math.max(inner + 30, (int) Math.round(width * 0.155D));
        double visibleHalfHeight = height * 0.175D;
        double fadeBand = Math.max(12.0D, height * 0.045D);

        for (int mark = -90; mark <= 90; mark += 10) {
            // Each rung is placed from its own mark minus the current pitch, so the ladder scrolls
            // one pixel-per-degree step for every degree of pitch change.
            int y = (int) Math.round(cy - ((mark - pitch) * pixelsPerDegree));
            float visibility = ladderVisibility(y, cy, visibleHalfHeight, fadeBand);
            if (visibility <= 0.0F) {
                continue;
            }
            int rungColor = multiplyAlpha(color, visibility);
            if (((rungColor >>> 24) & 0xFF) < 4) {
                rungColor = (rungColor & 0x00FFFFFF) | 0x04000000;
            }

            // Dashes start from the outer end for both halves, so the dash pattern lines up at the
            // far ends of each rung.
            if (mark < 0) {
                drawDashedHorizontal(graphics, cx - outer, cx - inner, y, rungColor, 7, 5);
                drawDashedHorizontal(graphics, cx + inner, cx + outer, y, rungColor, 7, 5);
            } else {
                line(graphics, cx - outer, y, cx - inner, y, rungColor);
                line(graphics, cx + inner, y, cx + outer, y, rungColor);
            }

            if (mark != 0) {
                // Caps point away from the horizon: up on screen for positive marks, down for
                // negative ones.
                int cap = mark > 0 ? -4 : 4;
                line(graphics, cx - outer, y, cx - outer, y + cap, rungColor);
                line(graphics, cx + outer, y, cx + outer, y + cap, rungColor);
            }

            String label = String.format(Locale.ROOT, "%02d", Math.abs(mark));
            drawText(graphics, font, label, cx - outer - 5, y - 2, rungColor, 0.50F, Align.RIGHT);
            drawText(graphics, font, label, cx + outer + 5, y - 2, rungColor, 0.50F, Align.LEFT);
        }

        if (rolled) {
            endPitchLadderRoll();
        }
    }

    /**
     * Default heading ribbon: like the classic arc, but 5 degree steps over 88% of the width and a
     * shallower arc that starts lower on screen. Example: height 270 gives an arc top of 3 and
     * depth 32, so the center tick sits at y 35.
     */
    private static void drawHeadingRibbon(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        double heading = wrap360(player.getYRot());
        double halfSpan = width * 0.440D;
        double pixelsPerDegree = (halfSpan * 2.0D) / 360.0D;
        int arcTop = Math.max(2, (int) Math.round(height * 0.012D));
        int arcDepth = Math.max(14, (int) Math.round(height * 0.120D));

        for (int worldHeading = 0; worldHeading < 360; worldHeading += 5) {
            double diff = wrapDegrees(worldHeading - heading);
            int x = (int) Math.round(cx + (diff * pixelsPerDegree));
            if (x < cx - halfSpan || x > cx + halfSpan) {
                continue;
            }

            int y = headingArcY(x, cx, halfSpan, arcTop, arcDepth);
            boolean cardinal = worldHeading % 90 == 0;
            boolean major = worldHeading % 30 == 0;
            int tick = cardinal ? 7 : major ? 5 : 3;
            line(graphics, x, y, x, y + tick, color);
            if (cardinal) {
                String label = String.format(Locale.ROOT, "%02d", (worldHeading / 10) % 36);
                drawText(graphics, font, label, x, y + tick + 2, color, 0.50F, Align.CENTER);
            }
        }
    }

    /**
     * Parabolic drop below the top: the center returns top+depth and the edges return top.
     * Example: halfSpan 200, top 3, depth 32; at 100 pixels from center, normalized is 0.5 and
     * curve 0.75, giving y 27.
     */
    private static int headingArcY(int x, int cx, double halfSpan, int top, int depth) {
        // The max(1) guard stops a division by zero on very narrow screens, and min(1) flattens
        // points past the edge to the top row.
        double normalized = Math.min(1.0D, Math.abs(x - cx) / Math.max(1.0D, halfSpan));
        double curve = 1.0D - (normalized * normalized);
        return top + (int) Math.round(depth * curve);
    }

    /**
     * Default pitch scale: finer spacing than the classic one, with a ±16 degree window and at
     * least 3 pixels per degree (11.25 at height 270), so most of the window is off screen and
     * dropped by the row check. The readout box starts just left of the arc's deepest point and
     * extends right.
     */
    private static void drawPitchScale(GuiGraphicsExtractor graphics, LocalPlayer player, int cy, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        double pitch = -player.getXRot();
        double pixelsPerDegree = Math.max(3.0D, height / 24.0D);
        int baseX = (int) Math.round(width * 0.118D);
        int bend = Math.max(9, (int) Math.round(width * 0.042D));
        int first = (int) Math.floor(pitch - 16.0D);
        int last = (int) Math.ceil(pitch + 16.0D);

        for (int degree = first; degree <= last; degree++) {
            // Each degree is positioned relative to the fractional pitch, so the tape slides
            // smoothly instead of jumping whole degrees.
            int y = (int) Math.round(cy - ((degree - pitch) * pixelsPerDegree));
            if (y < 2 || y > height - 3) {
                continue;
            }
            int x = sideArcX(y, cy, height, baseX, bend, true);
            boolean major = Math.floorMod(degree, 5) == 0;
            int tick = major ? 8 : 4;
            line(graphics, x, y, x + tick, y, color);
            if (major && Math.abs(y - cy) > 14) {
                drawText(graphics, font, Integer.toString(degree), x - 4, y - 2, color, 0.50F, Align.RIGHT);
            }
        }

        int boxX = sideArcX(cy, cy, height, baseX, bend, true);
        int boxW = Math.max(42, (int) Math.round(width * 0.055D));
        int boxH = 12;
        // At widths up to about 763 the box is 42 wide; the text is centered on the box's
        // horizontal middle.
        box(graphics, boxX - 2, cy - boxH / 2, boxW, boxH, color);
        drawText(graphics, font, String.format(Locale.ROOT, "%.1f", pitch), boxX + boxW / 2 - 2, cy - 3, color, 0.50F, Align.CENTER);
    }

    /**
     * Default altitude scale at 88.2% of the width, mirroring the default pitch scale; its readout
     * box extends leftward from just right of the arc's deepest point.
     */
    private static void drawAltitudeScale(GuiGraphicsExtractor graphics, LocalPlayer player, int cy, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        double altitude = player.getY();
        double pixelsPerBlock = Math.max(3.0D, height / 24.0D);
        int baseX = (int) Math.round(width * 0.882D);
        int bend = Math.max(9, (int) Math.round(width * 0.042D));
        int first = (int) Math.floor(altitude - 16.0D);
        int last = (int) Math.ceil(altitude + 16.0D);

        for (int level = first; level <= last; level++) {
            int y = (int) Math.round(cy - ((level - altitude) * pixelsPerBlock));
            if (y < 2 || y > height - 3) {
                continue;
            }
            int x = sideArcX(y, cy, height, baseX, bend, false);
            boolean major = Math.floorMod(level, 5) == 0;
            int tick = major ? 8 : 4;
            line(graphics, x - tick, y, x, y, color);
            if (major && Math.abs(y - cy) > 14) {
                drawText(graphics, font, Integer.toString(level), x + 4, y - 2, color, 0.50F, Align.LEFT);
            }
        }

        int boxX = sideArcX(cy, cy, height, baseX, bend, false);
        int boxW = Math.max(42, (int) Math.round(width * 0.055D));
        int boxH = 12;
        // The box's right edge lands 2 pixels past boxX, matching the left scale's 2 pixel
        // overhang.
        box(graphics, boxX - boxW + 2, cy - boxH / 2, boxW, boxH, color);
        drawText(graphics, font, String.format(Locale.ROOT, "%.1f", altitude), boxX - boxW / 2 + 2, cy - 3, color, 0.50F, Align.CENTER);
    }

    /**
     * Offsets a side tape horizontally along a parabola so it bows toward the screen center, fully
     * at the center row and not at all at the top or bottom. Example: height 270, baseX 57, bend
     * 20; y 135 gives 77 on the left (37 on the right), and y 0 gives 57.
     */
    private static int sideArcX(int y, int cy, int height, int baseX, int bend, boolean left) {
        double halfHeight = Math.max(1.0D, height * 0.5D);
        double normalized = Math.min(1.0D, Math.abs(y - cy) / halfHeight);
        double curve = 1.0D - (normalized * normalized);
        int offset = (int) Math.round(bend * curve);
        return left ? baseX + offset : baseX - offset;
    }

    /**
     * Default ladder, as in the classic form but with wider spacing, 3/3 dashes (4/3 on the ±90
     * rungs), 7 pixel shortening and larger label offsets. Example: width 480 gives inner 60 and
     * outer 98.
     */
    private static void drawPitchLadder(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int cy, int width, int height, int color) {
        boolean rolled = beginPitchLadderRoll(player, cx, cy);
        Font font = Minecraft.getInstance().font;
        double pitch = -player.getXRot();
        double pixelsPerDegree = Math.max(1.5D, height / 180.0D);
        int inner = Math.max(42, (int) Math.round(width * 0.125D));
        int outer = Math.max(inner + 28, (int) Math.round(width * 0.205D));
        double visibleHalfHeight = height * 0.225D;
        double fadeBand = Math.max(14.0D, height * 0.055D);

        for (int mark = -90; mark <= 90; mark += 10) {
            int y = (int) Math.round(cy - ((mark - pitch) * pixelsPerDegree));
            float visibility = ladderVisibility(y, cy, visibleHalfHeight, fadeBand);
            if (visibility <= 0.0F) {
                continue;
            }

            int rungColor = multiplyAlpha(color, visibility);
            if (((rungColor >>> 24) & 0xFF) < 4) {
                rungColor = (rungColor & 0x00FFFFFF) | 0x04000000;
            }

            if (mark == 0) {
                line(graphics, cx - outer, y, cx - inner, y, rungColor);
                line(graphics, cx + inner, y, cx + outer, y, rungColor);
            } else {
                boolean shortRung = Math.floorMod(Math.abs(mark) / 10, 2) == 0;
                // Shortened rungs still extend at least 4 pixels beyond inner, so a tiny outer
                // value cannot produce a rung that runs backward.
                int rungOuter = Math.max(inner + 4, outer - (shortRung ? 7 : 0));
                if (Math.abs(mark) == 90) {
                    drawDashedHorizontal(graphics, cx - inner, cx - rungOuter, y, rungColor, 4, 3);
                    drawDashedHorizontal(graphics, cx + inner, cx + rungOuter, y, rungColor, 4, 3);
                } else {
                    drawDashedHorizontal(graphics, cx - inner, cx - rungOuter, y, rungColor, 3, 3);
                    drawDashedHorizontal(graphics, cx + inner, cx + rungOuter, y, rungColor, 3, 3);
                }
                // Inner caps point down on screen for positive marks and up for negative marks,
                // the reverse of the TYPE_B ladder.
                int cap = mark > 0 ? 4 : -4;
                line(graphics, cx - inner, y, cx - inner, y + cap, rungColor);
                line(graphics, cx + inner, y, cx + inner, y + cap, rungColor);
            }

            String label = String.format(Locale.ROOT, "%02d", Math.abs(mark));
            drawText(graphics, font, label, cx - outer - 6, y - 2, rungColor, 0.50F, Align.RIGHT);
            drawText(graphics, font, label, cx + outer + 6, y - 2, rungColor, 0.50F, Align.LEFT);
        }

        if (rolled) {
            endPitchLadderRoll();
        }
    }

    /**
     * Loads the current glide roll into the shared transform. A caller that gets true must call
     * endPitchLadderRoll after drawing; a nested call would overwrite the same fields. A return of
     * false means drawing stays unrotated and nothing needs undoing.
     */
    private static boolean beginPitchLadderRoll(LocalPlayer player, int cx, int cy) {
        float roll = computeElytraPitchLadderRoll(player);
        // Rolls under 0.01 degrees are treated as none, which avoids rotating every point (and
        // sending straight lines through the stepped path) for an invisible tilt.
        if (Math.abs(roll) < 0.01F) {
            pitchLadderRollActive = false;
            return false;
        }

        double radians = Math.toRadians(roll);
        pitchLadderRollCenterX = cx;
        pitchLadderRollCenterY = cy;
        pitchLadderRollSin = Math.sin(radians);
        // Sine and cosine are computed once here so that each rotated point costs only
        // multiplications.
        pitchLadderRollCos = Math.cos(radians);
        pitchLadderRollActive = true;
        return true;
    }

    /**
     * Puts the transform back to identity; render's finally block also clears the flag if this is
     * never reached.
     */
    private static void endPitchLadderRoll() {
        pitchLadderRollActive = false;
        pitchLadderRollSin = 0.0D;
        pitchLadderRollCos = 1.0D;
    }

    /**
     * Estimates a bank angle from how far the horizontal look direction differs from horizontal
     * velocity, then smooths it once per tick. Example: speed 1.0 block per tick and a 0.2 radian
     * difference give atan(0.25) = 14.04 degrees, halved to a target of 7.02; starting from 0, the
     * first tick moves to about 1.05.
     */
    private static float computeElytraPitchLadderRoll(LocalPlayer player) {
        if (!player.isFallFlying()) {
            // Leaving flight snaps the roll to zero at once rather than easing back out.
            smoothedElytraRoll = 0.0F;
            lastElytraRollTick = player.tickCount;
            return 0.0F;
        }

        // Only the first call in a new tick advances the average, so the easing speed depends on
        // ticks and not on frame rate.
        if (lastElytraRollTick != player.tickCount) {
            lastElytraRollTick = player.tickCount;
            Vec3 look = player.getLookAngle();
            Vec3 velocity = player.getDeltaMovement();
            double lookHorizontalSq = look.horizontalDistanceSqr();
            double velocityHorizontalSq = velocity.horizontalDistanceSqr();

            float targetRoll = 0.0F;
            // When either the horizontal look or the horizontal velocity is nearly zero (looking
            // straight up or down, or drifting vertically), there is no direction to compare, so
            // the target stays 0 and the average decays toward level.
            if (lookHorizontalSq > 1.0E-8D && velocityHorizontalSq > 1.0E-8D) {
                // This is the cosine of the horizontal angle between velocity and look, clamped so
                // rounding cannot push acos out of its domain.
                double alignment = (velocity.x * look.x + velocity.z * look.z) / Math.sqrt(lookHorizontalSq * velocityHorizontalSq);
                alignment = Mth.clamp(alignment, -1.0D, 1.0D);
                // The sign of the two-dimensional cross product chooses the roll direction; it is
                // 0 when the two vectors are aligned, and in that case the angle is 0 too.
                double turnDirection = Math.signum(velocity.x * look.z - velocity.z * look.x);
                double turnAngle = Math.acos(alignment);
                double horizontalSpeed = Math.sqrt(velocityHorizontalSq);
                // atan keeps the magnitude below 90 degrees, and the final halving limits the
                // target to under 45 degrees either way.
                targetRoll = (float) (Math.toDegrees(Math.atan(horizontalSpeed * turnAngle * ELYTRA_ROLL_TURN_FORCE)) * turnDirection * 0.5D);
            }

            smoothedElytraRoll = smoothedElytraRoll * ELYTRA_ROLL_SMOOTHING + targetRoll * (1.0F - ELYTRA_ROLL_SMOOTHING);
        }
        return smoothedElytraRoll;
    }

    /**
     * Returns 1 inside the band, 0 at or beyond visibleHalfHeight, and a smoothstep between.
     * Example: visibleHalfHeight 60 and fadeBand 15; a distance of 52.5 gives t 0.5 and visibility
     * 0.5, and a distance of 45 or less gives 1.
     */
    private static float ladderVisibility(int y, int cy, double visibleHalfHeight, double fadeBand) {
        double distance = Math.abs(y - cy);
        if (distance >= visibleHalfHeight) {
            return 0.0F;
        }
        // If the fade band is wider than the visible half-height, fading starts right at the
        // center.
        double fadeStart = Math.max(0.0D, visibleHalfHeight - fadeBand);
        if (distance <= fadeStart) {
            return 1.0F;
        }
        double t = (visibleHalfHeight - distance) / Math.max(1.0D, fadeBand);
        t = Mth.clamp(t, 0.0D, 1.0D);
        return (float) (t * t * (3.0D - (2.0D * t)));
    }

    /**
     * Scales only the alpha byte and keeps the RGB bytes; alpha 255 times 0.5 rounds to 128.
     */
    private static int multiplyAlpha(int color, float multiplier) {
        int alpha = (color >>> 24) & 0xFF;
        int adjusted = Mth.clamp(Math.round(alpha * multiplier), 0, 255);
        return (color & 0x00FFFFFF) | (adjusted << 24);
    }

    /**
     * Draws dashes starting at x0 and moving toward x1 in either direction, so the pattern is
     * anchored at x0, and the last dash is cut off at x1. Example: x0 200, x1 180, dash 3, gap 3
     * draws 200..197, 194..191, 188..185 and 182..180. Equal ends draw nothing.
     */
    private static void drawDashedHorizontal(GuiGraphicsExtractor graphics, int x0, int x1, int y, int color, int dash, int gap) {
        int direction = x1 >= x0 ? 1 : -1;
        int length = Math.abs(x1 - x0);
        for (int travelled = 0; travelled < length; travelled += dash + gap) {
            int start = x0 + direction * travelled;
            int end = x0 + direction * Math.min(length, travelled + dash);
            line(graphics, start, y, end, y, color);
        }
    }

    /**
     * Java's remainder keeps the sign of the input, so -90 gives -90 before the adjustment turns
     * it into 270.
     */
    private static double wrap360(double degrees) {
        double value = degrees % 360.0D;
        return value < 0.0D ? value + 360.0D : value;
    }

    /**
     * Result lies in (-180, 180]. Example: 10 - 350 = -340 becomes 20, and exactly -180 becomes
     * 180.
     */
    private static double wrapDegrees(double degrees) {
        double value = degrees % 360.0D;
        if (value <= -180.0D) {
            value += 360.0D;
        }
        if (value > 180.0D) {
            value -= 360.0D;
        }
        return value;
    }

    /**
     * TYPE_B reticle: a gapped cross (wider than it is tall), four corner brackets 31 and 21 units
     * out with 8 unit arms, and short wing lines from 35 to 44, all multiplied by the configured
     * center scale.
     */
    private static void drawTypeBReticle(GuiGraphicsExtractor graphics, int cx, int cy, int color, float scale) {
        int crossOuter = scaled(16, scale);
        int crossInner = scaled(5, scale);
        int verticalOuter = scaled(9, scale);
        int verticalInner = scaled(3, scale);
        line(graphics, cx - crossOuter, cy, cx - crossInner, cy, color);
        line(graphics, cx + crossInner, cy, cx + crossOuter, cy, color);
        line(graphics, cx, cy - verticalOuter, cx, cy - verticalInner, color);
        line(graphics, cx, cy + verticalInner, cx, cy + verticalOuter, color);

        int x = scaled(31, scale);
        int y = scaled(21, scale);
        int arm = scaled(8, scale);
        line(graphics, cx - x, cy - y, cx - x + arm, cy - y, color);
        line(graphics, cx - x, cy - y, cx - x, cy - y + arm, color);
        line(graphics, cx + x, cy - y, cx + x - arm, cy - y, color);
        line(graphics, cx + x, cy - y, cx + x, cy - y + arm, color);
        line(graphics, cx - x, cy + y, cx - x + arm, cy + y, color);
        line(graphics, cx - x, cy + y, cx - x, cy + y - arm, color);
        line(graphics, cx + x, cy + y, cx + x - arm, cy + y, color);
        line(graphics, cx + x, cy + y, cx + x, cy + y - arm, color);

        int wingInner = scaled(35, scale);
        int wingOuter = scaled(44, scale);
        line(graphics, cx - wingOuter, cy, cx - wingInner, cy, color);
        line(graphics, cx + wingInner, cy, cx + wingOuter, cy, color);
    }

    /**
     * Two framed bars below the center, 54 units to either side of it; health fills the left bar
     * from its inner (right) end outward and food fills the right bar from its inner (left) end
     * outward. Example: innerWidth 41 at health 0.5 rounds 20.5 to a 21 pixel fill.
     */
    private static void drawTypeBMeterBars(GuiGraphicsExtractor graphics, int cx, int cy, float health, float food, int healthColor, int foodColor, int frameColor) {
        int barWidth = 42;
        // The bar grows with the line thickness so the frame strokes do not swallow the fill.
        int barHeight = Math.max(5, currentLineThickness + 3);
        int y = cy + 43;
        int leftX = cx - 54 - barWidth;
        int rightX = cx + 54;

        box(graphics, leftX, y, barWidth, barHeight, frameColor);
        box(graphics, rightX, y, barWidth, barHeight, frameColor);

        int innerWidth = Math.max(0, barWidth - 1);
        int innerHeight = Math.max(1, barHeight - 1);
        int healthWidth = Math.round(innerWidth * Mth.clamp(health, 0.0F, 1.0F));
        int foodWidth = Math.round(innerWidth * Mth.clamp(food, 0.0F, 1.0F));

        if (healthWidth > 0) {
            graphics.fill(leftX + barWidth - healthWidth, y + 1, leftX + barWidth, y + 1 + innerHeight, healthColor);
        }
        if (foodWidth > 0) {
            graphics.fill(rightX + 1, y + 1, rightX + 1 + foodWidth, y + 1 + innerHeight, foodColor);
        }
    }

    /**
     * Priority for the center reticle: the classic template ignores the style setting,
     * ORIGINAL_LINES then overrides both TYPE_B and the default, and the remaining case draws a
     * circle with a cross and corner brackets.
     */
    private static void drawReticle(GuiGraphicsExtractor graphics, int cx, int cy, int color, PLHConfig.HudTemplate hudTemplate, PLHConfig.CenterHudStyle centerHudStyle, float scale) {
        if (hudTemplate == PLHConfig.HudTemplate.CLASSIC_1_6_4) {
            drawClassicReticle(graphics, cx, cy, color);
            return;
        }

        if (centerHudStyle == PLHConfig.CenterHudStyle.ORIGINAL_LINES) {
            drawOriginalLineReticle(graphics, cx, cy, color);
            return;
        }

        if (hudTemplate == PLHConfig.HudTemplate.TYPE_B) {
            drawTypeBReticle(graphics, cx, cy, color, scale);
            return;
        }

        // The circle radius is 40 at scale 1.0; at scale 0.5 it becomes 20 and the brackets move
        // to 25 by 16.
        drawCircle(graphics, cx, cy, scaled(40, scale), color);
        int crossOuter = scaled(10, scale);
        int crossInner = scaled(3, scale);
        line(graphics, cx - crossOuter, cy, cx - crossInner, cy, color);
        line(graphics, cx + crossInner, cy, cx + crossOuter, cy, color);
        line(graphics, cx, cy - crossOuter, cx, cy - crossInner, color);
        line(graphics, cx, cy + crossInner, cx, cy + crossOuter, color);

        int bracketX = scaled(50, scale);
        int bracketY = scaled(32, scale);
        int arm = scaled(9, scale);
        line(graphics, cx - bracketX, cy - bracketY, cx - bracketX + arm, cy - bracketY, color);
        line(graphics, cx - bracketX, cy - bracketY, cx - bracketX, cy - bracketY + arm, color);
        line(graphics, cx + bracketX, cy - bracketY, cx + bracketX - arm, cy - bracketY, color);
        line(graphics, cx + bracketX, cy - bracketY, cx + bracketX, cy - bracketY + arm, color);
        line(graphics, cx - bracketX, cy + bracketY, cx - bracketX + arm, cy + bracketY, color);
        line(graphics, cx - bracketX, cy + bracketY, cx - bracketX, cy + bracketY - arm, color);
        line(graphics, cx + bracketX, cy + bracketY, cx + bracketX - arm, cy + bracketY, color);
        line(graphics, cx + bracketX, cy + bracketY, cx + bracketX, cy + bracketY - arm, color);
    }

    private static void drawOriginalLineReticle(GuiGraphicsExtractor graphics, int cx, int cy, int color) {
        int crossOuter = 19;
        int crossInner = 5;
        int verticalOuter = 9;
        int verticalInner = 3;
        line(graphics, cx - crossOuter, cy, cx - crossInner, cy, color);
        line(graphics, cx + crossInner, cy, cx + crossOuter, cy, color);
        line(graphics, cx, cy - verticalOuter, cx, cy - verticalInner, color);
        line(graphics, cx, cy + verticalInner, cx, cy + verticalOuter, color);
    }

    private static void drawClassicReticle(GuiGraphicsExtractor graphics, int cx, int cy, int color) {
        int crossOuter = 19;
        int crossInner = 5;
        line(graphics, cx - crossOuter, cy, cx - crossInner, cy, color);
        line(graphics, cx + crossInner, cy, cx + crossOuter, cy, color);
    }

    /**
     * Rounds and floors at 1 so a very small scale never collapses a shape to zero length.
     * Example: 40 at 0.6 gives 24, and 3 at 0.1 gives 1.
     */
    private static int scaled(int value, float scale) {
        return Math.max(1, Math.round(value * scale));
    }

    /**
     * Works out health and food as 0..1 fractions and colors them by threshold (below 25% alert,
     * below 50% warning); the classic template shows only the armor figure, and the other
     * templates add text readouts around the edges.
     */
    private static void drawPlayerMeters(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int cy, int width, int height, int normal, int warning, int alert, PLHConfig.HudTemplate hudTemplate, PLHConfig.CenterHudStyle centerHudStyle, float centerScale) {
        Font font = Minecraft.getInstance().font;
        // Dividing by at least 1 keeps the ratio finite even if maximum health is reported as 0.
        float health = Mth.clamp(player.getHealth() / Math.max(1.0F, player.getMaxHealth()), 0.0F, 1.0F);
        float food = Mth.clamp(player.getFoodData().getFoodLevel() / 20.0F, 0.0F, 1.0F);
        int healthColor = health < 0.25F ? alert : health < 0.50F ? warning : normal;
        int foodColor = food < 0.25F ? alert : food < 0.50F ? warning : normal;

        if (hudTemplate == PLHConfig.HudTemplate.CLASSIC_1_6_4) {
            drawClassicArmor(graphics, player, cx, height, normal, warning, alert);
            return;
        }

        if (hudTemplate == PLHConfig.HudTemplate.TYPE_B) {
            drawTypeBMeterBars(graphics, cx, cy, health, food, healthColor, foodColor, normal);
        } else if (centerHudStyle == PLHConfig.CenterHudStyle.MODERN) {
            // Only these arcs among the meters are drawn under the roll; the health arc grows on
            // the left from 145 to 215 degrees (upward on screen), and the food arc grows on the
            // right from -35 to 35 degrees (downward).
            boolean meterRolled = beginPitchLadderRoll(player, cx, cy);
            int meterRadius = scaled(50, centerScale);
            drawArc(graphics, cx, cy, meterRadius, 145.0D, 215.0D, health, healthColor);
            drawArc(graphics, cx, cy, meterRadius, -35.0D, 35.0D, food, foodColor);
            if (meterRolled) {
                endPitchLadderRoll();
            }
        }

        int leftX = 10;
        int rightX = width - 10;
        int top = 10;
        float scale = PLHConfig.TEXT_SCALE.get().floatValue();
        drawText(graphics, font, "HP " + Math.round(player.getHealth()) + "/" + Math.round(player.getMaxHealth()), leftX, top, normal, scale, Align.LEFT);
        drawText(graphics, font, "EN " + player.getFoodData().getFoodLevel() + "/20", rightX, top, normal, scale, Align.RIGHT);

        // xo and zo hold the previous tick's position, so this measures horizontal blocks moved
        // per tick; 0.6 blocks shows as "SPEED 0600" in the warning color, and 1 block or more
        // uses the alert color.
        double dx = player.getX() - player.xo;
        double dz = player.getZ() - player.zo;
        int speed = (int) Math.round(Math.sqrt(dx * dx + dz * dz) * 1000.0D);
        int speedColor = speed >= 1000 ? alert : speed >= 600 ? warning : normal;
        drawText(graphics, font, String.format(Locale.ROOT, "SPEED %04d", speed), leftX, top + 14, speedColor, scale, Align.LEFT);
        // The Y value is floored before padding; a height of -64 prints as "HEIGHT -064" because
        // the sign counts toward the four-character width.
        drawText(graphics, font, String.format(Locale.ROOT, "HEIGHT %04d", Mth.floor(player.getY())), rightX, top + 14, normal, scale, Align.RIGHT);

        ItemStack weapon = player.getMainHandItem();
        int weaponColor = normal;
        String weaponText;
        // Three cases: an empty hand shows dashes, a damageable item shows its remaining uses
        // colored by ratio (below 15% alert, below 35% warning), and anything else shows its stack
        // count.
        if (weapon.isEmpty()) {
            weaponText = "WEAPON ---";
        } else if (weapon.isDamageableItem()) {
            int left = weapon.getMaxDamage() - weapon.getDamageValue();
            float ratio = left / (float) Math.max(1, weapon.getMaxDamage());
            weaponColor = ratio < 0.15F ? alert : ratio < 0.35F ? warning : normal;
            weaponText = "WEAPON " + left;
        } else {
            weaponText = "WEAPON x" + weapon.getCount();
        }
        drawText(graphics, font, weaponText, rightX, height - 22, weaponColor, scale, Align.RIGHT);

        ItemStack offhand = player.getOffhandItem();
        drawText(graphics, font, offhand.isEmpty() ? "AMMO ---" : "AMMO x" + offhand.getCount(), rightX, height - 10, normal, scale, Align.RIGHT);

        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        ItemStack leggings = player.getItemBySlot(EquipmentSlot.LEGS);
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        // Each slot contributes 0 unless it holds a real armor piece, so empty slots lower the
        // average. Example: a full-durability helmet and chestplate alone give 2/4, which shows as
        // 50%.
        float armorCondition = remainingDurability(helmet, EquipmentSlot.HEAD)
            + remainingDurability(chest, EquipmentSlot.CHEST)
            + remainingDurability(leggings, EquipmentSlot.LEGS)
            + remainingDurability(boots, EquipmentSlot.FEET);
        int armorPercent = Math.round((armorCondition / 4.0F) * 100.0F);
        // The 42 unit tall figure starts at height-62 and so ends at height-20, just above the
        // armor percentage line at height-10.
        drawArmorSilhouette(graphics, helmet, chest, leggings, boots, leftX, height - 62, normal, warning, alert);
        drawText(graphics, font, "ARM " + armorPercent + "%", leftX, height - 10, normal, scale, Align.LEFT);

        // floorMod keeps negative yaw in range: -90.4 floors to -91 and becomes 269, which
        // cardinal maps to "E".
        int heading = Math.floorMod(Mth.floor(player.getYRot()), 360);
        drawText(graphics, font, "DIR " + heading + "° " + cardinal(heading), cx, height - 56, normal, scale, Align.CENTER);
    }

    /**
     * The classic template places only the armor figure, 96 units right of center at the bottom;
     * nothing is drawn when the player wears no armor piece.
     */
    private static void drawClassicArmor(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int height, int normal, int warning, int alert) {
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        ItemStack leggings = player.getItemBySlot(EquipmentSlot.LEGS);
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        int x = cx + 96;
        int y = height - 43;
        drawArmorSilhouette(graphics, helmet, chest, leggings, boots, x, y, normal, warning, alert);
    }

    /**
     * Vertical gauge left of the hotbar area, filled from the bottom by
     * ReconPulseTracker.fillRatio(), with small ticks at one third and two thirds of its height.
     * Example: ratio 0.5 gives a fill of 14 of the 28 inner rows, starting at y+15.
     */
    private static void drawChargeBar(GuiGraphicsExtractor graphics, int cx, int height, int color) {
        int hotbarLeft = cx - 91;
        int barWidth = 7;
        int barHeight = 30;
        int x = hotbarLeft - barWidth - 34;
        int y = height - barHeight - 1;

        box(graphics, x, y, barWidth, barHeight, color);
        int innerHeight = barHeight - 2;
        int fillHeight = Math.round(innerHeight * ReconPulseTracker.fillRatio());
        if (fillHeight > 0) {
            int fillTop = y + 1 + innerHeight - fillHeight;
            graphics.fill(x + 1, fillTop, x + barWidth, y + barHeight, color);
        }

        // Measured from the bottom edge, at 30 units tall these ticks land at y+20 and y+10.
        int oneThird = y + barHeight - Math.round(barHeight / 3.0F);
        int twoThirds = y + barHeight - Math.round(barHeight * 2.0F / 3.0F);
        line(graphics, x - 3, oneThird, x, oneThird, color);
        line(graphics, x - 3, twoThirds, x, twoThirds, color);
    }

    /**
     * Maps yaw ranges to letters: 45..134 gives "W", 135..224 "N", 225..314 "E", and the rest
     * (including 315..359 and 0..44) "S".
     */
    private static String cardinal(int heading) {
        if (heading < 315 && heading >= 45) {
            if (heading < 135) {
                return "W";
            }
            if (heading < 225) {
                return "N";
            }
            return "E";
        }
        return "S";
    }

    /**
     * Shows at most one word below the reticle, chosen in priority order: recent damage, then
     * empty food, then food below 5, then sprinting or airborne; when none applies, nothing is
     * drawn.
     */
    private static void drawStatus(GuiGraphicsExtractor graphics, LocalPlayer player, int cx, int cy, int normal, int warning, int alert) {
        if (!PLHConfig.SHOW_STATUS.get()) {
            return;
        }

        Font font = Minecraft.getInstance().font;
        int foodLevel = player.getFoodData().getFoodLevel();
        String status = null;
        int color = normal;

        if (player.hurtTime > 0) {
            status = "DANGER";
            color = alert;
        } else if (foodLevel == 0) {
            status = "CHARGE";
            color = alert;
        } else if (foodLevel < 5) {
            status = "EN LOW";
            color = warning;
        } else if (player.isSprinting() || !player.onGround()) {
            status = "BOOSTER";
        }

        if (status != null) {
            drawText(graphics, font, status, cx, cy + 76, color, 0.75F, Align.CENTER);
        }
    }

    /**
     * Joins projected route points into a polyline that starts at the screen center, with a box
     * and a label at each point. Points that fail to project or lie more than 24 pixels off screen
     * are skipped, so the next drawn point links to the last drawn one, and the labels number only
     * drawn points.
     */
    private static void drawRoutes(GuiGraphicsExtractor graphics, LocalPlayer player, RouteTracker tracker, int width, int height, int color) {
        if (!tracker.isVisible()) {
            return;
        }

        List<Vec3> points = tracker.displayPoints(3);
        int lastX = width / 2;
        int lastY = height / 2;
        Font font = Minecraft.getInstance().font;
        int index = 0;

        Vec3 playerPosition = player.position();
        for (Vec3 point : points) {
            WorldProjection.ScreenPoint projected = WorldProjection.project(point, width, height);
            if (projected == null || !projected.nearScreen(width, height, 24)) {
                continue;
            }

            int x = (int) Math.round(projected.x());
            int y = (int) Math.round(projected.y());
            line(graphics, lastX, lastY, x, y, color);
            box(graphics, x - 4, y - 4, 9, 9, color);
            // Distance is floored to whole blocks from the player's current position, not from the
            // previous waypoint.
            int distance = Mth.floor(playerPosition.distanceTo(point));
            drawText(graphics, font, "ROUTE " + index + "  " + distance + "m", x + 7, y - 4, color, 0.50F, Align.LEFT);
            lastX = x;
            lastY = y;
            index++;
        }
    }

    /**
     * Outlines each entity whose id ReconPulseTracker reports, skipping ids that no longer resolve
     * in the level, non-living entities and dead ones; hostile mobs use the alert color and all
     * others use the marker color.
     */
    private static void drawPulseDetections(GuiGraphicsExtractor graphics, int width, int height) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || !PLHConfig.SHOW_SENSED_BOXES.get()) {
            return;
        }

        int marker = PLHConfig.markerColor();
        int alert = PLHConfig.alertColor();
        float partialTick = WorldProjection.partialTick();
        for (int entityId : ReconPulseTracker.detectedEntityIds()) {
            if (!(minecraft.level.getEntity(entityId) instanceof LivingEntity living) || !living.isAlive()) {
                continue;
            }
            drawSensedBox(graphics, living, width, height, partialTick, living instanceof Enemy ? alert : marker);
        }
    }

    /**
     * Builds an upright box from the projected feet and eye positions, at the frame's partial tick
     * so it follows moving entities smoothly. It is drawn when either point lies within 80 pixels
     * of the screen. Example: feet at y 200 and eyes at y 160 give a box 20 wide and 40 tall
     * starting at y 160.
     */
    private static void drawSensedBox(GuiGraphicsExtractor graphics, LivingEntity entity, int width, int height, float partialTick, int color) {
        Vec3 feetPos = entity.getPosition(partialTick);
        Vec3 headPos = entity.getEyePosition(partialTick);
        WorldProjection.ScreenPoint feet = WorldProjection.project(feetPos, width, height);
        WorldProjection.ScreenPoint head = WorldProjection.project(headPos, width, height);
        if (feet == null || head == null || (!feet.nearScreen(width, height, 80) && !head.nearScreen(width, height, 80))) {
            return;
        }

        // The height spans feet to eyes and is at least 6, and the width is half the height but at
        // least 6.
        int heightPx = Math.max(6, Math.abs((int) Math.round(feet.y() - head.y())));
        int x = (int) Math.round((feet.x() + head.x()) * 0.5D);
        int y = Math.min((int) Math.round(feet.y()), (int) Math.round(head.y()));
        int halfWidth = Math.max(3, heightPx / 4);
        box(graphics, x - halfWidth, y, halfWidth * 2, heightPx, color);
    }

    /**
     * Draws a small body figure inside a 30x42 frame, with each worn armor piece filled in its
     * durability color: helmet rows 5..13, chest and arms 15..25, legs 27..32 and boots 34..39,
     * with a one-row seam at 33. When no slot holds a real armor piece, not even the frame is
     * drawn.
     */
    private static void drawArmorSilhouette(GuiGraphicsExtractor graphics, ItemStack helmet, ItemStack chest, ItemStack leggings, ItemStack boots, int x, int y, int normal, int warning, int alert) {
        int frameWidth = 30;
        int frameHeight = 42;
        int centerX = x + frameWidth / 2;
        int gap = 1;
        int torsoWidth = 9;
        // With a 9 unit torso, the two 4 unit leg columns placed at its edges leave a one-pixel
        // gap between them.
        int torsoLeft = centerX - torsoWidth / 2;
        int torsoRight = torsoLeft + torsoWidth;
        boolean hasHelmet = isArmorPiece(helmet, EquipmentSlot.HEAD);
        boolean hasChest = isArmorPiece(chest, EquipmentSlot.CHEST);
        boolean hasLeggings = isArmorPiece(leggings, EquipmentSlot.LEGS);
        boolean hasBoots = isArmorPiece(boots, EquipmentSlot.FEET);

        if (!hasHelmet && !hasChest && !hasLeggings && !hasBoots) {
            return;
        }

        box(graphics, x, y, frameWidth, frameHeight, normal);

        if (hasHelmet) {
            fillRect(graphics, torsoLeft, y + 5, torsoWidth, 9, armorPieceColor(helmet, EquipmentSlot.HEAD, normal, warning, alert));
        }

        if (hasChest) {
            int chestY = y + 15;
            int chestHeight = 11;
            int armWidth = 4;
            int chestColor = armorPieceColor(chest, EquipmentSlot.CHEST, normal, warning, alert);
            fillRect(graphics, torsoLeft, chestY, torsoWidth, chestHeight, chestColor);
            fillRect(graphics, torsoLeft - gap - armWidth, chestY, armWidth, chestHeight, chestColor);
            fillRect(graphics, torsoRight + gap, chestY, armWidth, chestHeight, chestColor);
        }

        int lowerY = y + 27;
        int legWidth = 4;
        int sectionHeight = 6;
        int seamY = lowerY + sectionHeight;
        int bootY = seamY + 1;
        // The 0 placeholder is never drawn, because each fill and the seam below check the
        // matching flag first.
        int legColor = hasLeggings ? armorPieceColor(leggings, EquipmentSlot.LEGS, normal, warning, alert) : 0;
        int bootColor = hasBoots ? armorPieceColor(boots, EquipmentSlot.FEET, normal, warning, alert) : 0;

        if (hasLeggings) {
            fillRect(graphics, torsoLeft, lowerY, legWidth, sectionHeight, legColor);
            fillRect(graphics, torsoRight - legWidth, lowerY, legWidth, sectionHeight, legColor);
        }

        if (hasBoots) {
            fillRect(graphics, torsoLeft, bootY, legWidth, sectionHeight, bootColor);
            fillRect(graphics, torsoRight - legWidth, bootY, legWidth, sectionHeight, bootColor);
        }

        // The seam row is filled only when both leggings and boots are present, in a color halfway
        // between their two colors; otherwise that row stays empty.
        if (hasLeggings && hasBoots) {
            int seamColor = lerpArgb(legColor, bootColor, 0.5F);
            fillRect(graphics, torsoLeft, seamY, legWidth, 1, seamColor);
            fillRect(graphics, torsoRight - legWidth, seamY, legWidth, 1, seamColor);
        }
    }

    /**
     * Maps durability to a color: full durability is normal, blending toward warning by 50%, then
     * toward alert by 10%, and at or below 10% it is fully alert. Example: 0.75 is halfway between
     * normal and warning, and 0.30 is halfway between warning and alert.
     */
    private static int armorPieceColor(ItemStack stack, EquipmentSlot slot, int normal, int warning, int alert) {
        float durability = remainingDurability(stack, slot);
        if (durability >= 0.50F) {
            float t = (1.0F - durability) / 0.50F;
            return lerpArgb(normal, warning, Mth.clamp(t, 0.0F, 1.0F));
        }
        if (durability > 0.10F) {
            float t = (0.50F - durability) / 0.40F;
            return lerpArgb(warning, alert, Mth.clamp(t, 0.0F, 1.0F));
        }
        return alert;
    }

    /**
     * Returns the remaining fraction of durability, or 0 for anything that is not an armor piece
     * for this slot; the max(1) guard protects the division.
     */
    private static float remainingDurability(ItemStack stack, EquipmentSlot slot) {
        if (!isArmorPiece(stack, slot)) {
            return 0.0F;
        }
        int maxDamage = Math.max(1, stack.getMaxDamage());
        int remaining = Math.max(0, maxDamage - stack.getDamageValue());
        return Mth.clamp(remaining / (float) maxDamage, 0.0F, 1.0F);
    }

    /**
     * Blends each ARGB channel linearly and rounds it. Example: 0xFF00FF00 to 0xFFFF0000 at 0.5
     * gives red 128 and green 128, which is 0xFF808000.
     */
    private static int lerpArgb(int from, int to, float t) {
        t = Mth.clamp(t, 0.0F, 1.0F);
        int a = Math.round(((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * t);
        int r = Math.round(((from >>> 16) & 0xFF) + (((to >>> 16) & 0xFF) - ((from >>> 16) & 0xFF)) * t);
        int g = Math.round(((from >>> 8) & 0xFF) + (((to >>> 8) & 0xFF) - ((from >>> 8) & 0xFF)) * t);
        int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Counts an item only if it is non-empty, damageable, not at full damage, and gives positive
     * armor in the given slot; items worn in a slot without an armor modifier for it are ignored.
     */
    private static boolean isArmorPiece(ItemStack stack, EquipmentSlot slot) {
        return !stack.isEmpty()
            && stack.isDamageableItem()
            && stack.getDamageValue() < stack.getMaxDamage()
            && stack.getAttributeModifiers().compute(Attributes.ARMOR, 0.0D, slot) > 0.0D;
    }

    private static void fillRect(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + height, color);
    }

    /**
     * Draws the first ratio fraction of an arc as straight chords about 4 degrees wide. Example:
     * 145 to 215 at ratio 0.5 gives a span of 35 and 9 chords. A ratio of 0 still draws one point
     * at the start angle.
     */
    private static void drawArc(GuiGraphicsExtractor graphics, int cx, int cy, int radius, double startDeg, double endDeg, float ratio, int color) {
        ratio = Mth.clamp(ratio, 0.0F, 1.0F);
        double span = (endDeg - startDeg) * ratio;
        int segments = Math.max(1, (int) Math.ceil(Math.abs(span) / 4.0D));
        int lastX = cx + (int) Math.round(Math.cos(Math.toRadians(startDeg)) * radius);
        int lastY = cy + (int) Math.round(Math.sin(Math.toRadians(startDeg)) * radius);

        for (int i = 1; i <= segments; i++) {
            double angle = startDeg + span * i / segments;
            int x = cx + (int) Math.round(Math.cos(Math.toRadians(angle)) * radius);
            int y = cy + (int) Math.round(Math.sin(Math.toRadians(angle)) * radius);
            line(graphics, lastX, lastY, x, y, color);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Closes the circle with 72 chords of 5 degrees each, starting and ending at the point to the
     * right of center.
     */
    private static void drawCircle(GuiGraphicsExtractor graphics, int cx, int cy, int radius, int color) {
        int lastX = cx + radius;
        int lastY = cy;
        for (int degree = 5; degree <= 360; degree += 5) {
            double a = Math.toRadians(degree);
            int x = cx + (int) Math.round(Math.cos(a) * radius);
            int y = cy + (int) Math.round(Math.sin(a) * radius);
            line(graphics, lastX, lastY, x, y, color);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Width and height are offsets between corners, so at thickness 1 the outline covers width+1
     * by height+1 pixels.
     */
    private static void box(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int color) {
        line(graphics, x, y, x + width, y, color);
        line(graphics, x + width, y, x + width, y + height, color);
        line(graphics, x + width, y + height, x, y + height, color);
        line(graphics, x, y + height, x, y, color);
    }

    /**
     * Rotates both endpoints when the roll is on, then draws with thickness centered on the path.
     * Horizontal and vertical segments each become one fill; anything else is stepped pixel by
     * pixel. Endpoints are inclusive: thickness 3 covers y-1..y+1, and thickness 2 covers y-1..y.
     */
    private static void line(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int color) {
        if (pitchLadderRollActive) {
            int tx0 = rotatePitchLadderX(x0, y0);
            int ty0 = rotatePitchLadderY(x0, y0);
            int tx1 = rotatePitchLadderX(x1, y1);
            int ty1 = rotatePitchLadderY(x1, y1);
            x0 = tx0;
            y0 = ty0;
            x1 = tx1;
            y1 = ty1;
        }

        int thickness = currentLineThickness;
        int offset = -(thickness / 2);
        // Rotation is applied before this test, so a rolled horizontal rung usually fails it and
        // goes through the stepped path.
        if (y0 == y1) {
            int left = Math.min(x0, x1) + offset;
            int right = Math.max(x0, x1) + offset + thickness;
            graphics.fill(left, y0 + offset, right, y0 + offset + thickness, color);
            return;
        }
        if (x0 == x1) {
            int top = Math.min(y0, y1) + offset;
            int bottom = Math.max(y0, y1) + offset + thickness;
            graphics.fill(x0 + offset, top, x0 + offset + thickness, bottom, color);
            return;
        }

        // Fallback for diagonals and rolled HUD elements.
        int dx = Math.abs(x1 - x0);
        // Integer line stepping for all directions: err tracks the combined x and y error (dy is
        // negative), and each step moves in x, y or both until the exact endpoint is reached, so
        // the loop ends.
        int sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0);
        int sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;

        while (true) {
            // Each step stamps a thickness-sized square, so diagonal strokes keep roughly the same
            // weight as straight ones.
            graphics.fill(x0 + offset, y0 + offset, x0 + offset + thickness, y0 + offset + thickness, color);
            if (x0 == x1 && y0 == y1) {
                break;
            }
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x0 += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y0 += sy;
            }
        }
    }

    /**
     * Standard rotation about the stored center; with screen y growing downward, a positive roll
     * turns points clockwise on screen. Example: at 90 degrees, a point 10 units right of center
     * moves to 10 units below it.
     */
    private static int rotatePitchLadderX(int x, int y) {
        double dx = x - pitchLadderRollCenterX;
        double dy = y - pitchLadderRollCenterY;
        return (int) Math.round(pitchLadderRollCenterX + dx * pitchLadderRollCos - dy * pitchLadderRollSin);
    }

    private static int rotatePitchLadderY(int x, int y) {
        double dx = x - pitchLadderRollCenterX;
        double dy = y - pitchLadderRollCenterY;
        return (int) Math.round(pitchLadderRollCenterY + dx * pitchLadderRollSin + dy * pitchLadderRollCos);
    }

    /**
     * Only the anchor point is rotated, so rolled labels move with the ladder but their glyphs
     * stay upright. The anchor is divided by the render scale so that, after the pose is scaled,
     * the text lands at (x, y) in HUD units. Alignment offsets use unscaled font widths: at scale
     * 0.5, x 100 and width 20, CENTER draws from 190 in font units, which is 95 on screen.
     */
    private static void drawText(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color, float scale, Align align) {
        if (pitchLadderRollActive) {
            int tx = rotatePitchLadderX(x, y);
            int ty = rotatePitchLadderY(x, y);
            x = tx;
            y = ty;
        }

        float renderScale = scaleNumbersWithLineThickness(text, scale);
        graphics.pose().pushMatrix();
        graphics.pose().scale(renderScale, renderScale);
        int scaledX = Math.round(x / renderScale);
        int scaledY = Math.round(y / renderScale);
        int width = font.width(text);
        if (align == Align.CENTER) {
            scaledX -= width / 2;
        }
        if (align == Align.RIGHT) {
            scaledX -= width;
        }
        graphics.text(font, text, scaledX, scaledY, color, false);
        graphics.pose().popMatrix();
    }

    /**
     * Any string containing a digit is enlarged by 12.5% for each thickness unit above 1. Example:
     * thickness 3 turns 0.5 into 0.625 for "HP 20/20", while "DANGER" keeps 0.5.
     */
    private static float scaleNumbersWithLineThickness(String text, float scale) {
        if (currentLineThickness <= 1) {
            return scale;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return scale * (1.0F + (currentLineThickness - 1) * 0.125F);
            }
        }
        return scale;
    }

    /**
     * Sets which point of the text the x coordinate marks: LEFT leaves it as the start, CENTER
     * moves the start back by half the width, and RIGHT by the full width.
     */
    private enum Align {
        LEFT,
        CENTER,
        RIGHT
    }
}
