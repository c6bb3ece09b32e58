/*
 * Runs the game's front-end screens as one state machine keyed by the int field mode. The screens
 * are a music prompt and animated logo, a press-any-key title, the seven-item main menu, settings,
 * difficulty, character and stage pickers, help and about pages, a purchase notice, an intro
 * cut-scene with dialogue, a scrolling staff roll, exit and more-games confirmations, and a pause
 * screen. init must run before the other methods, because it creates the images, strings and
 * window frame they use and picks the first mode from startMode. After that, update advances
 * timers and animations, handleInput reads keys and paint draws the current mode. Most screens use
 * an even mode while interactive and the next odd mode while the outgoing transition plays;
 * onTransitionEnd then makes the deferred switch and starts the incoming transition. The fields
 * selected, confirmed and confirmReady carry choices and readiness between these methods.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.GameCanvas;

/**
 * Scene whose starting screen comes from startMode and whose current screen comes from mode; the
 * even/odd mode pairs are listed in paint.
 */
public final class MenuScreen2 extends Scene {

    /**
     * startMode is read by init and by stage-select input, and onTransitionEnd may rewrite it. In
     * init, 0 starts at the music prompt, 1 at the main menu, 2 at stage select, 3 at the staff
     * roll and 4 at the more-games screen. Any other value leaves mode at 0, for which paint,
     * update and handleInput do nothing.
     */
    public MenuScreen2(GameCanvas root, int mode) {
        super(root);
        this.startMode = mode;
        this.tick = 0;
    }

    /**
     * Deactivating outside the pause screen stops the music and parks the current mode in
     * prevMode, so the mode-48 screen can restore it later. A second deactivation while paused is
     * skipped, so prevMode is never overwritten with 48.
     */
    public final void setActive(boolean active) {
        this.active = active;
        if (!active && this.mode != 48) {
            this.frame = 0;
            GameCanvas.stopBgm();
            this.prevMode = this.mode;
            this.mode = 48;
        }
    }

