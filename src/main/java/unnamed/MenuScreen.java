/*
 * Runs an in-game pause menu drawn inside a growing window frame, with a five-item list, a
 * settings page for music and auto-fire, a paged help text and a black confirmation screen.
 * handleInput reads taps and releases from GameCanvas. It either changes state and selection
 * directly or, in the list, records a pending activation that the next update carries out. update
 * also grows the frame, advances the help text and times the appearance of the confirmation
 * answers, and paint draws whatever the current state shows. loadAssets must run before paint or
 * update, because it creates the frame, images and strings they use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class MenuScreen {
	private GameScreen game;
	private GameCanvas controller;
	// 0 opening animation, 1 menu list, 2 settings, 3 help, 4 confirmation
	private int state;
	/**
	 * Index of the highlighted row: 0..4 in the list and 0..1 on settings. On the confirmation
	 * screen it stays at 1 or 4 to record which action is being confirmed.
	 */
	private int selected;
	/**
	 * 0 after one of the three confirm releases and 1 after the 524288 release; update reads it to
	 * pick the action.
	 */
	private int activation;
	/**
	 * Set by handleInput and cleared by update, so each release triggers at most one action.
	 */
	private boolean actionPending;
	private byte pressTicks;
	/**
	 * Time slot taken when the menu is built; resuming measures the open time from here.
	 */
	private long startTime;
	private long endTime;
	private long elapsed;
	private String helpText;
	private String[] menuItems;
	private String[] settingLabels;
	private WindowFrame menuBox;
	private int boxX;
	private int boxY;
	private int boxWidth;
	private int boxHeight; 
	private TextLayout helpLayout; 
	private Image[] images;
	private byte confirmCounter;
	private boolean confirmShown;

	public MenuScreen(GameScreen game) {
		this.game = game;
		this.startTime = GameUtil.currentTimeSlot();
		this.controller = this.game.getOwner();
		this.state = 0;
		this.selected = 0;
		this.confirmCounter = 0;
		this.confirmShown = false;
	}

	public final void paint(Graphics graphics) {
		// The frame is drawn first in every state and each page draws over it; state 4 then covers
		// the whole screen with a black fill.
		this.menuBox.drawFrame(graphics);
		switch(this.state) {
		case 0:
		   break;
		case 1:
		   for(int row = 0; row < 5; row++) {
			   // Rows start 6 pixels below the box top and are spaced by the button image height
			   // plus 2.
			   int rowY = this.boxY + 6 + row * (this.images[0].getHeight() + 2);
			   if(this.selected == row) {
				   graphics.drawImage(this.images[1], 240 - this.images[1].getWidth() >> 1, rowY, 0);
				   // Text is centred by treating every character as cjkCharWidth wide; e.g. with a
				   // width of 12, a 4-character label starts at (240-48)>>1 = 96.
				   Trigger.drawOutlinedString(this.menuItems[this.selected], 240 - GameUtil.cjkCharWidth * this.menuItems[this.selected].length() >> 1, rowY + (this.images[1].getHeight() - GameUtil.cjkCharWidth >> 1), 0, 0, 14790400, graphics);
			   } else {
				   graphics.drawImage(this.images[0], 240 - this.images[0].getWidth() >> 1, rowY, 0);
				   Trigger.drawOutlinedString(this.menuItems[row], 240 - GameUtil.cjkCharWidth * this.menuItems[row].length() >> 1, rowY + (this.images[0].getHeight() - GameUtil.cjkCharWidth >> 1), 0, 0, 1737851, graphics);
			   }
		   }
		   break;
		case 2: {
			int rightX = 238 - this.images[2].getWidth();
			int buttonY = 318 - this.images[2].getHeight();
			graphics.drawImage(this.images[2], 2, buttonY, 0);
			graphics.drawImage(this.images[2], rightX, buttonY, 0);
			Trigger.drawOutlinedString("更改", 2 + (this.images[2].getWidth() - (GameUtil.cjkCharWidth << 1) >> 1), buttonY + (this.images[2].getHeight() - GameUtil.cjkCharWidth >> 1), 0, 0, 14790400, graphics);
			Trigger.drawOutlinedString("返回", rightX + (this.images[2].getWidth() - (GameUtil.cjkCharWidth << 1) >> 1), buttonY + (this.images[2].getHeight() - GameUtil.cjkCharWidth >> 1), 0, 0, 14790400, graphics);
			graphics.drawImage(this.images[0], 240 - this.images[0].getWidth() >> 1, this.boxY + 4, 0);
			Trigger.drawOutlinedString("设置", 240 - (GameUtil.cjkCharWidth << 1) >> 1, this.boxY + 4 + (this.images[0].getHeight() - GameUtil.cjkCharWidth >> 1), 0, 0, 14790400, graphics);
			int soundColor;
			int autoFireColor;
			// selected 1 highlights the second panel at y 140 and the auto-fire text; otherwise
			// the first panel at y 80 and the sound text are highlighted.
			if(this.selected == 1) {
				this.menuBox.drawColoredPanel(graphics, 35, 80, this.boxWidth - 20, 38, 2232398);
				this.menuBox.drawColoredPanel(graphics, 35, 140, this.boxWidth - 20, 38, 5123226);
				autoFireColor = 14790400;
				soundColor = 1737851;
			} else {
			    this.menuBox.drawColoredPanel(graphics, 35, 80, this.boxWidth - 20, 38, 5123226);
			    this.menuBox.drawColoredPanel(graphics, 35, 140, this.boxWidth - 20, 38, 2232398);
			    soundColor = 14790400;
			    autoFireColor = 1737851;
			}

			// The toggle image sits under the first option label, at toggleX+56, when the setting
			// is on, and under the second label, at toggleX+105, when it is off.
			int toggleX = 35 + (56 - this.images[2].getWidth() >> 1);
			if(this.controller.isMusicEnabled()) {
			   graphics.drawImage(this.images[2], toggleX + 56, 100 - (this.images[2].getHeight() >> 1), 0);
			} else {
			   graphics.drawImage(this.images[2], toggleX + 113 - 8, 100 - (this.images[2].getHeight() >> 1), 0);
			}
			if(this.controller.isAutoFireEnabled()) {
			   graphics.drawImage(this.images[2], toggleX + 56, 160 - (this.images[2].getHeight() >> 1), 0);
			} else {
			   graphics.drawImage(this.images[2], toggleX + 113 - 8, 160 - (this.images[2].getHeight() >> 1), 0);
			}

			// labelX starts from the same base as toggleX and steps by 56 and then 48, which
			// places the two option labels near the two toggle positions.
			int labelX = 35 + (56 - this.images[2].getWidth() >> 1);
			Trigger.drawOutlinedString(this.settingLabels[0], 35 + 15, 100 - (GameUtil.cjkCharWidth >> 1), 20, 0, soundColor, graphics);
			labelX += 56;
			Trigger.drawOutlinedString("开启", labelX + (this.images[2].getWidth() - 2 * GameUtil.cjkCharWidth >> 1), 100 - (GameUtil.cjkCharWidth >> 1), 20, 0, soundColor, graphics);
			labelX += 48;
			Trigger.drawOutlinedString("关闭", labelX + (this.images[2].getWidth() - 2 * GameUtil.cjkCharWidth >> 1), 100 - (GameUtil.cjkCharWidth >> 1), 20, 0, soundColor, graphics);
			labelX = 35 + (56 - this.images[2].getWidth() >> 1);
			Trigger.drawOutlinedString(this.settingLabels[1], 35 + 15, 160 - (GameUtil.cjkCharWidth >> 1), 20, 0, autoFireColor, graphics);
			labelX += 56;
			Trigger.drawOutlinedString("开启", labelX + (this.images[2].getWidth() - 2 * GameUtil.cjkCharWidth >> 1), 160 - (GameUtil.cjkCharWidth >> 1), 20, 0, autoFireColor, graphics);
			labelX += 48;
			Trigger.drawOutlinedString("关闭", labelX + (this.images[2].getWidth() - 2 * GameUtil.cjkCharWidth >> 1), 160 - (GameUtil.cjkCharWidth >> 1), 20, 0, autoFireColor, graphics);
			break;
		}
		case 3: {
			this.helpLayout.draw(graphics, this.boxX + 11, this.boxY, -1);
			int rightX = 238 - this.images[2].getWidth();
			int buttonY = 318 - this.images[2].getHeight();
			graphics.drawImage(this.images[2], rightX, buttonY, 0);
			Trigger.drawOutlinedString("返回", rightX + (this.images[2].getWidth() - (GameUtil.cjkCharWidth << 1) >> 1), buttonY + (this.images[2].getHeight() - GameUtil.cjkCharWidth >> 1), 0, 0, 14790400, graphics);
			break;
		}
		case 4: {
            graphics.setColor(0x000000);
			graphics.fillRect(0, 0, 240, 320);
			this.images[2].getHeight();
            graphics.setFont(GameUtil.font);
			graphics.setColor(0xFFFFFF);
			String message = "确认返回主界面";
			// selected is still 1 or 4, carried over from the list item that opened this screen,
			// and it picks the message.
			if(this.selected == 1) {
			   message = "确认返回主界面";
			} else if(this.selected == 4) {
			   message = "确认退出";
			}

			int buttonY = 318 - this.images[2].getHeight();
			Trigger.drawOutlinedString(message, (240 - GameUtil.font.stringWidth(message)) / 2, 160, 0, 0, 16777215, graphics);
			// The two answer labels appear only once update has counted past 3, and handleInput
			// ignores keys until then.
			if(this.confirmShown) {
			   int rightX = 238 - this.images[2].getWidth();
			   Trigger.drawOutlinedString("否", 2 + (this.images[2].getWidth() - GameUtil.cjkCharWidth >> 1), buttonY + (this.images[2].getHeight() - GameUtil.cjkCharWidth >> 1), 0, 0, 14790400, graphics);
			   Trigger.drawOutlinedString("是", rightX + (this.images[2].getWidth() - GameUtil.cjkCharWidth >> 1), buttonY + (this.images[2].getHeight() - GameUtil.cjkCharWidth >> 1), 0, 0, 14790400, graphics);
			}
		}
		}
	}

	public final void update() {
		switch(this.state) {
		case 0:
			// The frame grows by one step per update, and the list becomes active only once the
			// frame reports finished.
			this.menuBox.grow();
			if(this.menuBox.finished) {
				this.state = 1;
			}
			break;
		case 1:
			// Actions run here, one update after the release that handleInput recorded.
			if(this.actionPending) {
				this.pressTicks++;
				this.actionPending = false;
				switch(this.activation) {
				case 0:
					switch(this.selected) {
					case 0:
						// Resuming adds the time since construction to the game's paused total,
						// then returns the game to mode 0 and releases this overlay.
						this.endTime = GameUtil.currentTimeSlot();
						this.elapsed = (this.endTime - this.startTime);
						game.totalPausedSeconds += this.elapsed;
						this.game.setMode(0);
						this.game.releaseOverlay(); 
						break;
					case 1:
						// Items 1 and 4 both open the confirmation screen with the answers hidden;
						// the kept selection tells paint and handleInput which action applies.
						this.state = 4;
						this.confirmShown = false;
						break;
					case 2:
						this.state = 2;
						this.selected = 0;
						break;
					case 3:
						this.state = 3;
						// The help layout is built once, on the first visit, sized to the box
						// width minus two character widths, and is reused on later visits.
						if(this.helpLayout == null) {
							this.helpLayout = new TextLayout(this.helpText, this.boxWidth - 2 * GameUtil.cjkCharWidthCopy, this.boxHeight, 0xFFFFFF);
							this.helpLayout.setMode(1);
						}
						this.selected = 0;
						break;
					case 4:
						this.state = 4;
						this.confirmShown = false;
					}
					break;
				// The 524288 release leaves the menu by returning the game to mode 0, without
				// adding the paused time.
				case 1:
					this.game.setMode(0);
				}
			}
			break;
		case 2:
			break;
		case 3:
			this.helpLayout.advance();
			break;
	    case 4:
			// Counts updates; confirmShown becomes true on the fourth update and then stays true.
			if(!this.confirmShown) {
				this.confirmCounter++;
				if(this.confirmCounter > 3) {
					this.confirmShown = true;
					this.confirmCounter = 0;
				}
			}
		 }
	}

	public final void handleInput() {
		switch(this.state) {
		case 0:
			return;
		case 1:
			// Selection wraps: moving up from 0 gives -1, which is replaced by 4, and moving down
			// from 4 gives 5, which is replaced by 0.
			if(GameCanvas.isTapped(0x2008)) {
			   this.selected = --this.selected >= 0?this.selected:4;
				return;
			}

			if(GameCanvas.isTapped('\u4200')) {
			   this.selected = ++this.selected <= 4?this.selected:0;
				return;
			}

			// Releases, not taps, trigger actions, and the action itself waits for the next
			// update.
			if(GameCanvas.isReleased(262144) || GameCanvas.isReleased(131072) || GameCanvas.isReleased(64)) {
			   this.activation = 0;
			   this.actionPending = true;
			   this.pressTicks = 0;
				return;
			}

			if(GameCanvas.isReleased(524288)) {
			   this.activation = 1;
			   this.actionPending = true;
			   this.pressTicks = 0;
			   return;
		    }
			break;
		case 2:
			// The settings page has two rows, and the selection wraps between 0 and 1.
			if(GameCanvas.isTapped(0x2008)) {
			   --this.selected;
			   if(this.selected < 0) {
			      this.selected = 1;
			   }
			} else if(GameCanvas.isTapped('\u4200')) {
			   ++this.selected;
			   if(this.selected >= 2) {
			      this.selected = 0;
			   }
			}

			// Any of these four releases toggles the highlighted setting.
			if(GameCanvas.isReleased(131136) || GameCanvas.isReleased(262144) || GameCanvas.isReleased(32768) || GameCanvas.isReleased(65536)) {
				if(this.selected == 0) {
					this.controller.toggleMusic();
					// Music follows the new setting: when enabled it starts the current stage's
					// track from GameScreen.stageSoundIds, and when disabled it stops playback.
					if(this.controller.isMusicEnabled()) {
						this.controller.playMusic(GameScreen.stageSoundIds[this.controller.getStage()]);
					} else {
						this.controller.stopMusic(); 
					}
				} else {
					if(this.game.getPlayerUnit().controls.toggle) {
					   this.game.getPlayerUnit().controls.toggle = false;
					}
					this.controller.toggleAutoFire();
				}
			} else if(GameCanvas.isReleased(524288)) {
				// Backing out returns to the list with the settings item highlighted; state 3 does
				// the same with the help item.
				this.state = 1;
				this.selected = 2;
			 }
			break;
		case 3:
			if(GameCanvas.isTapped('\u8020') || GameCanvas.isTapped(0x2008)) {
			   this.helpLayout.prevPage();
			}

			// Because this is an else-if chain, a back release in the same frame as a next-page
			// tap is not acted on.
			if(GameCanvas.isTapped(65664) || GameCanvas.isTapped('\u4200')) {
			   this.helpLayout.nextPage();
			} else if(GameCanvas.isReleased(524288)) {
			   this.state = 1;
			   this.selected = 3;
			}
		    break;
		case 4:
		    if(this.confirmShown) {
			   // The 262144 release declines and returns to the list on the same item; the 524288
			   // release confirms.
			   if(GameCanvas.isReleased(262144)) {
				  if(this.selected == 1) {
					 this.state = 1;
					 this.selected = 1;
				  } else if(this.selected == 4) {
					 this.state = 1;
					 this.selected = 4;
				  }
				} else if(GameCanvas.isReleased(524288)) {
					if(this.selected == 1) {
						// Confirming item 1 restarts track 0 when music is on and switches the
						// canvas to scene 1; confirming item 4 stops the music and opens the quit
						// screen.
						if(this.controller.isMusicEnabled()) {
						   this.controller.playMusic(0);
						}
						this.controller.setScene(1);
						return;
					 } else if(this.selected == 4) {
						game.getOwner().stopMusic();
						game.getOwner().enterQuitScreen();
					 }
				  }
			   }
		   }
	 }

	public final void loadAssets() {
		this.helpText = "版本1.0.1 \n【游戏菜单界面】\n2键 / 方向键↑：菜单项目向上移动；\n4键 / 方向键←：菜单项目向左移动；\n6键 / 方向键→：菜单项目向右移动；\n8键 / 方向键↓：菜单项目向下移动；\n5键 / 确认键：确认当前选项、对话翻页；\n左软键：确认当前选项；\n右软键：返回上一级界面；\n【战斗地图游戏界面】\n2键 / 方向键↑：控制快男主角向上移动；\n4键 / 方向键←：控制快男主角向左移动；\n6键 / 方向键→：控制快男主角向右移动；\n8键 / 方向键↓：控制快男主角向下移动；\n5键：常规武器（机枪、散弹、导弹）\n0键：使用全身无敌且高威力的人气雷弹 \n左软键：打开系统菜单";
		this.menuItems = new String[5];
		this.menuItems[0] = "返回游戏";
		this.menuItems[1] = "返回主界面";
		this.menuItems[2] = "设置";
		this.menuItems[3] = "帮助";
		this.menuItems[4] = "退出游戏";
		this.settingLabels = new String[2];
		this.settingLabels[0] = "音效：";
		this.settingLabels[1] = "连发：";
		this.boxWidth = 190;
		this.boxHeight = 160;
		this.boxX = 25;
		// boxY = 160/2 - 160/4 = 80 - 40 = 40, so the 160-pixel box sits 40 pixels from the top.
		this.boxY = (320 - this.boxHeight) / 2 - (320 - this.boxHeight) / 4;
		this.menuBox = new WindowFrame(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
		this.menuBox.loadFrames();
		this.images = new Image[3];

		// Loads /ui/box/0.png to 2.png. Paint uses 0 and 1 as the normal and highlighted list
		// buttons, and 2 for the settings toggles and the corner buttons.
		for(int index = 0; index < 3; ++index) {
			StringBuffer pathBuffer = new StringBuffer("/ui/box/");
		    this.images[index] = GameUtil.loadImage(pathBuffer.append(index).append(".png").toString());
		}

		GameUtil.loadImage("/splash/logo.png");
	}
}
