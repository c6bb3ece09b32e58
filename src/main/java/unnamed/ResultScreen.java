/*
 * Shows the end-of-stage summary: the stage name, score, kills, time and a letter rank worked out
 * once in the constructor from elapsed time and score. update grows the window frame and, once it
 * has finished, runs a blink counter and a start-up delay. paint draws the text only after the
 * frame finishes. handleInput returns the game to mode 0 on any key release, but only after the
 * delay sets `ready`.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.GameCanvas;

public final class ResultScreen {
    private GameScreen game;
    private GameCanvas canvas;
    private Image background;
    private int frame;
    private byte tick;
    private int stage;
    private String stageName;
    private String rank;
    private byte delay;
    private boolean ready;
    private WindowFrame window;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private long elapsed;

    /**
     * Per-stage time limits in seconds for ranks S, A, B and C in that order. Rows are indexed by
     * stage, so the stage must be 0..4 or the rank code throws.
     */
    private static final int[][] parTimes = new int[][]{
            {120, 150, 180, 300}, {150, 180, 210, 300},
            {150, 180, 210, 300}, {150, 180, 210, 300},
            {150, 180, 210, 300}
    };
    /**
     * Per-stage, per-rank pairs of score bounds. A rank's time tier matches when the score is
     * below the first bound or above the second.
     */
    private static final int[][][] scoreThresholds = new int[][][]{
            {{3400, 17000}, {4000, 16300}, {4500, 15300}, {6000, 13300}},
            {{5900, 18200}, {6300, 17000}, {6600, 16000}, {7400, 15000}},
            {{6700, 20600}, {7200, 20000}, {7600, 19400}, {8400, 18000}},
            {{7600, 22100}, {8200, 21000}, {8800, 20000}, {10000, 19000}},
            {{9400, 26600}, {9800, 24800}, {10200, 24000}, {11000, 22000}}
    };

    public ResultScreen(GameScreen game) {
        this.game = game;
        this.canvas = this.game.getOwner();
        this.stage = this.canvas.getStage();
        switch(this.stage) {
            case 0:
                this.stageName = "南部丘陵";
                break;
            case 1:
                this.stageName = "中部平原";
                break;
            case 2:
                this.stageName = "合金岛基地";
                break;
            case 3:
                this.stageName = "北部原野";
                break;
            case 4:
                this.stageName = "荣耀山地";
                break;
        }

        // Hours are kept apart, so every rank test below also requires hours == 0.
        this.elapsed = this.game.minutes * 60L + this.game.seconds;
        // The first tier whose time limit exceeds `elapsed` and whose score test passes sets the
        // rank. For example, on stage 0 with elapsed 100 and score 20000, 100 < 120 and 20000 >
        // 17000 give S. With elapsed 160 and score 10000, only tiers B and C pass on time, but
        // 10000 is not below 4500 or above 15300, nor below 6000 or above 13300, so the rank is D.
        if (this.game.hours == 0L && this.elapsed < parTimes[this.stage][0] && this.game.score < scoreThresholds[this.stage][0][0]) {
            this.rank = "S";
        } else if (this.game.hours == 0L && this.elapsed < parTimes[this.stage][0] && this.game.score > scoreThresholds[this.stage][0][1]) {
            this.rank = "S";
        } else if (this.game.hours == 0L && this.elapsed < parTimes[this.stage][1] && this.game.score < scoreThresholds[this.stage][1][0]) {
            this.rank = "A";
        } else if (this.game.hours == 0L && this.elapsed < parTimes[this.stage][1] && this.game.score > scoreThresholds[this.stage][1][1]) {
            this.rank = "A";
        } else if (this.game.hours == 0L && this.elapsed < parTimes[this.stage][2] && this.game.score < scoreThresholds[this.stage][2][0]) {
            this.rank = "B";
        } else if (this.game.hours == 0L && this.elapsed < parTimes[this.stage][2] && this.game.score > scoreThresholds[this.stage][2][1]) {
            this.rank = "B";
        } else if (this.game.hours == 0L && this.elapsed < parTimes[this.stage][3] && this.game.score < scoreThresholds[this.stage][3][0]) {
            this.rank = "C";
        } else if (this.game.hours == 0L && this.elapsed < parTimes[this.stage][3] && this.game.score > scoreThresholds[this.stage][3][1]) {
            this.rank = "C";
        } else {
            this.rank = "D";
        }

        // Continuing mid-stage overrides any rank with D. The flag is cleared here so it affects
        // only this one result screen.
        if (this.game.continuedMidStage) {
            this.game.continuedMidStage = false;
            this.rank = "D";
        }

        this.tick = 0;
        this.delay = 0;
        this.ready = false;
        this.boxX = 25;
        this.boxY = 45;
        this.boxWidth = 190;
        this.boxHeight = 220;
        this.window = new WindowFrame(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        this.window.loadFrames();
        this.background = GameUtil.loadImage("/splash/1.png");
    }

    /**
     * Nothing advances until the window frame reports `finished`.
     */
    public final void update() {
        this.window.grow();
        if (this.window.finished) {
            // `frame` steps 0, 1, 2 every 5 ticks, a 15-tick cycle.
            ++this.tick;
            if (this.tick >= 5) {
                this.tick = 0;
                ++this.frame;
                if (this.frame >= 3) {
                    this.frame = 0;
                }
            }

            // `delay` counts 0..33 over 33 updates, so `ready` is set on the 34th update after the
            // frame finishes.
            if (this.delay <= 32) {
                ++this.delay;
            } else {
                this.ready = true;
            }
        }

    }

    public final void paint(Graphics graphics) {
        graphics.setFont(GameUtil.font);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(this.background, 0, 0, 0);
        this.window.drawFrame(graphics);
        if (this.window.finished) {
            // The x positions centre a width of N character cells within 240 pixels, e.g. with a
            // 12-pixel width, (240 - 48) >> 1 = 96 for 4 cells.
            Trigger.drawOutlinedString("恭喜过关！", (240 - (GameUtil.cjkCharWidth << 2) >> 1), 45, 0, 0, 14790400, graphics);
            Trigger.drawOutlinedString("第" + (this.stage + 1) + "关:" + this.stageName, (240 - GameUtil.cjkCharWidth * 7 >> 1), 80, 0, 0, 14790400, graphics);
            Trigger.drawOutlinedString("得分:" + this.game.score, 70, 110, 0, 0, 14790400, graphics);
            Trigger.drawOutlinedString("杀敌:" + this.game.kills, 70, 170, 0, 0, 14790400, graphics);
            Trigger.drawOutlinedString("总评价：" + this.rank, 65, 210, 0, 0, 14790400, graphics);
            // Under an hour the minutes and seconds are shown; otherwise a fixed text replaces
            // them.
            if (this.game.hours < 1L) {
                Trigger.drawOutlinedString("时间:" + this.game.minutes + "分钟" + this.game.seconds + "秒", 70, 140, 0, 0, 14790400, graphics);
            } else {
                Trigger.drawOutlinedString("时间:大于1小时", 70, 145, 0, 0, 14790400, graphics);
            }

            // The prompt shows on frames 0 and 1 and hides on frame 2, so it is visible for 10 of
            // every 15 ticks.
            if (this.ready && (this.frame == 0 || this.frame == 1)) {
                Trigger.drawOutlinedString("按任意键继续!", (240 - GameUtil.cjkCharWidth * 6 >> 1) - 2, 250, 0, 0, 14790400, graphics);
            }
        }

    }

    public final void handleInput() {
        if (this.ready && GameCanvas.isAnyReleased()) {
            this.game.setMode(0);
        }

    }
}