    /**
     * Only draws; it sets no field of this class. Layout assumes a 240x320 canvas, and most
     * horizontal centring is (240 - width) >> 1. Modes 0, 1, 49 and 50 draw nothing, as do modes
     * missing from the switch.
     */
    public final void paint(Graphics g) {
        switch (mode) {
            case 54:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                // The base logo image logoImages[2] is centred. The three glyph anchors below are
                // fixed offsets from its top-left corner, so they move with it.
                int lx = (240 - logoImages[2].getWidth()) >> 1;
                int ly = (320 - logoImages[2].getHeight()) >> 1;
                int cx1 = lx + 14;
                int cy1 = ly + 77;
                int cx2 = lx + 63;
                int cy2 = ly + 88;
                int cx3 = lx + 115;
                int cy3 = ly + 82;
                g.drawImage(logoImages[2], lx, ly, 0);
                // subPhase 0 shows the glyphs at rest. subPhase 1 lowers them by logoFrame * 4,
                // giving offsets 0, 4, 8 and 12 over the four frames update allows. subPhase 2
                // runs the longer flash and drop-in sequence.
                switch (subPhase) {
                    case 0:
                        g.drawImage(logoImages[0], cx1, cy1, 0);
                        g.drawImage(logoImages[3], cx2, cy2, 0);
                        g.drawImage(logoImages[4], cx3, cy3, 0);
                        break;
                    case 1:
                        g.drawImage(logoImages[0], cx1, cy1 + (logoFrame << 2), 0);
                        g.drawImage(logoImages[3], cx2, cy2 + (logoFrame << 2), 0);
                        g.drawImage(logoImages[4], cx3, cy3 + (logoFrame << 2), 0);
                        break;
                    case 2:
                        // phase cycles 0..7 every eight frames, and each pair of phase values
                        // picks which of images 5, 6 and 7 flash and at which x. The logoFrame
                        // windows (up to 24, 8..48 and 10..30) switch each flash position off at a
                        // different time; for example at frame 40 only the 8..48 flashes remain.
                        int phase = logoFrame % 8;
                        switch (phase) {
                            case 0:
                            case 7:
                                if (logoFrame <= 24) {
                                    g.drawImage(logoImages[5], lx + 62, ly + 70, 0);
                                }
                                if (logoFrame >= 8 && logoFrame <= 48) {
                                    g.drawImage(logoImages[6], lx + 118, ly + 70, 0);
                                }
                                break;
                            case 1:
                            case 2:
                                if (logoFrame >= 10 && logoFrame <= 30) {
                                    g.drawImage(logoImages[7], lx + 10, ly + 70, 0);
                                }
                                if (logoFrame >= 8 && logoFrame <= 48) {
                                    g.drawImage(logoImages[5], lx + 114, ly + 70, 0);
                                }
                                break;
                            case 3:
                            case 4:
                                if (logoFrame >= 10 && logoFrame <= 30) {
                                    g.drawImage(logoImages[6], lx + 15, ly + 70, 0);
                                }
                                if (logoFrame <= 24) {
                                    g.drawImage(logoImages[7], lx + 62, ly + 70, 0);
                                }
                                break;
                            case 5:
                            case 6:
                                if (logoFrame >= 10 && logoFrame <= 30) {
                                    g.drawImage(logoImages[5], lx + 10, ly + 70, 0);
                                }
                                if (logoFrame <= 24) {
                                    g.drawImage(logoImages[6], lx + 66, ly + 70, 0);
                                }
                                if (logoFrame >= 8 && logoFrame <= 48) {
                                    g.drawImage(logoImages[7], lx + 114, ly + 70, 0);
                                }
                                break;
                        }
                        // From frame 25 the anchors move to their final positions. Images 0, 8 and
                        // 9 each drop in over three frames with offsets +10, +5 and -3, then rest
                        // at 0. They start at frames 25, 31 and 49, so image 0 settles at frame 28
                        // and image 9 at frame 52.
                        if (logoFrame >= 25) {
                            cx1 = lx + 11;
                            cy1 = ly + 79;
                            cx2 = lx + 66;
                            cy2 = ly + 77;
                            cx3 = lx + 118;
                            cy3 = ly + 74;
                        }
                        if (logoFrame == 25) {
                            g.drawImage(logoImages[0], cx2, cy2 + 10, 0);
                        } else if (logoFrame == 26) {
                            g.drawImage(logoImages[0], cx2, cy2 + 5, 0);
                        } else if (logoFrame == 27) {
                            g.drawImage(logoImages[0], cx2, cy2 - 3, 0);
                        } else if (logoFrame >= 28) {
                            g.drawImage(logoImages[0], cx2, cy2, 0);
                        }
                        if (logoFrame == 31) {
                            g.drawImage(logoImages[8], cx1, cy1 + 10, 0);
                        } else if (logoFrame == 32) {
                            g.drawImage(logoImages[8], cx1, cy1 + 5, 0);
                        } else if (logoFrame == 33) {
                            g.drawImage(logoImages[8], cx1, cy1 - 3, 0);
                        } else if (logoFrame >= 34) {
                            g.drawImage(logoImages[8], cx1, cy1, 0);
                        }
                        if (logoFrame == 49) {
                            g.drawImage(logoImages[9], cx3, cy3 + 10, 0);
                        } else if (logoFrame == 50) {
                            g.drawImage(logoImages[9], cx3, cy3 + 5, 0);
                        } else if (logoFrame == 51) {
                            g.drawImage(logoImages[9], cx3, cy3 - 3, 0);
                        } else if (logoFrame >= 52) {
                            g.drawImage(logoImages[9], cx3, cy3, 0);
                        }
                        break;
                }
                break;
            case 53:
                // The splash is raised by 30 pixels, then masked with black above y=23 and from
                // y=90 down, so only a band shows behind the centred logo.
                g.drawImage(splashImage, 0, -30, 0);
                g.setColor(0);
                g.fillRect(0, 0, 240, 23);
                g.fillRect(0, 90, 240, 240);
                g.drawImage(logoImages[0], (240 - logoImages[0].getWidth()) >> 1, (320 - logoImages[0].getHeight()) >> 1, 0);
                // The yes/no prompt appears only after update has finished preloading and set
                // confirmReady; handleInput ignores this mode until then.
                if (confirmReady) {
                    g.setFont(GameUtil.font);
                    String q = "是否开启音乐？";
                    // The button row sits 2 pixels above the bottom edge, and the question is
                    // drawn three CJK widths above it. Both buttons use boxImages[2], one at x=2
                    // and one ending at x=238.
                    int qy = 318 - boxImages[2].getHeight();
                    Trigger.drawOutlinedString(q, (240 - GameUtil.font.stringWidth(q)) / 2, qy - GameUtil.cjkCharWidth * 3, 0, 0, 16777215, g);
                    int x2 = 238 - boxImages[2].getWidth();
                    g.drawImage(boxImages[2], 2, qy, 0);
                    g.drawImage(boxImages[2], x2, qy, 0);
                    // cjkCharWidth is used for both a glyph's width and its height when a
                    // single-character label is centred in a button.
                    Trigger.drawOutlinedString("是", 2 + ((boxImages[2].getWidth() - GameUtil.cjkCharWidth) >> 1),
                            qy + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                    Trigger.drawOutlinedString("否", x2 + ((boxImages[2].getWidth() - GameUtil.cjkCharWidth) >> 1),
                            qy + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                }
                break;
            case 0:
            case 1:
            case 49:
            case 50:
                break;
            case 4:
            case 5:
                drawBackground(g);
                // update steps frame through 0, 1, 2 every five ticks while in mode 4, so the
                // prompt is drawn on two of every three steps and blinks. In mode 5 frame no
                // longer advances.
                if (frame == 0 || frame == 1) {
                    g.setFont(GameUtil.font);
                    String press = "按任意键继续";
                    Trigger.drawOutlinedString(press, (240 - GameUtil.cjkCharWidth * press.length()) >> 1, 110, 0, 0, 16777215, g);
                }
                break;
            case 2:
            case 3:
                // The three lines are centred around y=160, one lineHeight apart. The CJK lines
                // are measured as character count times cjkCharWidth, and the Latin line with the
                // font's stringWidth because its glyph widths vary.
                g.drawImage(logoImages[10], 0, 0, 0);
                boxImages[2].getHeight();
                g.setColor(16777215);
                g.setFont(GameUtil.font);
                String moregame = "更多精彩游戏";
                Trigger.drawOutlinedString(moregame, (240 - GameUtil.cjkCharWidth * moregame.length()) >> 1, 160 - GameUtil.lineHeight, 0, 0, 16777215, g);
                String url = "尽在游戏频道";
                Trigger.drawOutlinedString(url, (240 - GameUtil.cjkCharWidth * url.length()) >> 1, 160, 0, 0, 16777215, g);
                String domain = "wap.xjoys.com";
                Trigger.drawOutlinedString(domain, (240 - GameUtil.font.stringWidth(domain)) >> 1, 160 + GameUtil.lineHeight, 0, 0, 16777215, g);
                // Only the two labels are drawn here, with no button images. They appear once
                // update has set confirmReady after a few ticks.
                if (confirmReady) {
                    int ay = 318 - boxImages[2].getHeight();
                    int bx = 238 - boxImages[2].getWidth();
                    int ybase = ay + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1);
                    int labelX = 2 + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1);
                    Trigger.drawOutlinedString("确认", labelX, ybase, 0, 0, 14790400, g);
                    labelX = bx + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1);
                    Trigger.drawOutlinedString("退出", labelX, ybase, 0, 0, 14790400, g);
                }
                break;
            case 6:
            case 7: {
                drawBackground(g);
                g.drawImage(boxImages[0], (240 - boxImages[0].getWidth()) >> 1, 198, 0);
                g.drawImage(boxImages[1], (240 - boxImages[1].getWidth()) >> 1, 231, 0);
                g.drawImage(boxImages[0], (240 - boxImages[0].getWidth()) >> 1, 266, 0);
                // The main menu shows a three-row wheel with the previous, current and next of the
                // seven items, wrapping at both ends. For example, selected 0 gives rows 6, 0 and
                // 1, and selected 6 gives rows 5, 6 and 0.
                int a = selected - 1;
                if (a < 0) {
                    a = 6;
                }
                int c = selected + 1;
                if (c >= 7) {
                    c = 0;
                }
                int colorA = 1737851;
                int colorB = 14790400;
                int colorC = 1737851;
                // Item 2 is tinted 16711680 in whichever row it appears. Otherwise the centre row
                // uses 14790400 and the outer rows 1737851.
                if (a == 2) {
                    colorA = 16711680;
                }
                if (selected == 2) {
                    colorB = 16711680;
                }
                if (c == 2) {
                    colorC = 16711680;
                }
                // Each label is centred by its character count times cjkCharWidth and vertically
                // within a boxImages[0] row.
                Trigger.drawOutlinedString(menuItems[a], (240 - GameUtil.cjkCharWidth * menuItems[a].length()) >> 1,
                        198 + ((boxImages[0].getHeight() - GameUtil.cjkCharWidth) >> 1), 20, 0, colorA, g);
                Trigger.drawOutlinedString(menuItems[selected], (240 - GameUtil.cjkCharWidth * menuItems[selected].length()) >> 1,
                        231 + ((boxImages[0].getHeight() - GameUtil.cjkCharWidth) >> 1), 20, 0, colorB, g);
                Trigger.drawOutlinedString(menuItems[c], (240 - GameUtil.cjkCharWidth * menuItems[c].length()) >> 1,
                        266 + ((boxImages[0].getHeight() - GameUtil.cjkCharWidth) >> 1), 20, 0, colorC, g);
                break;
            }
            case 8:
            case 9: {
                drawBackground(g);
                int colorA2;
                int colorB2;
                // selected 0 is the music row at y=130 and 1 is the auto-fire row at y=220,
                // matching the toggles in handleInput. The focused row gets panel fill 5123226 and
                // text colour 14790400; the other row gets 2232398 and 1737851.
                if (selected == 1) {
                    panel.drawColoredPanel(g, 8, 110, 224, 38, 2232398);
                    panel.drawColoredPanel(g, 8, 200, 224, 38, 5123226);
                    colorA2 = 14790400;
                    colorB2 = 1737851;
                } else {
                    panel.drawColoredPanel(g, 8, 110, 224, 38, 5123226);
                    panel.drawColoredPanel(g, 8, 200, 224, 38, 2232398);
                    colorB2 = 14790400;
                    colorA2 = 1737851;
                }
                // Options sit in 63-pixel columns from x=25, and gx centres a box inside the first
                // column. The marker is drawn under the "on" column (gx+63) or the "off" column
                // (gx+126) to show each setting's value; for example, a 51-wide box gives gx=31,
                // so the marker is at x=94 or x=157.
                int gx = 25 + ((63 - boxImages[2].getWidth()) >> 1);
                if (owner.isMusicEnabled()) {
                    g.drawImage(boxImages[2], gx + 63, 130 - (boxImages[2].getHeight() >> 1), 0);
                } else {
                    g.drawImage(boxImages[2], gx + 126, 130 - (boxImages[2].getHeight() >> 1), 0);
                }
                if (owner.isAutoFireEnabled()) {
                    g.drawImage(boxImages[2], gx + 63, 220 - (boxImages[2].getHeight() >> 1), 0);
                } else {
                    g.drawImage(boxImages[2], gx + 126, 220 - (boxImages[2].getHeight() >> 1), 0);
                }
                // gx is recomputed before each row because drawing a row's labels advances it by
                // 63 twice.
                gx = 25 + ((63 - boxImages[2].getWidth()) >> 1);
                Trigger.drawOutlinedString(settingLabels[0], 40, 130 - (GameUtil.cjkCharWidth >> 1), 20, 0, colorB2, g);
                gx += 63;
                Trigger.drawOutlinedString("开启", gx + ((boxImages[2].getWidth() - 2 * GameUtil.cjkCharWidth) >> 1),
                        130 - (GameUtil.cjkCharWidth >> 1), 20, 0, colorB2, g);
                gx += 63;
                Trigger.drawOutlinedString("关闭", gx + ((boxImages[2].getWidth() - 2 * GameUtil.cjkCharWidth) >> 1),
                        130 - (GameUtil.cjkCharWidth >> 1), 20, 0, colorB2, g);
                gx = 25 + ((63 - boxImages[2].getWidth()) >> 1);
                Trigger.drawOutlinedString(settingLabels[1], 40, 220 - (GameUtil.cjkCharWidth >> 1), 20, 0, colorA2, g);
                gx += 63;
                Trigger.drawOutlinedString("开启", gx + ((boxImages[2].getWidth() - 2 * GameUtil.cjkCharWidth) >> 1),
                        220 - (GameUtil.cjkCharWidth >> 1), 20, 0, colorA2, g);
                gx += 63;
                Trigger.drawOutlinedString("关闭", gx + ((boxImages[2].getWidth() - 2 * GameUtil.cjkCharWidth) >> 1),
                        220 - (GameUtil.cjkCharWidth >> 1), 20, 0, colorA2, g);
                // A single back button sits flush in the bottom-right corner.
                int ox = 240 - boxImages[2].getWidth();
                int oy = 320 - boxImages[2].getHeight();
                g.drawImage(boxImages[2], ox, oy, 0);
                Trigger.drawOutlinedString("返回", ox + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1),
                        oy + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                break;
            }
            case 12:
            case 13: {
                drawBackground(g);
                // boxImages[3] is drawn above four row boxes placed 30 pixels apart from y=168.
                g.drawImage(boxImages[3], (240 - boxImages[3].getWidth()) >> 1, 104, 0);
                g.drawImage(boxImages[0], (240 - boxImages[0].getWidth()) >> 1, 168, 0);
                g.drawImage(boxImages[0], (240 - boxImages[0].getWidth()) >> 1, 168 + 30, 0);
                g.drawImage(boxImages[0], (240 - boxImages[0].getWidth()) >> 1, 168 + 60, 0);
                g.drawImage(boxImages[0], (240 - boxImages[0].getWidth()) >> 1, 168 + 90, 0);
                // The highlight overlays the row at 168 + 30*selected, so selected must stay
                // within 0..3, which handleInput enforces for mode 12.
                g.drawImage(boxImages[1], (240 - boxImages[1].getWidth()) >> 1, 168 + 30 * selected, 0);
                for (int i = 0; i < 4; i++) {
                    if (selected == i) {
                        Trigger.drawOutlinedString(difficultyLabels[selected], (240 - GameUtil.cjkCharWidth * difficultyLabels[selected].length()) >> 1,
                                168 + ((boxImages[0].getHeight() - GameUtil.cjkCharWidth) >> 1) + i * 30, 20, 0, 14790400, g);
                    } else {
                        Trigger.drawOutlinedString(difficultyLabels[i], (240 - GameUtil.cjkCharWidth * difficultyLabels[i].length()) >> 1,
                                168 + ((boxImages[0].getHeight() - GameUtil.cjkCharWidth) >> 1) + i * 30, 20, 0, 1737851, g);
                    }
                }
                int ox = 238 - boxImages[2].getWidth();
                int oy = 318 - boxImages[2].getHeight();
                g.drawImage(boxImages[2], 2, oy, 0);
                g.drawImage(boxImages[2], ox, oy, 0);
                int dy = oy + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1);
                Trigger.drawOutlinedString("确定", 2 + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1), dy, 0, 0, 14790400, g);
                Trigger.drawOutlinedString("返回", ox + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1), dy, 0, 0, 14790400, g);
                break;
            }
            case 26:
            case 27: {
                drawBackground(g);
                // A full-height panel is drawn first, then a 42-pixel header panel over its top.
                // The title has four CJK characters, hence the << 2 in its width.
                panel.drawPanel(g, 2, 5, 300, 2298191);
                panel.drawPanel(g, 2, 5, 42, 2298191);
                Trigger.drawOutlinedString("帮助说明", (240 - (GameUtil.cjkCharWidth << 2)) >> 1, 5 + ((42 - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                // helpLabel is created in onTransitionEnd for mode 7 just before mode 26 is set,
                // so it exists whenever modes 26 and 27 paint.
                helpLabel.draw(g, 17, 68, -1);
                int ox = 240 - boxImages[2].getWidth() - 14;
                int oy = 300 - boxImages[2].getHeight();
                g.drawImage(boxImages[2], ox, oy, 0);
                Trigger.drawOutlinedString("返回", ox + ((boxImages[2].getWidth() - 2 * GameUtil.cjkCharWidth) >> 1),
                        oy + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                break;
            }
            case 28:
            case 29: {
                drawBackground(g);
                panel.drawPanel(g, 2, 5, 300, 2298191);
                panel.drawPanel(g, 2, 5, 42, 2298191);
                Trigger.drawOutlinedString("关于说明", (240 - (GameUtil.cjkCharWidth << 2)) >> 1, 5 + ((42 - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                // creditsLabel is created the same way as helpLabel, when mode 7 routes to mode
                // 28.
                creditsLabel.draw(g, 17, 68, -1);
                int ox = 240 - boxImages[2].getWidth() - 14;
                int oy = 300 - boxImages[2].getHeight();
                g.drawImage(boxImages[2], ox, oy, 0);
                Trigger.drawOutlinedString("返回", ox + ((boxImages[2].getWidth() - 2 * GameUtil.cjkCharWidth) >> 1),
                        oy + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                break;
            }
            case 30:
            case 31: {
                // px and py give the pose position for each character index. selected indexes
                // these arrays and playerImages, so it must stay within 0..3; the images are
                // loaded in onTransitionEnd before mode 30 is entered.
                int[] px = { 0, 48, 102, 163 };
                int[] py = { 115, 114, 110, 105 };
                drawBackground(g);
                g.drawImage(playerImages[selected], px[selected], py[selected], 0);
                int oy = 318 - boxImages[2].getHeight();
                g.drawImage(boxImages[2], 0, oy, 0);
                g.drawImage(boxImages[2], 240 - boxImages[2].getWidth(), oy, 0);
                // The confirm button here is flush left at x=0 rather than inset by 2 like the
                // other screens.
                Trigger.drawOutlinedString("确定", (boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1,
                        oy + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                Trigger.drawOutlinedString("返回", 240 - boxImages[2].getWidth() + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1),
                        oy + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                break;
            }
            case 32:
            case 33: {
                g.setColor(4277289);
                g.fillRect(0, 0, 240, 320);
                panel.drawPanel(g, 2, 12, 38, 2369048);
                panel.drawPanel(g, 2, 72, 118, 2369048);
                panel.drawPanel(g, 2, 210, 64, 2369048);
                // The title is centred using a fixed width of eight CJK characters (cjkCharWidth
                // << 3), not the measured width of the label and stageName.
                Trigger.drawOutlinedString("关卡名称:" + stageName, (240 - (GameUtil.cjkCharWidth << 3)) >> 1,
                        12 + ((38 - GameUtil.cjkCharWidth) >> 1), 0, 0, 14790400, g);
                stageLabel.draw(g, 17, 220, -1);
                // stageImages is indexed by owner.getStage(), so the stage must be within 0..4 to
                // match the five images init loads.
                g.drawImage(stageImages[owner.getStage()], (240 - stageImages[owner.getStage()].getWidth()) >> 1,
                        72 + ((118 - stageImages[owner.getStage()].getHeight()) >> 1), 0);
                int ox = 238 - boxImages[2].getWidth();
                int oy2 = 318 - boxImages[2].getHeight();
                g.drawImage(boxImages[2], 2, oy2, 0);
                g.drawImage(boxImages[2], ox, oy2, 0);
                int oy = oy2 + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1);
                Trigger.drawOutlinedString("进入", 2 + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1), oy, 0, 0, 14790400, g);
                Trigger.drawOutlinedString("返回", ox + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1), oy, 0, 0, 14790400, g);
                break;
            }
            case 55: {
                drawBackground(g);
                // Shown when continue is chosen with no saved game. Any key release in handleInput
                // returns to the menu.
                panel.drawPanel(g, 0, 160, 45, 0);
                String t = "没有存档";
                Trigger.drawOutlinedString(t, (240 - (GameUtil.cjkCharWidth << 2)) >> 1, 170, 0, 0, 16777215, g);
                break;
            }
            case 42:
            case 43:
                // Intro cut-scene: the map layer, two fixed markers, then four cloud animations.
                // A, C and D bob by cloudSteps[cloudPhase] at bgY, while B stays at bgY2, which
                // was fixed at 53 below the starting bgY.
                drawMapLayer(g);
                g.drawImage(opImages[8], markerAX, 130, 0);
                g.drawImage(opImages[9], markerBX, 155, 0);
                cloudA.draw(g, bgX, bgY + cloudSteps[cloudPhase], false, false);
                cloudB.draw(g, bgX, bgY2, false, false);
                cloudC.draw(g, bgX, bgY + cloudSteps[cloudPhase], false, false);
                cloudD.draw(g, bgX, bgY + cloudSteps[cloudPhase], false, false);
                switch (subPhase) {
                    case 2:
                        // In subPhase 2, update steps sideLeftX down by 5 from 100 to 75. Each
                        // value selects an animImages frame (0 to 4), and 75 shows frame 0 again;
                        // the bonus images appear only at 75.
                        switch (sideLeftX) {
                            case 100:
                                g.drawImage(animImages[0], sideLeftX, sideLeftY, 0);
                                g.drawImage(animImages[0], sideRightX, sideRightY, 0);
                                break;
                            case 95:
                                g.drawImage(animImages[1], sideLeftX, sideLeftY, 0);
                                g.drawImage(animImages[1], sideRightX, sideRightY, 0);
                                break;
                            case 90:
                                g.drawImage(animImages[2], sideLeftX, sideLeftY, 0);
                                g.drawImage(animImages[2], sideRightX, sideRightY, 0);
                                break;
                            case 85:
                                g.drawImage(animImages[3], sideLeftX, sideLeftY, 0);
                                g.drawImage(animImages[3], sideRightX, sideRightY, 0);
                                break;
                            case 80:
                                g.drawImage(animImages[4], sideLeftX, sideLeftY, 0);
                                g.drawImage(animImages[4], sideRightX, sideRightY, 0);
                                break;
                            case 75:
                                g.drawImage(animImages[0], sideLeftX, sideLeftY, 0);
                                g.drawImage(animImages[0], sideRightX, sideRightY, 0);
                                break;
                        }
                        if (sideLeftX == 75) {
                            g.drawImage(opImages[13], bonusLeftX, 170, 0);
                            g.drawImage(opImages[12], bonusRightX, 170, 0);
                        }
                        break;
                    case 0:
                    case 1:
                        break;
                    case 4:
                        // Once the opening has finished, the side and bonus images are drawn at
                        // their stored positions instead of the animation frames.
                        g.drawImage(opImages[11], sideLeftX, sideLeftY, 0);
                        g.drawImage(opImages[10], sideRightX, sideRightY, 0);
                        g.drawImage(opImages[13], bonusLeftX, bonusLeftY, 0);
                        g.drawImage(opImages[12], bonusRightX, bonusRightY, 0);
                        break;
                    case 3:
                        g.drawImage(opImages[11], sideLeftX, sideLeftY, 0);
                        g.drawImage(opImages[10], sideRightX, sideRightY, 0);
                        g.drawImage(opImages[13], bonusLeftX, bonusLeftY, 0);
                        g.drawImage(opImages[12], bonusRightX, bonusRightY, 0);
                        g.setFont(GameUtil.font);
                        // Dialogue is drawn only after the panel has finished growing. Each
                        // dialogIndex picks a portrait and a side; index 3 puts the character's
                        // portrait on the left and moves the panel to x=55 and the text to x=68.
                        if (panel.finished) {
                            switch (dialogIndex) {
                                case 0:
                                    g.drawImage(headImages[1], 240 - headImages[1].getWidth(), 320 - headImages[1].getHeight(), 0);
                                    // The panel's height is two CJK widths plus 20, the same
                                    // height the dialogTexts layouts were built with in
                                    // onTransitionEnd.
                                    panel.drawColoredPanel(g, 0, 320 - headImages[1].getHeight() + 12, 240 - headImages[1].getWidth(), GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 0);
                                    dialogTexts[0].draw(g, 12, (320 - headImages[1].getHeight()) + 20, -1);
                                    break;
                                case 1:
                                    g.drawImage(headImages[0], 240 - headImages[0].getWidth(), 320 - headImages[0].getHeight(), 0);
                                    panel.drawColoredPanel(g, 0, 320 - headImages[1].getHeight() + 12, 240 - headImages[1].getWidth(), GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 0);
                                    dialogTexts[1].draw(g, 12, (320 - headImages[1].getHeight()) + 20, -1);
                                    break;
                                case 2:
                                    g.drawImage(headImages[1], 240 - headImages[1].getWidth(), 320 - headImages[1].getHeight(), 0);
                                    panel.drawColoredPanel(g, 0, 320 - headImages[1].getHeight() + 12, 240 - headImages[1].getWidth(), GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 0);
                                    dialogTexts[2].draw(g, 12, (320 - headImages[1].getHeight()) + 20, -1);
                                    break;
                                case 3:
                                    g.drawImage(headImages[2], 0, 320 - headImages[2].getHeight(), 0);
                                    panel.drawColoredPanel(g, 55, 320 - headImages[1].getHeight() + 12, 240 - headImages[1].getWidth(), GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 0);
                                    dialogTexts[3].draw(g, 68, (320 - headImages[1].getHeight()) + 20, -1);
                                    break;
                                case 4:
                                    g.drawImage(headImages[1], 240 - headImages[1].getWidth(), 320 - headImages[1].getHeight(), 0);
                                    panel.drawColoredPanel(g, 0, 320 - headImages[1].getHeight() + 12, 240 - headImages[1].getWidth(), GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 0);
                                    dialogTexts[4].draw(g, 12, (320 - headImages[1].getHeight()) + 20, -1);
                                    break;
                            }
                        }
                        break;
                }
                break;
            case 51:
            case 52: {
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                boxImages[2].getHeight();
                g.setColor(16777215);
                g.setFont(GameUtil.font);
                // selected still holds the main-menu item that led here: 2 shows the two-line
                // network-and-exit question, and 6 shows the exit confirmation.
                if (selected == 2) {
                    Trigger.drawOutlinedString("连接网络", (240 - GameUtil.font.stringWidth("连接网络")) / 2, 160 - GameUtil.lineHeight, 0, 0, 16777215, g);
                    Trigger.drawOutlinedString("并退出游戏?", (240 - GameUtil.font.stringWidth("并退出游戏?")) / 2, 160, 0, 0, 16777215, g);
                } else if (selected == 6) {
                    Trigger.drawOutlinedString("确认退出", (240 - GameUtil.font.stringWidth("确认退出")) / 2, 160, 0, 0, 16777215, g);
                }
                int ay = 318 - boxImages[2].getHeight();
                if (confirmReady) {
                    int bx = 238 - boxImages[2].getWidth();
                    int ybase = ay + ((boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1);
                    // The left label is '否' and the right label is '是'. Which key confirms and
                    // which returns is decided in handleInput for mode 51.
                    int labelX = 2 + ((boxImages[2].getWidth() - GameUtil.cjkCharWidth) >> 1);
                    Trigger.drawOutlinedString("否", labelX, ybase, 0, 0, 14790400, g);
                    labelX = bx + ((boxImages[2].getWidth() - GameUtil.cjkCharWidth) >> 1);
                    Trigger.drawOutlinedString("是", labelX, ybase, 0, 0, 14790400, g);
                }
                break;
            }
            case 44: {
                drawBackground(g);
                g.setFont(GameUtil.font);
                // The payment notice is drawn in a dark panel nearly the size of the screen, with
                // the confirm and back buttons below it.
                panel.drawColoredPanel(g, 8, 20, 224, 252, 0);
                paymentLabel.draw(g, 22, 28, -1);
                int ox = 238 - boxImages[2].getWidth();
                int oy = 318 - boxImages[2].getHeight();
                g.drawImage(boxImages[2], 2, oy, 0);
                g.drawImage(boxImages[2], ox, oy, 0);
                oy += (boxImages[2].getHeight() - GameUtil.cjkCharWidth) >> 1;
                Trigger.drawOutlinedString("确定", 2 + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1), oy, 0, 0, 14790400, g);
                Trigger.drawOutlinedString("返回", ox + ((boxImages[2].getWidth() - (GameUtil.cjkCharWidth << 1)) >> 1), oy, 0, 0, 14790400, g);
                break;
            }
            case 45:
                drawBackground(g);
                break;
            case 47:
                // Staff-roll backdrop. Floors of the current map are drawn only if their slot
                // index is below 144 and they sit at y<=160. Mirrored floors use drawRegion with
                // transform 2, the MIDP Sprite TRANS_MIRROR value.
                if (spriteMap != null) {
                    int count = spriteMap.getFloorCount();
                    for (int i = 0; i < count; i++) {
                        Record r = spriteMap.getFloors()[i];
                        if (r.imageId - ScrollingMap.firstImageIds[mapIndex] < 144) {
                            Image img = mapImages[r.imageId - ScrollingMap.firstImageIds[mapIndex]];
                            if (img != null && r.y <= 160) {
                                if (r.mirrored) {
                                    g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, r.x, r.y, 0);
                                } else {
                                    g.drawImage(img, r.x, r.y, 0);
                                }
                            }
                        }
                    }
                }
                // While introState is 0 or 1, a 15x20 grid of white squares of side introStep
                // covers each 16-pixel cell of the 240x320 screen. Growing introStep to 16 whites
                // out the screen, and shrinking it back to 0 reveals the next map.
                if (introState != 2) {
                    g.setColor(16777215);
                    for (int i = 0; i < 15; i++) {
                        for (int j = 0; j < 20; j++) {
                            g.fillRect(i << 4, j << 4, introStep, introStep);
                        }
                    }
                }
                // All three clouds share introX and the same bob offset, so they scroll as one
                // group.
                cloudA.draw(g, introX, 110 + cloudSteps[cloudPhase], false, false);
                cloudC.draw(g, introX, 110 + cloudSteps[cloudPhase], false, false);
                cloudD.draw(g, introX, 110 + cloudSteps[cloudPhase], false, false);
                // Black bars keep only the band from y=10 to y=130, leaving the lower area for the
                // credits text.
                g.setColor(0);
                g.fillRect(0, 0, 240, 10);
                g.fillRect(0, 130, 240, 320);
                // On page 0, the first pair of staff lines is drawn as one ship carrying two
                // lines, and later pairs as two ships with one line each. Text is drawn only while
                // shipState is 2, after the ships have stopped.
                if (creditsPage == 0) {
                    if (staffLineIndex == 0) {
                        g.drawImage(shadowImage, ship1X, 200, 0);
                        sprite1.draw(g, ship1X + 25, 215, false, false);
                        if (shipState == 2) {
                            g.setColor(16777215);
                            g.setFont(GameUtil.font);
                            g.drawString(staffLines[0], 80, 235, 0);
                            g.drawString(staffLines[1], 80, 255, 0);
                        }
                    } else {
                        g.drawImage(shadowImage, ship1X, 155, 0);
                        g.drawImage(shadowImage, ship2X, 250, 0);
                        sprite1.draw(g, ship1X + 25, 170, false, false);
                        sprite2.draw(g, ship2X + 25, 265, false, false);
                        if (shipState == 2) {
                            g.setColor(16777215);
                            g.setFont(GameUtil.font);
                            g.drawString(staffLines[staffLineIndex], 38, 170, 0);
                            g.drawString(staffLines[staffLineIndex + 1], ship2X + 60, 265, 0);
                        }
                    }
                } else if (creditsPage == 1) {
                    g.setColor(16777215);
                    g.setFont(GameUtil.font);
                    // Page 1 shows the three dedication lines, staffLines 12 to 14, at fixed
                    // positions.
                    g.drawString(staffLines[12], 48, 210, 0);
                    g.drawString(staffLines[13], 48, 230, 0);
                    g.drawString(staffLines[14], 48, 250, 0);
                } else if (creditsPage == 2) {
                    g.setFont(GameUtil.font);
                    String msg = staffLines[15];
                    // The last line is Latin text, so it is centred by asciiWidth per character.
                    int msgX = (240 - GameUtil.asciiWidth * msg.length()) / 2;
                    g.setColor(16777215);
                    g.drawString(msg, msgX, 230, 0);
                }
                break;
            case 48:
                // The pause screen clears to black and shows a single prompt. handleInput leaves
                // it only when the scene is active again.
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setFont(GameUtil.font);
                String text = "按任意键继续";
                Trigger.drawOutlinedString(text, (240 - GameUtil.cjkCharWidth * text.length()) >> 1, 170, 0, 0, 16777215, g);
                break;
        }
    }

    /**
     * Advances per-tick timers for the current mode. Modes with no branch here, such as 5, 7, 12
     * and 30, stay frozen while their transition plays. Several modes count waitTimer up before
     * setting confirmReady, which gates both their buttons in paint and their input in
     * handleInput.
     */
    public final void update() {
        if (mode == 53) {
            if (confirmReady) {
                return;
            }
            // Preloading is spread over ticks 1 and 2 so no single update does all of it. On tick
            // 4 the prompt becomes answerable, and waitTimer goes back to 0 for the next screen
            // that uses it.
            waitTimer++;
            if (waitTimer == 1) {
                AnimImages.getBuildingImage(0);
                AnimImages.getBuildingImage(1);
                AnimImages.getBuildingImage(2);
                AnimImages.getBuildingImage(3);
                AnimImages.getBuildingImage(4);
                AnimImages.getBuildingImage(5);
                AnimImages.getBuildingImage(6);
            } else if (waitTimer == 2) {
                for (int i4 = 300; i4 < 349; i4++) {
                    AnimImages.loadAnimImage(i4);
                }
            }
            if (waitTimer >= 4) {
                confirmReady = true;
                waitTimer = 0;
                return;
            }
            return;
        } else if (mode == 54) {
            // subPhase 0 lasts 10 updates and preloads building and animation images on frames 2
            // and 3. subPhase 1 lasts 4 updates. subPhase 2 runs to frame 59, loading four more
            // animation image groups on frames 55 to 58.
            switch (subPhase) {
                case 0:
                    logoFrame++;
                    if (logoFrame == 2) {
                        AnimImages.getBuildingImage(7);
                        AnimImages.getBuildingImage(12);
                        AnimImages.getBuildingImage(13);
                        AnimImages.getBuildingImage(15);
                        AnimImages.getBuildingImage(16);
                        AnimImages.getBuildingImage(17);
                        AnimImages.getBuildingImage(18);
                    } else if (logoFrame == 3) {
                        for (int i4 = 1200; i4 < 1212; i4++) {
                            AnimImages.loadAnimImage(i4);
                        }
                    }
                    if (logoFrame >= 10) {
                        logoFrame = 0;
                        subPhase = 1;
                        return;
                    }
                    return;
                case 1:
                    logoFrame++;
                    if (logoFrame >= 4) {
                        logoFrame = 0;
                        subPhase = 2;
                        return;
                    }
                    return;
                case 2:
                    logoFrame++;
                    switch (logoFrame) {
                        case 55:
                            for (int i4 = 900; i4 < 914; i4++) {
                                AnimImages.loadAnimImage(i4);
                            }
                            break;
                        case 56:
                            for (int i4 = 0; i4 < 16; i4++) {
                                AnimImages.loadAnimImage(i4);
                            }
                            break;
                        case 57:
                            for (int i4 = 200; i4 < 203; i4++) {
                                AnimImages.loadAnimImage(i4);
                            }
                            break;
                        case 58:
                            for (int i4 = 700; i4 < 704; i4++) {
                                AnimImages.loadAnimImage(i4);
                            }
                            break;
                        default:
                            break;
                    }
                    // Mode 54 is reached only from the music prompt, so the choice made there is
                    // applied here as the title screen (mode 4) appears.
                    if (logoFrame >= 59) {
                        logoFrame = 0;
                        if (owner.isMusicEnabled()) {
                            owner.playMusic(0);
                        } else {
                            owner.stopMusic();
                        }
                        mode = 4;
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else if (mode != 49 && mode != 50) {
            if (mode == 0 || mode == 1) {
                return;
            }
            // onTransitionEnd only tests counter for non-zero; init sets it to 1 and it rises
            // every update on the title.
            if (mode == 4) {
                tick++;
                counter++;
                // tick wraps at 5 and frame at 3, so frame changes every fifth update.
                if (tick >= 5) {
                    tick = 0;
                    frame++;
                    if (frame >= 3) {
                        frame = 0;
                        return;
                    }
                    return;
                }
            } else if (mode == 6) {
                // The menu accepts confirm keys from the third update after confirmReady was
                // cleared on arrival.
                if (confirmReady) {
                    return;
                }
                waitTimer++;
                if (waitTimer > 2) {
                    confirmReady = true;
                    waitTimer = 0;
                    return;
                }
                return;
            } else if (mode == 8) {
                panel.grow();
                return;
            } else if (mode == 51) {
                if (confirmReady) {
                    return;
                }
                waitTimer++;
                // Modes 51 and 2 wait four updates before their answers are accepted.
                if (waitTimer > 3) {
                    confirmReady = true;
                    waitTimer = 0;
                    return;
                }
                return;
            } else if (mode == 2) {
                if (confirmReady) {
                    return;
                }
                waitTimer++;
                if (waitTimer > 3) {
                    confirmReady = true;
                    waitTimer = 0;
                    return;
                }
                return;
            } else if (mode == 26) {
                helpLabel.advance();
                return;
            } else if (mode == 28 || mode == 30 || mode == 32) {
                return;
            } else {
                // Intro steps. subPhase 0 slides the scene right 5 pixels per update until bgX
                // passes 120, which takes 57 updates from -160. subPhase 1 lowers the clouds 2
                // pixels per update until bgY reaches 150 plus cloudA's height. subPhase 2 opens
                // the side images and drops the bonus images, 3 runs the dialogue, and 4 starts
                // the game.
                if (mode == 42) {
                    tick++;
                    // cloudPhase wraps at 8, the length of cloudSteps.
                    cloudPhase++;
                    if (cloudPhase >= 8) {
                        cloudPhase = 0;
                    }
                    cloudA.advance();
                    cloudB.advance();
                    cloudC.advance();
                    cloudD.advance();
                    switch (subPhase) {
                        case 0:
                            bgX += 5;
                            if (bgX > 120) {
                                subPhase = 1;
                                return;
                            }
                            return;
                        case 1:
                            if (bgY < 150 + cloudA.getHeight()) {
                                bgY += 2;
                                return;
                            }
                            // Both side images are placed at y=170 before subPhase 2 starts, the
                            // same line at which the falling bonus images are clamped.
                            sideRightY = 170;
                            sideLeftY = 170;
                            subPhase = 2;
                            return;
                        case 2:
                            // sideLeftX moves left 5 pixels per update through 100..80 and stops
                            // at 75, while sideRightX moves right by the same amount. Starting
                            // from 100 and 125, they end at 75 and 150.
                            switch (sideLeftX) {
                                case 100:
                                    sideLeftX -= 5;
                                    sideRightX += 5;
                                    break;
                                case 95:
                                    sideLeftX -= 5;
                                    sideRightX += 5;
                                    break;
                                case 90:
                                    sideLeftX -= 5;
                                    sideRightX += 5;
                                    break;
                                case 85:
                                    sideLeftX -= 5;
                                    sideRightX += 5;
                                    break;
                                case 80:
                                    sideLeftX -= 5;
                                    sideRightX += 5;
                                    break;
                            }
                            // The bonus images fall 5 pixels per update and clamp to y=170. The
                            // update that pushes bonusRightY past 170 ends the phase and records
                            // dialogStart. It also sets delay to -1, which the delay <= 0 test in
                            // handleInput treats as expired.
                            bonusLeftY += 5;
                            bonusRightY += 5;
                            if (bonusRightY > 170) {
                                bonusLeftY = 170;
                                bonusRightY = 170;
                                subPhase = 3;
                                dialogStart = tick;
                                delay = -1;
                                panel.setOriginX(-5);
                                return;
                            }
                            return;
                        case 3:
                            // Once duration*3/2 updates have passed since dialogStart (135 with
                            // the duration of 90 set in onTransitionEnd), the scene drifts right 2
                            // pixels per update. Separately, the clouds rise 2 pixels per update
                            // until bgY drops below 150.
                            if (tick >= dialogStart + ((duration * 3) / 2)) {
                                bgX += 2;
                            }
                            if (bgY >= 150) {
                                bgY -= 2;
                            }
                            if (delay > 0) {
                                delay--;
                            }
                            // Until the dialogue panel finishes growing, only the panel animates.
                            // After that the current dialogue layout advances each update.
                            if (panel.finished) {
                                dialogTexts[dialogIndex].advance();
                                return;
                            } else {
                                panel.grow();
                                return;
                            }
                        // handleInput sets subPhase 4 after the fifth dialogue. The layouts are
                        // released and the game starts as a new game.
                        case 4:
                            dialogTexts = null;
                            confirmed = true;
                            tick = 0;
                            owner.setNewGame(true);
                            owner.enterGame();
                            return;
                        default:
                            return;
                    }
                } else if (mode == 44) {
                    panel.grow();
                    return;
                } else if (mode == 47) {
                    // introState 0 grows the wipe one pixel per update up to 16, then swaps in the
                    // next of five maps, with mapIndex cycling 0..4. State 1 shrinks the wipe to
                    // 0. State 2 scrolls the clouds right until introX passes 440, then restarts
                    // the wipe with the clouds back at -100.
                    switch (introState) {
                        case 0:
                            introStep++;
                            if (introStep > 16) {
                                introStep = 16;
                                introState = 1;
                                mapIndex++;
                                if (mapIndex > 4) {
                                    mapIndex = 0;
                                }
                                // The old map and image array are cleared and System.gc is
                                // requested before the next map's images are loaded.
                                spriteMap = null;
                                mapImages = null;
                                System.gc();
                                // The TileMap index is mapIndex << 1, so maps 0..4 use TileMap
                                // indices 0, 2, 4, 6 and 8.
                                spriteMap = new TileMap(mapIndex << 1);
                                spriteMap.loadFloors();
                                mapImages = new Image[ScrollingMap.imageCounts[mapIndex]];
                                // Slots are indexed by image id minus the map's first id. For
                                // example, with a first id of 10 and a count of 3, /mapimg/10.png
                                // to /mapimg/12.png fill slots 0 to 2.
                                for (int i4 = ScrollingMap.firstImageIds[mapIndex]; i4 < ScrollingMap.imageCounts[mapIndex] + ScrollingMap.firstImageIds[mapIndex]; i4++) {
                                    if (mapImages[i4 - ScrollingMap.firstImageIds[mapIndex]] == null) {
                                        mapImages[i4 - ScrollingMap.firstImageIds[mapIndex]] = GameUtil.loadImage(new StringBuffer().append("/mapimg/").append(i4).append(".png").toString());
                                    }
                                }
                                break;
                            }
                            break;
                        case 1:
                            introStep--;
                            if (introStep < 0) {
                                introStep = 0;
                                introState = 2;
                                break;
                            }
                            break;
                        case 2:
                            cloudA.advance();
                            cloudC.advance();
                            cloudD.advance();
                            cloudPhase++;
                            if (cloudPhase >= 8) {
                                cloudPhase = 0;
                            }
                            introX++;
                            if (introX > 440) {
                                introX = -100;
                                introState = 0;
                                break;
                            }
                            break;
                    }
                    // creditsPage 0 cycles the ships. State 0 slides ship 1 left to -132 and ship
                    // 2 right to 320, then moves on. State 1 slides them back 12 pixels per
                    // update, to 113 and 75. State 2 holds for 121 updates while the names show.
                    if (creditsPage == 0) {
                        switch (shipState) {
                            case 0:
                                ship1X -= 4;
                                if (ship1X < -132) {
                                    ship1X = -132;
                                }
                                ship2X += 4;
                                if (ship2X > 320) {
                                    ship2X = 320;
                                    shipState = 1;
                                    // The remainder of nextInt keeps its sign, so Math.abs maps it
                                    // to 0..18; sprite1 then holds that single frame. sprite2 gets
                                    // one frame from 0..62.
                                    int i4 = Math.abs(GameUtil.random.nextInt() % 19);
                                    sprite1.setRange(i4, i4);
                                    sprite1.play(true);
                                    i4 = Math.abs(GameUtil.random.nextInt() % 63);
                                    sprite2.setRange(i4, i4);
                                    sprite2.play(true);
                                    staffLineIndex += 2;
                                    if (staffLineIndex >= 12) {
                                        creditsPage = 1;
                                    }
                                }
                                break;
                            case 1:
                                ship1X += 12;
                                if (ship1X > 113) {
                                    ship1X = 113;
                                }
                                ship2X -= 12;
                                if (ship2X < 75) {
                                    ship2X = 75;
                                    shipState = 2;
                                }
                                break;
                            case 2:
                                stateTimer++;
                                if (stateTimer > 120) {
                                    stateTimer = 0;
                                    shipState = 0;
                                    break;
                                }
                                break;
                        }
                        sprite1.advance();
                        sprite2.advance();
                        return;
                    }
                    // Page 1 lasts 381 updates and page 2 lasts 181. After that the music stops
                    // and the scene returns to the music prompt (mode 53).
                    if (creditsPage == 1) {
                        stateTimer++;
                        if (stateTimer > 380) {
                            stateTimer = 0;
                            creditsPage = 2;
                            return;
                        }
                        return;
                    } else if (creditsPage == 2) {
                        stateTimer++;
                        if (stateTimer > 180) {
                            stateTimer = 0;
                            owner.stopMusic();
                            mode = 53;
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Runs when a screen transition completes; init calls listenForTransitionEnd first. Keys are
     * reset through the owner before any routing. For an odd mode it makes the switch chosen in
     * handleInput and usually starts the incoming transition with startTransition(2, false). For
     * an even mode it only clears confirmed or prepares assets.
     */
    public final void onTransitionEnd() {
        owner.resetKeys();
        switch (mode) {
            case 0:
                mode = 1;
                return;
            case 2:
                return;
            case 3:
                owner.stop();
                return;
            case 4:
                return;
            case 5:
                // With counter non-zero (init sets 1 and the title adds to it), leaving the title
                // goes to the menu with the wheel at 'new game'. The incoming transition starts
                // either way.
                if (counter != 0) {
                    mode = 6;
                    frame = 0;
                    selected = 0;
                }
                owner.startTransition(2, false);
                return;
            // Arriving at the menu clears confirmReady, so update re-arms it after three ticks,
            // and the music setting is applied again.
            case 6:
                confirmed = false;
                confirmReady = false;
                if (owner.isMusicEnabled()) {
                    owner.playMusic(0);
                    return;
                }
                owner.stopMusic();
                return;
            case 7: {
                // Routes the chosen menu item: 0 to difficulty (creating cloudA for the later
                // intro), 2 and 6 to the mode-51 confirmation, 3 to settings, 4 to help and 5 to
                // about. Item 1 never arrives here, because handleInput handles 'continue' without
                // a transition.
                switch (selected) {
                    case 0:
                        if (cloudA == null) {
                            cloudA = new Animation(new AnimationData(11));
                            cloudA.setRange(0, 0);
                            cloudA.play(true);
                        }
                        mode = 12;
                        selected = 1;
                        break;
                    case 2:
                        mode = 51;
                        break;
                    case 3:
                        mode = 8;
                        selected = 0;
                        // The settings window is reset to 190 wide and one CJK width plus 18 tall.
                        panel.reset(0, 0, 190, GameUtil.cjkCharWidth + 18);
                        break;
                    case 4:
                        mode = 26;
                        if (helpLabel == null) {
                            // Help and about layouts are built once, 200 by 220 pixels, and kept
                            // for later visits.
                            helpLabel = new TextLayout(helpText, 200, 220, 16777215);
                            helpLabel.setMode(1);
                        }
                        selected = 0;
                        break;
                    case 5:
                        mode = 28;
                        if (creditsLabel == null) {
                            creditsLabel = new TextLayout(creditsText, 200, 220, 16777215);
                            creditsLabel.setMode(1);
                        }
                        selected = 0;
                        break;
                    case 6:
                        mode = 51;
                        break;
                }
                confirmReady = false;
                owner.startTransition(2, false);
                return;
            }
            case 8:
                confirmed = false;
                return;
            case 9:
                owner.startTransition(2, false);
                // confirmed is set only by the back key in settings, so leaving settings returns
                // to the menu with item 3 centred.
                if (confirmed) {
                    mode = 6;
                    frame = 0;
                    selected = 3;
                    return;
                }
                return;
            case 12:
                // cloudB is created on entering difficulty select, so it exists before mode 42
                // draws it. confirmed is cleared so only this screen's back key can set it.
                if (cloudB == null) {
                    cloudB = new Animation(new AnimationData(11));
                    cloudB.setRange(1, 1);
                    cloudB.play(true);
                }
                confirmed = false;
                return;
            case 13:
                // Back returns to the menu with 'new game' centred. A chosen difficulty moves on
                // to character select after the remaining clouds and the four player images are
                // prepared.
                if (confirmed) {
                    mode = 6;
                    selected = 0;
                    owner.startTransition(2, false);
                    return;
                }
                if (cloudC == null) {
                    cloudC = new Animation(new AnimationData(11));
                    cloudC.setRange(2, 4);
                    cloudC.play(true);
                }
                if (cloudD == null) {
                    cloudD = new Animation(new AnimationData(11));
                    cloudD.setRange(5, 6);
                    cloudD.play(true);
                }
                if (playerImages == null) {
                    playerImages = new Image[4];
                    for (int i2 = 0; i2 < 4; i2++) {
                        playerImages[i2] = GameUtil.loadImage(new StringBuffer().append("/splash/player/").append(i2).append(".png").toString());
                    }
                }
                mode = 30;
                selected = 0;
                owner.startTransition(2, false);
                return;
            case 18:
                return;
            case 19:
                if (confirmed) {
                    owner.startTransition(2, false);
                    mode = 6;
                    selected = 2;
                    frame = 0;
                    return;
                }
                owner.startTransition(2, false);
                selected = 0;
                frame = 0;
                return;
            case 26:
                confirmed = false;
                return;
            case 27:
                // Back from help or about returns to the menu with that item, 4 or 5, centred.
                if (confirmed) {
                    mode = 6;
                    frame = 0;
                    selected = 4;
                }
                owner.startTransition(2, false);
                return;
            case 28:
                confirmed = false;
                return;
            case 29:
                if (confirmed) {
                    mode = 6;
                    frame = 0;
                    selected = 5;
                }
                owner.startTransition(2, false);
                return;
            case 30:
                confirmed = false;
                return;
            case 31:
                // Back returns to difficulty select with selected reset to 1. Otherwise the
                // character stored by setCharacter is used below, and every intro asset is loaded
                // before mode 42.
                if (confirmed) {
                    frame = 0;
                    selected = 1;
                    mode = 12;
                    owner.startTransition(2, false);
                    return;
                }
                // Slots 10 to 13 load /animimg/0/0.png instead of a /splash/op/ file; paint uses
                // them as the side and bonus images.
                opImages = new Image[14];
                for (int i3 = 0; i3 < 14; i3++) {
                    if (i3 != 10 && i3 != 11 && i3 != 12 && i3 != 13) {
                        opImages[i3] = GameUtil.loadImage(new StringBuffer().append("/splash/op/").append(i3).append(".png").toString());
                    } else {
                        opImages[i3] = GameUtil.loadImage("/animimg/0/0.png");
                    }
                }
                animImages = new Image[5];
                for (int i3 = 0; i3 < 5; i3++) {
                    animImages[i3] = GameUtil.loadImage(new StringBuffer().append("/animimg/0/").append(i3).append(".png").toString());
                }
                if (headImages == null) {
                    headImages = new Image[3];
                    headImages[0] = GameUtil.loadImage("/head/4.png");
                    headImages[1] = GameUtil.loadImage("/head/5.png");
                    // The third portrait is chosen by owner.getCharacter(), so it depends on
                    // setCharacter having run in mode 30. The set is loaded only while headImages
                    // is null.
                    headImages[2] = GameUtil.loadImage(new StringBuffer().append("/head/").append(owner.getCharacter()).append(".png").toString());
                }
                dialogIndex = 0;
                delay = 0;
                duration = 90;
                dialogTexts = new TextLayout[5];
                for (int i3 = 0; i3 < 5; i3++) {
                    if (i3 == 4) {
                        dialogTexts[i3] = new TextLayout(dialogLines[4 + owner.getCharacter()], 240 - headImages[0].getWidth() - 20, GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 16777215);
                    } else {
                        dialogTexts[i3] = new TextLayout(dialogLines[i3], 240 - headImages[0].getWidth() - 20, GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 16777215);
                    }
                    dialogTexts[i3].setMode(0);
                }
                // The intro always uses map 0, which drawMapLayer indexes through
                // firstImageIds[0].
                spriteMap = new TileMap(0);
                spriteMap.loadFloors();
                mapImages = new Image[ScrollingMap.imageCounts[0]];
                for (int i3 = ScrollingMap.firstImageIds[0]; i3 < ScrollingMap.imageCounts[0] + ScrollingMap.firstImageIds[0]; i3++) {
                    if (mapImages[i3 - ScrollingMap.firstImageIds[0]] == null) {
                        mapImages[i3 - ScrollingMap.firstImageIds[0]] = GameUtil.loadImage(new StringBuffer().append("/mapimg/").append(i3).append(".png").toString());
                    }
                }
                cloudPhase = 0;
                tick = 0;
                counter = 0;
                subPhase = 0;
                // The scene starts 160 pixels off-screen to the left at y=150. Each side and bonus
                // image is raised by its own height so its bottom edge rests on y=150.
                bgX = -160;
                bgY = 150;
                bgY2 = bgY + 53;
                sideRightY = bgY - opImages[10].getHeight();
                sideLeftY = bgY - opImages[11].getHeight();
                bonusRightY = bgY - opImages[12].getHeight();
                bonusLeftY = bgY - opImages[13].getHeight();
                sideRightX = 125;
                sideLeftX = 100;
                bonusRightX = 125;
                bonusLeftX = 100;
                markerAX = 170;
                markerBX = 195;
                // The panel is reset to the intro dialogue bounds set in init: 25, 270, 190 wide,
                // one CJK width plus 20 tall.
                panel.reset(panelX, panelY, panelW, panelH);
                mode = 42;
                owner.startTransition(2, false);
                return;
            case 32:
                confirmed = false;
                return;
            case 33:
                if (confirmed) {
                    // After back from stage select, startMode 0 or 1 returns to difficulty select.
                    // startMode 2 returns to the menu and becomes 1, so a later back from stage
                    // select takes the difficulty route.
                    switch (startMode) {
                        case 0:
                        case 1:
                            mode = 12;
                            selected = 1;
                            break;
                        case 2:
                            mode = 6;
                            startMode = 1;
                            selected = 0;
                            break;
                    }
                }
                owner.startTransition(2, false);
                return;
            case 42:
            case 43:
                return;
            case 51:
                return;
            case 52:
                // The choice made in mode 51 decides the destination: confirmed true returns to
                // the menu, false goes to the more-games screen (mode 2).
                confirmReady = false;
                if (confirmed) {
                    mode = 6;
                } else {
                    mode = 2;
                }
                owner.startTransition(2, false);
                return;
            default:
                return;
        }
    }

    /**
     * Fills with sky blue (0,160,255), draws the splash at the origin and selects the game font.
     * Screens that draw text after calling this rely on that font.
     */
    private void drawBackground(Graphics g) {
        g.setFont(GameUtil.font);
        g.setColor(0, 160, 255);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(splashImage, 0, 0, 0);
    }

    /**
     * Draws map 0's floors shifted up by 1000 pixels, with slots found by image id minus
     * firstImageIds[0]. It needs mapImages loaded for map 0, as onTransitionEnd does before mode
     * 42.
     */
    private void drawMapLayer(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, 240, 320);
        if (spriteMap == null) {
            return;
        }
        int count = spriteMap.getFloorCount();
        for (int i = 0; i < count; i++) {
            Record r = spriteMap.getFloors()[i];
            Image img = mapImages[r.imageId - ScrollingMap.firstImageIds[0]];
            if (img != null) {
                if (r.mirrored) {
                    g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, r.x, r.y - 1000, 0);
                } else {
                    g.drawImage(img, r.x, r.y - 1000, 0);
                }
            }
        }
    }

    /**
     * Reads keys for the current mode using numeric masks from GameCanvas. Moves that need a
     * transition set the odd mode and call startTransition(1, ...), leaving the follow-up to
     * onTransitionEnd. Modes 54 and 49 ignore input.
     */
    public final void handleInput() {
        if (mode == 55) {
            // Any released key dismisses the no-save notice and returns to the menu without a
            // transition; waitTimer and confirmReady are cleared so the menu re-arms.
            if (GameCanvas.isAnyReleased()) {
                waitTimer = 0;
                confirmReady = false;
                mode = 6;
                return;
            }
            return;
        }
        if (mode == 53) {
            if (!confirmReady) {
                return;
            }
            // The 262144 release turns music on and 524288 turns it off. Either one starts the
            // logo animation (mode 54).
            if (GameCanvas.isReleased(262144)) {
                owner.setMusicEnabled(true);
                confirmReady = false;
                mode = 54;
                return;
            }
            if (GameCanvas.isReleased(524288)) {
                owner.setMusicEnabled(false);
                confirmReady = false;
                mode = 54;
                return;
            }
            return;
        }
        if (mode != 54 && mode != 49) {
            if (mode == 4) {
                // Any released key leaves the title. tick is cleared and the transition is started
                // with true as its second argument, unlike the other screens.
                if (GameCanvas.isAnyReleased()) {
                    tick = 0;
                    mode = 5;
                    owner.startTransition(1, true);
                    return;
                }
                return;
            }
            if (mode == 6) {
                // 8200 and 16896 step the wheel backward and forward, wrapping over the seven
                // items. A step returns at once, so a confirm key is not checked in the same
                // update.
                if (GameCanvas.isTapped(8200)) {
                    selected--;
                    if (selected < 0) {
                        selected = 6;
                        return;
                    }
                    return;
                }
                if (GameCanvas.isTapped(16896)) {
                    selected++;
                    if (selected >= 7) {
                        selected = 0;
                        return;
                    }
                    return;
                }
                if (confirmReady) {
                    if (GameCanvas.isReleased(131136) || GameCanvas.isReleased(262144)) {
                        // 'Continue' (item 1) skips the transition: with a saved game it loads
                        // directly, otherwise it shows the no-save notice (mode 55).
                        if (selected == 1) {
                            if (GameCanvas.hasSavedGame()) {
                                owner.setContinued(true);
                                owner.enterLoad();
                                return;
                            } else {
                                mode = 55;
                                return;
                            }
                        } else if (selected == 2) {
                            owner.startTransition(1, false);
                            mode = 7;
                            return;
                        } else {
                            owner.startTransition(1, false);
                            mode = 7;
                            return;
                        }
                    } else if (GameCanvas.isReleased(524288)) {
                        owner.startTransition(1, false);
                        mode = 7;
                        selected = 6;
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else if (mode == 8) {
                if (GameCanvas.isTapped(8200)) {
                    selected--;
                    if (selected < 0) {
                        selected = 1;
                    }
                } else if (GameCanvas.isTapped(16896)) {
                    selected++;
                    if (selected >= 2) {
                        selected = 0;
                    }
                }
                // In settings, 32768 or 65536 toggles the focused option. Music is started or
                // stopped at once, so the change is heard immediately.
                if (GameCanvas.isReleased(32768) || GameCanvas.isReleased(65536)) {
                    if (selected == 0) {
                        owner.toggleMusic();
                        if (owner.isMusicEnabled()) {
                            owner.playMusic(0);
                        } else {
                            owner.stopMusic();
                        }
                    } else {
                        owner.toggleAutoFire();
                    }
                } else if (GameCanvas.isReleased(524288)) {
                    owner.startTransition(1, false);
                    mode = 9;
                    confirmed = true;
                }
            } else if (mode == 12) {
                if (GameCanvas.isTapped(8200)) {
                    selected--;
                    if (selected < 0) {
                        selected = 3;
                    }
                } else if (GameCanvas.isTapped(16896)) {
                    selected++;
                    if (selected >= 4) {
                        selected = 0;
                    }
                } else if (GameCanvas.isReleased(131136) || GameCanvas.isReleased(262144)) {
                    // Confirm stores the difficulty index 0..3. confirmed stays false, so mode 13
                    // moves forward to character select.
                    owner.setDifficulty(selected);
                    owner.startTransition(1, false);
                    mode = 13;
                } else if (GameCanvas.isReleased(524288)) {
                    owner.startTransition(1, false);
                    mode = 13;
                    confirmed = true;
                }
            } else if (mode == 26) {
                // The previous-page check stands on its own, so a previous-page tap does not block
                // next-page or back in the same update.
                if (GameCanvas.isTapped(32800) || GameCanvas.isTapped(8200)) {
                    helpLabel.prevPage();
                }
                if (GameCanvas.isTapped(65664) || GameCanvas.isTapped(16896)) {
                    helpLabel.nextPage();
                } else if (GameCanvas.isReleased(524288)) {
                    owner.startTransition(1, false);
                    mode = 27;
                    confirmed = true;
                }
            } else if (mode == 28) {
                if (GameCanvas.isTapped(32800) || GameCanvas.isTapped(8200)) {
                    creditsLabel.prevPage();
                }
                if (GameCanvas.isTapped(65664) || GameCanvas.isTapped(16896)) {
                    creditsLabel.nextPage();
                } else if (GameCanvas.isReleased(524288)) {
                    owner.startTransition(1, false);
                    mode = 29;
                    confirmed = true;
                }
            } else if (mode == 30) {
                // Character select moves only with 32800 and 65664 and wraps over four characters.
                // Confirm stores the choice with setCharacter before leaving.
                if (GameCanvas.isTapped(32800)) {
                    selected--;
                    if (selected < 0) {
                        selected = 3;
                    }
                }
                if (GameCanvas.isTapped(65664)) {
                    selected++;
                    if (selected >= 4) {
                        selected = 0;
                    }
                }
                if (GameCanvas.isReleased(131136) || GameCanvas.isReleased(262144)) {
                    owner.setCharacter(selected);
                    mode = 31;
                    confirmed = false;
                    owner.startTransition(1, false);
                } else if (GameCanvas.isReleased(524288)) {
                    owner.startTransition(1, false);
                    mode = 31;
                    confirmed = true;
                }
            } else if (mode == 32) {
                // With startMode 0 or 1, the player picks 0..4, which is passed to setLives before
                // a new game starts directly. With startMode 2, confirm enters the stage from
                // owner.getStage() after saveGame, if it is stage 0 or the matching owner check
                // passes. Otherwise it opens the payment notice (mode 44) with the panel reset to
                // the payment bounds.
                switch (startMode) {
                    case 0:
                    case 1:
                        if (GameCanvas.isTapped(32800)) {
                            selected--;
                            if (selected < 0) {
                                selected = 4;
                            }
                        }
                        if (GameCanvas.isTapped(65664)) {
                            selected++;
                            if (selected >= 5) {
                                selected = 0;
                            }
                        }
                        if (GameCanvas.isReleased(131136) || GameCanvas.isReleased(262144)) {
                            owner.setLives(selected);
                            owner.setNewGame(true);
                            owner.enterGame();
                            break;
                        }
                        break;
                    case 2:
                        if (GameCanvas.isReleased(131136) || GameCanvas.isReleased(262144)) {
                            switch (owner.getStage()) {
                                case 0:
                                    owner.saveGame();
                                    owner.enterLoad();
                                    break;
                                case 1:
                                    if (owner.isUnlocked()) {
                                        owner.saveGame();
                                        owner.enterLoad();
                                        break;
                                    } else {
                                        panel.reset(viewX, viewY, viewW, viewH);
                                        mode = 44;
                                        return;
                                    }
                                case 2:
                                    if (owner.hasRecord()) {
                                        owner.saveGame();
                                        owner.enterLoad();
                                        break;
                                    } else {
                                        panel.reset(viewX, viewY, viewW, viewH);
                                        mode = 44;
                                        return;
                                    }
                                case 3:
                                    if (owner.hasBonus()) {
                                        owner.saveGame();
                                        owner.enterLoad();
                                        break;
                                    } else {
                                        panel.reset(viewX, viewY, viewW, viewH);
                                        mode = 44;
                                        return;
                                    }
                                case 4:
                                    if (owner.isFirstRun()) {
                                        owner.saveGame();
                                        owner.enterLoad();
                                        break;
                                    } else {
                                        panel.reset(viewX, viewY, viewW, viewH);
                                        mode = 44;
                                        return;
                                    }
                            }
                            break;
                        }
                        break;
                }
                // The back key is checked after the switch for every startMode; it resets progress
                // and leaves through mode 33.
                if (GameCanvas.isReleased(524288)) {
                    owner.resetProgress();
                    owner.startTransition(1, false);
                    mode = 33;
                    confirmed = true;
                }
            } else if (mode == 42) {
                // A 131136 tap advances the dialogue only when the panel is open and delay has run
                // out. Each accepted tap sets delay to 8, which update counts down. A finished
                // text moves to the next speaker, with speaker 3's panel moved to x=55, and after
                // the fifth the scene goes to subPhase 4; an unfinished text turns a page instead.
                if (delay <= 0 && subPhase == 3) {
                    if (panel.finished && dialogIndex <= 4 && GameCanvas.isTapped(131136)) {
                        delay = 8;
                        if (dialogTexts[dialogIndex].isDone()) {
                            dialogIndex++;
                            if (dialogIndex > 4) {
                                subPhase = 4;
                            }
                            if (dialogIndex == 3) {
                                panel.setOriginX(55);
                            } else {
                                panel.setOriginX(-5);
                            }
                        } else {
                            dialogTexts[dialogIndex].nextPage();
                            delay = 8;
                        }
                    }
                }
            } else if (mode == 44) {
                // Confirm on the payment notice moves to mode 45. Back resets progress and returns
                // straight to the menu without a transition.
                if (GameCanvas.isReleased(131136) || GameCanvas.isReleased(262144)) {
                    mode = 45;
                } else if (GameCanvas.isReleased(524288)) {
                    owner.resetProgress();
                    mode = 6;
                }
            } else if (mode != 45) {
                // 524288 leaves with confirmed false and 262144 with confirmed true. Mode 52 in
                // onTransitionEnd turns these into the more-games screen or the menu.
                if (mode == 51) {
                    if (confirmReady) {
                        if (GameCanvas.isReleased(524288)) {
                            owner.startTransition(1, false);
                            confirmed = false;
                            mode = 52;
                            return;
                        } else if (GameCanvas.isReleased(262144)) {
                            owner.startTransition(1, false);
                            confirmed = true;
                            mode = 52;
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (mode == 2) {
                    // Both answers stop the owner; the 262144 release also opens a portal address
                    // through owner.openUrl.
                    if (confirmReady) {
                        if (GameCanvas.isReleased(262144)) {
                            owner.stop();
                            owner.openUrl("http://go.i139.cn/gcomm1/portal/spchannel.do?url=http://gamepie.i139.cn/wap/s.do?j=3channel");
                            return;
                        } else if (GameCanvas.isReleased(524288)) {
                            owner.stop();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (mode == 48 && active && GameCanvas.isAnyReleased()) {
                    if (owner.isMusicEnabled()) {
                        GameCanvas.playBgm();
                    }
                    mode = prevMode;
                }
            }
        }
    }

    /**
     * Drops the four character images and keeps every other image array. It returns at once when
     * playerImages is already null, so repeated calls do nothing.
     */
    public final void releaseResources() {
        if (playerImages == null) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            if (playerImages[i] != null) {
                playerImages[i] = null;
            }
        }
        playerImages = null;
    }

    /**
     * Must run before paint, update or handleInput. It builds the shared window frame, strings and
     * UI and logo images, then picks the first mode from startMode and loads that path's extra
     * assets. prevMode is set to the starting mode, so a pause before any mode change restores it.
     */
    public final void init() {
        super.listenForTransitionEnd();
        viewX = 25;
        viewY = 15;
        viewW = 190;
        viewH = 250;
        boxX = 25;
        boxY = 120;
        boxW = 190;
        boxH = 30;
        panelX = 25;
        panelY = 270;
        panelW = 190;
        // panelH fits one CJK line plus 20 pixels of padding.
        panelH = GameUtil.cjkCharWidth + 20;
        // The frame starts with the box bounds (25, 120, 190x30); the settings, intro and payment
        // screens reset it to their own bounds.
        panel = new WindowFrame(boxX, boxY, boxW, boxH);
        panel.loadFrames();
        System.gc();
        helpText = "版本1.0.1 \n【游戏菜单界面】\n2键 / 方向键↑：菜单项目向上移动；\n4键 / 方向键←：菜单项目向左移动；\n6键 / 方向键→：菜单项目向右移动；\n8键 / 方向键↓：菜单项目向下移动；\n5键 / 确认键：确认当前选项、对话翻页；\n左软键：确认当前选项；\n右软键：返回上一级界面；\n【战斗地图游戏界面】\n2键 / 方向键↑：控制快男主角向上移动；\n4键 / 方向键←：控制快男主角向左移动；\n6键 / 方向键→：控制快男主角向右移动；\n8键 / 方向键↓：控制快男主角向下移动；\n5键：常规武器（机枪、散弹、导弹）\n0键：使用全身无敌且高威力的人气雷弹 \n左软键：打开系统菜单";
        creditsText = "代理发行商:示例发行公司\n开发商:示例游戏工作室（Nimbus）\n版本：1.0.1\n客服电话：\n0000-00000000\n客服邮箱：\nsupport@mail.example\n示例游戏工作室为热血快男的软件著作权人\n示例游戏工作室授权示例发行在中国大陆从事本游戏的商业运营。示例发行同时负责处理本游戏运营的相关客户服务及技术支持";
        // dialogLines holds eight lines: 0..3 are the fixed intro lines, and 4..7 are the closing
        // line per character, chosen as 4 + character.
        dialogLines = new String[8];
        dialogLines[0] = "乡亲们，这里就是我们的目的地“合金岛”了！";
        dialogLines[1] = "这里就是你们今天的舞台，在这里你们要做的唯一一件事情就是全力通过这个战场的考验来证明你们自己的能力。另外我在这里要爆一个小料：作为本期教官之一的娜娜其实是当年唯一一个没有通过这里的考验而开后门的家伙，你们千万不要以她为榜样。";
        dialogLines[2] = "其实当年是因为何老师恶性竞争，故意不告诉我按0键其实可以使用究极武器，虽然何老师在这里又红又风光，但是我作为马栏山马栏镇马栏村马栏坡的马小姐，有一个成语在这里要送给何老师：五马分“师”啊……";
        dialogLines[3] = "这是什么跟什么……怪不得当年没过关。那么，看我们的吧，在粉丝们面前可千万不能丢脸啊……";
        dialogLines[4] = "加油!";
        dialogLines[5] = "啊……我们火辣组合又出现了！";
        dialogLines[6] = "魏晨加油！通过考试我请你再看一次流星雨！";
        dialogLines[7] = "哇！你可以的！ ";
        // The order of menuItems matches the selected values routed by handleInput and
        // onTransitionEnd, for example 1 for continue and 6 for exit.
        menuItems = new String[7];
        menuItems[0] = "新的游戏";
        menuItems[1] = "继续游戏";
        menuItems[2] = "更多游戏";
        menuItems[3] = "设置";
        menuItems[4] = "帮助";
        menuItems[5] = "关于";
        menuItems[6] = "退出游戏";
        settingLabels = new String[2];
        settingLabels[0] = "音效:";
        settingLabels[1] = "连发:";
        difficultyLabels = new String[4];
        difficultyLabels[0] = "简单";
        difficultyLabels[1] = "普通";
        difficultyLabels[2] = "困难";
        difficultyLabels[3] = "极难";
        splashImage = GameUtil.loadImage("/splash/1.png");
        boxImages = new Image[4];
        for (int i = 0; i < 4; i++) {
            boxImages[i] = GameUtil.loadImage(new StringBuffer().append("/ui/box/").append(i).append(".png").toString());
        }
        logoImages = new Image[11];
        for (int i = 0; i < 11; i++) {
            logoImages[i] = GameUtil.loadImage(new StringBuffer().append("/splash/logo/").append(i).append(".png").toString());
        }
        // counter starts non-zero so that leaving the title (mode 5) reaches the menu.
        counter = 1;
        subPhase = 0;
        // Name and description default to the first stage; startMode 2 overwrites them from
        // owner.getStage().
        stageName = "南部丘陵";
        stageDesc = "南部丘陵,登陆地点";
        waitTimer = 0;
        confirmReady = false;
        switch (startMode) {
            case 0:
                mode = 53;
                logoFrame = 0;
                break;
            case 3:
                // The staff roll starts with the ships entering (shipState 1), so the first names
                // appear without a slide-out first.
                introX = -100;
                introState = 0;
                introStep = 0;
                mapIndex = 0;
                shadowImage = GameUtil.loadImage("/splash/op/shadow.png");
                shipState = 1;
                ship1X = -52;
                ship2X = 240;
                stateTimer = 0;
                staffLineIndex = 0;
                creditsPage = 0;
                cloudA = new Animation(new AnimationData(11));
                cloudA.setRange(0, 0);
                cloudA.play(true);
                cloudC = new Animation(new AnimationData(11));
                cloudC.setRange(2, 4);
                cloudC.play(true);
                cloudD = new Animation(new AnimationData(11));
                cloudD.setRange(5, 6);
                cloudD.play(true);
                cloudPhase = 0;
                sprite1 = new Animation(new AnimationData(3));
                sprite1.setRange(0, 0);
                sprite1.play(true);
                sprite2 = new Animation(new AnimationData(3));
                sprite2.setRange(0, 0);
                sprite2.play(true);
                spriteMap = null;
                spriteMap = new TileMap(0);
                spriteMap.loadFloors();
                mapImages = null;
                mapImages = new Image[ScrollingMap.imageCounts[0]];
                for (int i2 = ScrollingMap.firstImageIds[0]; i2 < ScrollingMap.imageCounts[0] + ScrollingMap.firstImageIds[0]; i2++) {
                    if (mapImages[i2 - ScrollingMap.firstImageIds[0]] == null) {
                        mapImages[i2 - ScrollingMap.firstImageIds[0]] = GameUtil.loadImage(new StringBuffer().append("/mapimg/").append(i2).append(".png").toString());
                    }
                }
                // The staff roll plays music track 6 instead of the menu track 0.
                if (owner.isMusicEnabled()) {
                    owner.playMusic(6);
                }
                mode = 47;
                break;
            case 1:
                if (owner.isMusicEnabled()) {
                    owner.playMusic(0);
                }
                mode = 6;
                break;
            case 2:
                if (owner.isMusicEnabled()) {
                    owner.playMusic(0);
                }
                switch (owner.getStage()) {
                    case 0:
                        stageName = "南部丘陵";
                        stageDesc = "南部丘陵,登陆地点";
                        break;
                    case 1:
                        stageName = "南部平原";
                        stageDesc = "合金岛南部外围军事基地，是敌人物资周转中心";
                        break;
                    case 2:
                        stageName = "合金岛基地";
                        stageDesc = "合金岛中央基地，存在敌人的大型攻击装甲";
                        break;
                    case 3:
                        stageName = "北部绿洲";
                        stageDesc = "合金岛北部绿洲，属于敌北部防卫带";
                        break;
                    case 4:
                        stageName = "荣耀沙漠";
                        stageDesc = "气候酷热的沙漠地形，快男们最后试练的场所";
                        break;
                }
                // Existing layouts are cleared and System.gc is requested before the stage and
                // payment layouts are rebuilt.
                stageLabel = null;
                paymentText = null;
                paymentLabel = null;
                System.gc();
                // The stage description wraps within 200 by 118 pixels.
                stageLabel = new TextLayout(stageDesc, 200, 118, 16777215);
                stageLabel.setMode(1);
                mode = 32;
                stageImages = new Image[5];
                for (int i2 = 0; i2 < 5; i2++) {
                    stageImages[i2] = GameUtil.loadImage(new StringBuffer().append("/ui/stageselcet/").append(i2).append(".png").toString());
                }
                paymentText = "购买关卡,需支付信息费2元。短信费1元/条,共3条(首条免费),合计2元(不含通信费)。\n点“确定”开始享受服务,返回则不扣费。\n\n客服电话：\n        000-00000000";
                // The payment text is laid out 194 by 280 to fit the panel drawn in mode 44.
                paymentLabel = new TextLayout(paymentText, 194, 280, 16777215);
                paymentLabel.setMode(1);
                break;
            case 4:
                mode = 2;
                break;
            default:
                break;
        }
        prevMode = mode;
    }

    private static int[] codeTable = {1, 2, 16, 13, 14, 8};

    /**
     * Shared animated window used by settings, intro dialogue and the payment notice; each screen
     * resets its bounds before use.
     */
    private WindowFrame panel;
    /**
     * Index 0 is the plain row box, 1 marks the selected row, 2 is the button and marker box, and
     * 3 appears only on the difficulty screen.
     */
    private Image[] boxImages;
    private Image[] headImages;
    /**
     * Intro images: 8 and 9 are the markers, and 10 to 13 are the side and bonus images.
     */
    private Image[] opImages;
    /**
     * Five frames for the side images while they open in subPhase 2.
     */
    private Image[] animImages;
    private Image splashImage;
    private Image[] playerImages;
    private Image[] stageImages;

    /**
     * Step within the logo sequence (mode 54) or the intro (mode 42); reset to 0 when each begins.
     */
    private int subPhase;
    private int startMode;
    /**
     * Title blink step 0..2; set to 0 on several returns to the menu.
     */
    private int frame;
    /**
     * On the title it wraps at 5. In the intro it counts up without wrapping and is compared with
     * dialogStart.
     */
    private int tick;
    private int counter;
    /**
     * bgX is the intro clouds' x; bgY is the height of clouds A, C and D, which sinks in subPhase
     * 1 and rises back in subPhase 3.
     */
    private int bgX;
    private int bgY;
    private int bgY2;
    private int sideRightX;
    private int sideLeftX;
    private int bonusRightX;
    private int bonusLeftX;
    private int sideRightY;
    private int sideLeftY;
    private int bonusRightY;
    private int bonusLeftY;
    private int markerAX;
    private int markerBX;
    /**
     * Dialogue input cooldown in updates; any value at or below 0 lets the next tap through.
     */
    private int delay;
    /**
     * Current speaker 0..4; reaching 5 ends the dialogue.
     */
    private int dialogIndex;

    // Payment dialog bounds
    private int viewX;
    private int viewY;
    private int viewW;
    private int viewH;
    // Initial panel bounds
    private int boxX;
    private int boxY;
    private int boxW;
    private int boxH;
    // Intro dialog bounds
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    /**
     * Cursor shared by all pickers. Its range depends on mode: 0..6 for the menu, 0..1 for
     * settings, 0..3 for difficulty and character, 0..4 for stage select. It also carries the
     * chosen menu item into modes 7 and 51.
     */
    private int selected;
    private int mode;
    /**
     * Mode to restore when the pause screen is dismissed.
     */
    private int prevMode;
    /**
     * Set by a screen's back key, or by the answer in mode 51; onTransitionEnd reads it to choose
     * the destination.
     */
    private boolean confirmed;

    private String helpText;
    private String creditsText;
    private String[] dialogLines;
    private String stageName;
    private String stageDesc;
    private String[] menuItems;
    private String[] settingLabels;
    private String[] difficultyLabels;
    /**
     * Value of tick when the dialogue phase began; the right drift starts duration*3/2 updates
     * later.
     */
    private int dialogStart;
    private int duration;
    /**
     * Five dialogue layouts, created on entering the intro and cleared when the game starts.
     */
    private TextLayout[] dialogTexts;
    private TextLayout creditsLabel;
    private TextLayout helpLabel;
    private TextLayout stageLabel;

    /**
     * Floor layout of the map currently drawn by the intro or the staff roll.
     */
    private TileMap spriteMap;
    /**
     * Map images indexed by image id minus the current map's first id.
     */
    private Image[] mapImages;
    private Animation cloudA;
    private Animation cloudB;
    private Animation cloudC;
    private Animation cloudD;
    // Vertical bobbing offsets, indexed by cloudPhase
    private static int[] cloudSteps = {1, 1, 1, 2, 2, 2, 2, 1};
    /**
     * Index into cloudSteps; it wraps at 8.
     */
    private byte cloudPhase;

    /**
     * Whether the scene is in the foreground; the pause screen waits for it.
     */
    private boolean active;
    /**
     * x of the staff-roll clouds, scrolling from -100 to 440.
     */
    private int introX;
    /**
     * Staff-roll wipe state: 0 covering, 1 revealing, 2 scrolling.
     */
    private int introState;
    /**
     * Side of each wipe square, 0..16.
     */
    private int introStep;
    /**
     * Staff-roll map number, cycling 0..4.
     */
    private int mapIndex;
    private Image shadowImage;
    /**
     * Ship step on credits page 0: 0 leaving, 1 arriving, 2 holding.
     */
    private int shipState;
    private int ship1X;
    private int ship2X;
    /**
     * Hold counter for ship state 2 and for credits pages 1 and 2.
     */
    private int stateTimer;
    private Animation sprite1;
    private Animation sprite2;
    /**
     * Index of the first staff line of the current pair; it steps by 2 up to 12.
     */
    private int staffLineIndex;
    /**
     * Credits page 0..2; the end of page 2 returns to the music prompt.
     */
    private int creditsPage;
    /**
     * Sixteen lines: 0..11 are shown in pairs on the ships, 12..14 on page 1 and 15 on page 2.
     */
    private String[] staffLines = {"项目经理: ", "Robin", "策划: Casey", "策划: Jordan",
            "程序: Morgan", "程序: Riley", "美术: Quinn", "美术: Avery",
            "测试: Parker", "测试: Casey", "测试: Robin", "测试: Morgan",
            "谨以此作献给所有", "热爱快乐男生和湖",
            "南卫视的铁杆粉丝", "Produced By Nimbus"};
    private String paymentText;
    private TextLayout paymentLabel;
    /**
     * Byte counter for preloading steps and confirmReady delays; it is set back to 0 each time
     * confirmReady is set.
     */
    private byte waitTimer;
    /**
     * Set once a screen's answer delay has passed; it gates both its buttons in paint and its
     * input in handleInput.
     */
    private boolean confirmReady;
    private Image[] logoImages;
    /**
     * Frame counter within the current logo subPhase.
     */
    private int logoFrame;
}
