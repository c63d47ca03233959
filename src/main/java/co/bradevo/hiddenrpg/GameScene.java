/*
 * Runs a single-screen RPG on an OpenGL surface. onDrawFrame advances the frame counters, then
 * switches on the numeric state field to load assets, show the lobby, or draw and update the area
 * and card screens; from state 2000 on, every frame ends by advancing the sprites and effects
 * lists and the speech bubble. Game data lives in the GlobalValues singleton held in globals: the
 * draw methods read it and the handle* methods change it. Input arrives as Button.touchState ==
 * 101; drawStage redraws the buttons with offsetX/offsetY and then calls the handle* methods, and
 * each of those acts on the first pressed button and resets it. The modal flags (paused,
 * dialogOpen, cardOpen, bagFull and dialogOne to dialogFour) decide which popup is drawn, and the
 * first four also stop enemy attacks, respawns and AP regeneration. loadSprites must fill the
 * sheet arrays before initLayout reads them, and state 1000 calls them in that order.
 */
package co.bradevo.hiddenrpg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.Sprite;
import app.sprite.SpriteSheet;
import app.sprite.TextCache;

public class GameScene implements GLSurfaceView.Renderer {
  /**
   * Screen code switched on in onDrawFrame and drawStage: 0 loads the logo, 1000 fades it in and
   * loads assets, 2000 is the lobby, 2001 sets up a run, 2002 saves and returns to 2000, 3002 is
   * the area screen, 3003 the card screen, 3008 the game-over screen and 3010 the area history
   * list.
   */
  public int state = 0;
  
  // panel
  private int elapsed = 0;                  // elapsed game ticks
  /**
   * Upper bound for elapsed, which onDrawFrame raises by one per frame until it reaches this
   * value. drawPanel takes its thresholds from it: the gauge numbers appear after tick 420 (600 -
   * 180) and the compact panel after tick 480 (600 - 120).
   */
  private int maxGameState = 600;
  /**
   * Status line drawn at y 160 on the card and game-over screens. performAttack compares it with
   * the literal "Not enough Action Point." so that this warning is not overwritten, so a change to
   * that text must be made in both places.
   */
  public String message = "";
  /**
   * drawTexts reads the same value: 0 to 6 show the info of the item in that slot, 7 the warp
   * entry and 10 the totals summary, while 8 and 9 show nothing. drawStage sets it back to 10 when
   * the offset point lies right of the shield slot and below areaButtons[2].
   */
  public int itemKind = 10;                 // index of the action bar button to flash, none when 8 or more
  /**
   * Used as the x origin of the top panel, for example the level number at baseY + 66; buttonY
   * supplies that panel's y.
   */
  private int baseY = 20;
  /**
   * y of the top panel. scrollGauges moves it toward 20 when globals.toggleTop is set and toward
   * -120 otherwise. drawPanel draws the full panel while it is above -120 and switches to the
   * compact gauges only at exactly -120.
   */
  private int buttonY = 20;
  /**
   * y of the bottom action bar. scrollGauges moves it between 780 (shown) and 920 (hidden), and
   * drawPanel stops drawing the bar once it reaches 920.
   */
  private int baseY2 = 780;
  
  // game ui
  SpriteSheet[] digitSprites = new SpriteSheet[2];
  /**
   * icons[0] is drawn in the heart-shop dialog, icons[1] is the low-HP overlay and icons[2] is the
   * tile set that drawActors assigns to every card button.
   */
  SpriteSheet[] icons = new SpriteSheet[3];
  /**
   * Top-panel labels. Cells 0 to 3 sit beside the level row and the HP, AP and XP gauges, and
   * cells 4 to 6 sit beside atk, def and luc; the stat popup reuses 4 to 6.
   */
  SpriteSheet hudSprite = new SpriteSheet();
  /**
   * Gauge bars: cell 1 is HP, 2 is AP and 0 is XP, each stretched horizontally by its current/max
   * ratio.
   */
  SpriteSheet gauges = new SpriteSheet();
  /**
   * Small icons shared by many screens. The calls in this file use cell 1 for hearts, 2 for gold,
   * 14 for warp, 11 for the gift, 17 for imbue and 0 beside the skill count, and drawItem animates
   * rows of cells 1 and 2 as the rare and elite marks.
   */
  SpriteSheet badges = new SpriteSheet();
  /**
   * Face sheet drawn over cards; drawActors takes both cell indexes from the card's code.
   */
  SpriteSheet bannerSprite = new SpriteSheet();
  /**
   * 0 goes back an area or opens the history list, 1 and 2 flip both panel toggles, 3 enters or
   * advances, and 4 is the rotating cover that hides 3 on the card screen; a press on 4 only plays
   * the tap sound.
   */
  Button[] areaButtons = new Button[5];
  /**
   * Sheet for the action-bar and food-bag slots: cells 3 and 4 are drawn on the two anchors, and
   * cell 0 of row 1 is the selection marker in drawHitFlash.
   */
  SpriteSheet areaMarker = new SpriteSheet();
  /**
   * Action-bar slots, indexed like itemKind: 0 helm, 1 weapon, 2 armor, 3 shield, 4 current food,
   * 5 boots, 6 rings and 7 the transparent warp slot. handleTabButtons copies the tapped index
   * into itemKind.
   */
  Button[] buttons = new Button[8];
  /**
   * Two transparent hit areas at the right end of the action bar: 0 eats the selected food and 1
   * opens the food bag panel (see handleFoodBagButtons).
   */
  Button[] anchors = new Button[2];           
  /**
   * frameSheets[0] supplies the four corner brackets drawn around the focused card while the top
   * panel is hidden.
   */
  SpriteSheet[] frameSheets = new SpriteSheet[2];
  /**
   * uiSheets[0] is the focus frame and tutorial highlight, [1] and [2] back barIcons, [3] is the
   * close button and dialog header, and [4] holds the small buttons and their end caps.
   */
  SpriteSheet[] uiSheets = new SpriteSheet[6];
  /**
   * bars[0] backs bosses[0], bars[1] is the tile set of cards and popup buttons, bars[2] is the
   * dialog background and bars[3] holds the card HP bar cells.
   */
  SpriteSheet[] bars = new SpriteSheet[4];
    /**
     * One button per entry of globals.currentAreaList(), in the same order, so an index into
     * actors is also an index into that list and into actorNames. loadEnemies rebuilds it whenever
     * the area changes.
     */
    ArrayList<Button> actors = new ArrayList<Button>();
  /**
   * Index of the card carrying the focus frame, with 99 meaning none. A first tap on an enemy sets
   * it, and a tap on the focused card makes that card active.
   */
  public int focusIndex = 99;
  /**
   * Index of the card in combat, with 99 meaning none. updateAttack picks one at random while it
   * is 99, and performAttack sets both indexes back to 99 when the card falls.
   */
  public int activeIndex = 99;
  
	public Context context;
  /**
   * Latest GL handle, stored on surface creation and again at the start of each frame; the draw
   * calls pass it on to TextCache and Button.
   */
  public GL10 gl = null;
  /**
   * Screen that every sprite and text call draws into; it also carries the dragging flag, the
   * shake effect and the SoundPool shared in onSurfaceCreated.
   */
  public Screen renderer;
  /**
   * Shared source for drop rolls, crits, enemy choice and effect jitter.
   */
  public Random random = new Random();
  
  /**
   * Singleton fetched once in the constructor; it holds the player stats, equipment, food bag,
   * areas and settings that this scene reads and writes throughout.
   */
  GlobalValues globals;

  /**
   * rows[0..2] are the plus buttons beside atk, def and luc on the top panel, shown while skill
   * points remain. rows[3..8] are the minus/plus pairs in the stat popup, and rows[9] and rows[10]
   * are its confirm and cancel buttons.
   */
  Button[] rows = new Button[11];
  /**
   * One sheet per weapon rank; drawItem picks the sheet by the hundreds digit of the item code.
   */
  SpriteSheet[] weaponSheets = new SpriteSheet[9];
	/**
	 * Point handed to every Button.draw call in drawStage; spawnStageEffects also places attack
	 * effects there, and offsetY works the same way.
	 */
	public float offsetX;
	public float offsetY;
	/**
	 * Direction of the card slide in slideActors: true brings the cards in from the right, false
	 * from the left. Going back an area sets it false and going forward sets it true.
	 */
	public boolean active = true;

	/**
	 * Lobby dialogs, of which drawState shows the first one set in the order One, Two, Three,
	 * Four. handleButtonPress opens dialogTwo for settings, dialogThree for the heart shop and
	 * dialogFour for the credits.
	 */
	public boolean dialogOne = false;
	public boolean dialogTwo = false;
	/**
	 * Buy popup: on the area screen it offers the gift, and on the card screen it offers the
	 * tapped shop card. While it is set, enemy attacks, respawns and AP regeneration stop.
	 */
	public boolean paused = false;
	/**
	 * Popup that compares globals.pendingItem with the item equipped in the same slot;
	 * changeButtons close it.
	 */
	public boolean dialogOpen = false;
	/**
	 * The food bag panel is open. When foodBagFull is also set, the panel is the bag-full variant,
	 * which asks whether to swap the new food into a slot.
	 */
	public boolean bagFull = false;

	/**
	 * Points added to attack in the open stat popup and applied only when rows[9] is pressed;
	 * defenseAdded and luckAdded work the same way.
	 */
	public int attackAdded = 0;
	/**
	 * Text shown inside the speech bubble; animatePopup loads it from the string id held in
	 * cutsceneEffects[4].offsetY.
	 */
	public String hint = "";

	/**
	 * Current resource locale, read in drawState to highlight the matching language button.
	 */
	Locale locale;

	/**
	 * Equipped item chosen for imbuing in renderPopup from itemKind. handleConfirmButtons enhances
	 * it, and kind 830 in updateEffects draws it on the banner.
	 */
	Item selectedItem;

	/**
	 * x origin of the action bar, its info text and the animations that fly to the bag anchor.
	 */
	private int baseX = 20;

	// resources
	TextCache textRenderer = new TextCache();
	/**
	 * Logo sheet, loaded by loadLogo and drawn again on the first credits page.
	 */
	SpriteSheet background = new SpriteSheet();
	/**
	 * Lobby art sheet: cell 0 is the lobby picture, cells 2 and 3 are dialog headers, cell 7 is
	 * the area info plate, and the lobby buttons use it as their tile set.
	 */
	SpriteSheet backdrop = new SpriteSheet();
	/**
	 * 0 starts a run, 1 opens the heart shop, 2 the settings and 3 the credits, 4 shares, and 5
	 * and 6 send handler messages 100 and 200 when data is loaded.
	 */
	Button[] lobbyButtons = new Button[7];
	/**
	 * Backs bosses[2], the picture of the game-over screen.
	 */
	SpriteSheet gameOverSheet = new SpriteSheet();

	/**
	 * Full-screen sprites: [0] is stretched under the warp and imbue animations, [1] uses the
	 * low-HP overlay sheet, and [2] is the game-over picture.
	 */
	Sprite[] bosses = new Sprite[3];

	/**
	 * Page buttons of the area history list in state 3010: pageButtons[0] moves to the next page
	 * and pageButtons[1] to the previous one.
	 */
	Button[] pageButtons = new Button[2];

	// dynamic sprites
	ArrayList sprites = new ArrayList();

	/**
	 * Attack effects with kinds 1010 to 1190, created by spawnEffect and advanced by
	 * updateMagicEffects; every popup branch of renderPopup empties it. The sprites list above
	 * holds every other animated sprite, with kinds 310 to 900, and updateEffects advances those.
	 */
	ArrayList effects = new ArrayList();
    /**
     * Display names of the cards, parallel to actors and filled by loadEnemies.
     */
    ArrayList<String> actorNames = new ArrayList<String>();

	/**
	 * Phase (0 to 3) of the card slide-in and the frame count within it; both must be set back to
	 * 0 to replay the slide.
	 */
	private int phase=0;
	private int phaseTimer=0;
    /**
     * Frames since initLayout. Modulo tests on it time the enemy attack check (170), AP
     * regeneration (30), drift stars (30), the tutorial blink and the badge animation in drawItem.
     */
    private int frameCounter=0;
	/**
	 * Stat distribution popup; opened by rows[0..2] and closed by rows[9] or rows[10].
	 */
	public boolean cardOpen=false;
    /**
     * Logo sprite that state 1000 fades in over 30 frames.
     */
    Sprite bonusEffect = new Sprite();
    SpriteSheet lobbySheet = new SpriteSheet();

    /**
     * Each index matches the effect kinds that use it: [2] kind 320, [3] kind 310, [4] sparks 420,
     * [5] drift stars 410, [6] coins 510, [7] heart stones, [8] the speech bubble, [9] kind 810
     * and [10] the warp 820.
     */
    SpriteSheet[] effectSheets = new SpriteSheet[11];
    /**
     * spawnEffect picks the sheet per kind: kinds 1010 to 1050 use [0] to [4], 1110 uses [5],
     * 1120, 1121 and 1190 share [6], and 1130 to 1180 use [7] to [12].
     */
    SpriteSheet[] magicSheets = new SpriteSheet[13];
    /**
     * barIcons[1] is the lobby dialog frame, whose hitIndex drives playDialogEntrance; barIcons[2]
     * is drawn once a card-screen popup has settled.
     */
    Sprite[] barIcons = new Sprite[3];
    /**
     * Close button of the lobby dialogs, checked by handleCancelButton.
     */
    Button closeButton = new Button();
    /**
     * [0] and [1] are the two offer bars on the area screen. [3] is the popup frame: its hitIndex
     * drives playPopupEntrance, and its offsetY doubles as the delay before the comparison buttons
     * appear. [4] is the speech bubble run by animatePopup.
     */
    Sprite[] cutsceneEffects = new Sprite[5];

    SoundPool soundPool;
    /**
     * Indexed by playSound, so the load order in the constructor fixes the mapping: for example 1
     * for area buttons, 2 on game over, 3 for coins, 4 for hearts, and 5 to 14 for the attack
     * sounds chosen in spawnStageEffects.
     */
    private int[] soundIds = new int[15];
    /**
     * Pending back-key request read by handleBackEvent: 2000 from the lobby, 3002, 3003 and 3008
     * from the game screens, and 3010 from the history list. Every branch sets it back to 0.
     */
    public int eventCode = 0;
    public boolean dialogThree = false;
    public boolean dialogFour = false;
    public boolean foodBagFull = false;
    /**
     * Page range of the paged lobby dialogs; handleScrollButtons keeps currentPage within
     * 1..pageCount, and the credits set it to 1 of 2.
     */
    public int pageCount = 1;
    public int currentPage = 1;
    /**
     * Unspent points while the stat popup is open; it starts at globals.skill and is written back
     * only on confirm.
     */
    public int statPoints = 0;
    public int luckAdded = 0;
    public int defenseAdded = 0;
    /**
     * Heart-stone sprites of the heart-shop dialog. drawState creates them while the dialog's
     * entrance is still playing, and handleCancelButton clears them.
     */
    ArrayList discardedItems = new ArrayList();
    /**
     * [0] rolls a reward and starts the cooldown; [1] opens the gift offer popup.
     */
    Button[] gambleButtons = new Button[2];
    /**
     * Per-category item sheets; drawItem picks among them by the thousands digit of the item code,
     * and picks within potionSheets by the hundreds digit.
     */
    SpriteSheet helmSheet = new SpriteSheet();
    SpriteSheet armorSheet = new SpriteSheet();
    SpriteSheet shieldSheet = new SpriteSheet();
    SpriteSheet[] potionSheets = new SpriteSheet[2];
    SpriteSheet bootsSheet = new SpriteSheet();
    SpriteSheet ringSheet = new SpriteSheet();

	/**
	 * Current step of updateTutorial, from 0 to 8. drawPhaseOverlay reads it to place the
	 * highlight, and leaving the card screen during the tutorial sets it back to 0.
	 */
	private int tutorialStep = 0;
	/**
	 * Sheet for areaButtons, pageButtons and coinFrames; cell 3 is also drawn between the two
	 * items of the comparison and imbue popups.
	 */
	SpriteSheet areaSprite = new SpriteSheet();
	/**
	 * Previous (0) and next (1) page buttons of the paged lobby dialogs; each is drawn only when a
	 * page exists in its direction.
	 */
	Button[] coinFrames = new Button[2];
	/**
	 * 0, 1, 3 and 4 pick English, German, Korean and Japanese; 5 toggles sound, 6 directExit and 7
	 * globals.initialized, while 8 and 9 confirm or cancel and are shown only while initialized is
	 * set.
	 */
	Button[] settingsButtons = new Button[10];
	/**
	 * 0 to 2 start heart purchases through the activity, and 3 opens its offer screen; drawState
	 * draws their amounts and prices.
	 */
	Button[] heartButtons = new Button[4];
	/**
	 * Buttons of the buy popup: 0 cancels and 1 buys (handleConfirmButtons).
	 */
	Button[] confirmButtons = new Button[2];
	/**
	 * Buttons of the comparison popup: 0 keeps the old item and 1 takes the new one
	 * (handleFinishButtons).
	 */
	Button[] changeButtons = new Button[2];
	/**
	 * 0 to 9 are the food bag slots in a 5 × 2 grid, 10 drops, 11 eats and 12 closes, while 13 and
	 * 14 keep the old food or take the new one in the bag-full variant.
	 */
	Button[] equipButtons = new Button[15];

    // Cooldown applied after a gamble roll.
    private static int gambleCooldown = 840;
    /**
     * Set back to 0 together with pageIndex when the history list opens.
     */
    private int historyOffset = 0;
    private int pageIndex = 0;                // page of the area history list
    /**
     * Frames left before gambleButtons[0] works again. A roll sets it to gambleCooldown (840), and
     * onDrawFrame lowers it by one each frame. drawPopups shows cooldown / 60 + 1, so 840 reads 15
     * and any value from 1 to 59 reads 1.
     */
    private int cooldown = 0;


	/**
	 * Loads every sound once, at construction. playSound later plays them by index into soundIds,
	 * so inserting a sound here shifts the index of every later entry for all callers.
	 */
	public GameScene(Context context, Screen renderer) {
		this.context = context;
		this.renderer = renderer;
		globals = GlobalValues.getInstance();
		
		// Up to 10 sounds can play at once on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		soundIds[0] = soundPool.load(context, R.raw.btn_lobby, 0);
		soundIds[1] = soundPool.load(context, R.raw.btn_toggle, 0);
		soundIds[2] = soundPool.load(context, R.raw.eff_gameover, 0);
		soundIds[3] = soundPool.load(context, R.raw.eff_gold, 0);
		soundIds[4] = soundPool.load(context, R.raw.eff_heartstone, 0);
		soundIds[5] = soundPool.load(context, R.raw.sp_fire, 0);
		soundIds[6] = soundPool.load(context, R.raw.sp_ice, 0);
		soundIds[7] = soundPool.load(context, R.raw.sp_lighten, 0);
		soundIds[8] = soundPool.load(context, R.raw.sp_magic, 0);
		soundIds[9] = soundPool.load(context, R.raw.wp_bow, 0);
		soundIds[10] = soundPool.load(context, R.raw.wp_dagger, 0);
		soundIds[11] = soundPool.load(context, R.raw.wp_katar, 0);
		soundIds[12] = soundPool.load(context, R.raw.wp_mace, 0);
		soundIds[13] = soundPool.load(context, R.raw.wp_slash, 0);
		soundIds[14] = soundPool.load(context, R.raw.wp_sword, 0);
	}

	// Draws whichever modal popup is currently open.
	void renderPopup(){
		// The flags are checked in this order and only the first one set is drawn, so paused
		// hides any other popup that is also open. Each branch clears effects on every frame
		// while its popup is open.
		if(paused){
			effects.clear();
			// The popup body is drawn only once playPopupEntrance() returns true.
			if(playPopupEntrance()){
				confirmButtons[0].draw(gl, 0, renderer, null);
				confirmButtons[1].draw(gl, 0, renderer, null);
				// A charm with a heart quantity shows that many hearts as its price; otherwise its
				// gold price is drawn in digit style 3, the style the panel uses for gold.
				if(globals.charm.quantity>0){
					badges.pickCellScaled(renderer, 300, 380, 1, 0, 1.0f, 1.0f);
					drawNumber(digitSprites[0], 282, 380, 0, globals.charm.quantity, 0.4f, 0.4f, 1.0f, 11, 2, false); 
				}else{
					badges.pickCellScaled(renderer, 300, 380, 2, 0, 1.0f, 1.0f);
					drawNumber(digitSprites[0], 284, 380, 3, globals.charm.price, 0.4f, 0.4f, 1.0f, 11, 2, false);
				}
				// Imbue offer: the charm's spriteId carries the string id of the shop card that
				// created it (see handleMenuButtons).
				if(globals.charm.spriteId == R.string.imbue){
					textRenderer.drawCentered(gl, renderer, 240, 238, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.askimbue));
					badges.pickCellScaled(renderer, 240, 340, 17, 0, 3.6f, 3.6f);
					textRenderer.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.cancel));
					textRenderer.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.buyimbue));
					// The slot to imbue follows itemKind, the last action-bar slot tapped. The
					// food slot (4), warp (7) and the resting value 10 leave selectedItem null, so
					// no preview is drawn and the buy button answers with the chooseimbue message.
					switch(itemKind){
					case 0:
						selectedItem = globals.helm;
						break;
					case 1:
						selectedItem = globals.weapon;
						break;
					case 2:
						selectedItem = globals.armor;
						break;
					case 3:
						selectedItem = globals.shield;
						break;
					case 5:
						selectedItem = globals.boots;
						break;
					case 6:
						selectedItem = globals.rings;
						break;
					default:
						selectedItem = null;
						break;
					}
					if(selectedItem !=null){
						// The same item is drawn on both sides of the arrow cell, and the value
						// from Item.computeDamage is printed with a plus sign under the right
						// copy.
						drawItem(selectedItem, 160, 440, 3.0f, 1.0f);
						drawItem(selectedItem, 320, 440, 3.0f, 1.0f);
						areaSprite.drawFlipped(renderer, 240, 440, 3, 0, 0.6f, 0.6f, 0.0f, 0.6f, 0, false, false);
						int damage = Item.computeDamage(globals.level, selectedItem);
						drawNumber(digitSprites[0], 320, 476, 0, damage, 0.4f, 0.4f, 1.0f, 11, 1, true);
					}
				}else if(globals.charm.spriteId == R.string.warp){
					textRenderer.drawCentered(gl, renderer, 240, 238, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.askwarp));			
					badges.pickCellScaled(renderer, 240, 340, 14, 0, 3.0f, 3.0f);
					// Shows the area the warp would lead to: on purchase, handleConfirmButtons
					// stores globals.currentAreaId() in warpArea.
					drawWarpMenu(globals.currentAreaId(), 180, 390, 18, 26);
					textRenderer.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.cancel));
					textRenderer.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.buy));
				}else{			
					textRenderer.drawCentered(gl, renderer, 240, 238, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.askbuy));			
					drawItem(globals.charm, 240, 340, 3.0f, 1.0f);				
					drawItemInfo(globals.charm, 180, 390, 18, 26);
					textRenderer.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.cancel));
					textRenderer.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.buy));
				}
			}
			
		}else if(dialogOpen){
			effects.clear();
			if(playPopupEntrance()){
				// offsetY of the popup frame is reused as a delay. The else branch below sets it
				// to 40 on every frame that the entrance is still playing, and here it drops by
				// one per frame, so the choice buttons appear 40 frames after the frame settles.
				if(cutsceneEffects[3].offsetY>0){
					cutsceneEffects[3].offsetY--;
				}
				textRenderer.drawCentered(gl, renderer, 240, 238, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.askchange));
				// the equipped item of the same category is shown next to the new one
				switch(globals.pendingItem.itemCode/1000){				
				case 0:
					if(globals.helm !=null){
						drawItem(globals.helm, 160, 340, 3.0f, 1.0f);				
						drawItemInfo(globals.helm, 80, 390, 18, 26);
					}
					break;
				case 1:
					if(globals.weapon !=null){
						drawItem(globals.weapon, 160, 340, 3.0f, 1.0f);				
						drawItemInfo(globals.weapon, 80, 390, 18, 26);
					}
					break;
				case 2:
					if(globals.armor !=null){
						drawItem(globals.armor, 160, 340, 3.0f, 1.0f);				
						drawItemInfo(globals.armor, 80, 390, 18, 26);
					}
					break;
				case 3:
					if(globals.shield !=null){
						drawItem(globals.shield, 160, 340, 3.0f, 1.0f);				
						drawItemInfo(globals.shield, 80, 390, 18, 26);
					}
					break;
				case 5:
					if(globals.boots !=null){
						drawItem(globals.boots, 160, 340, 3.0f, 1.0f);				
						drawItemInfo(globals.boots, 80, 390, 18, 26);
					}
					break;
				case 6:
					if(globals.rings !=null){
						drawItem(globals.rings, 160, 340, 3.0f, 1.0f);				
						drawItemInfo(globals.rings, 80, 390, 18, 26);
					}
					break;
				default:
					break;
				}
				drawItem(globals.pendingItem, 320, 340, 3.0f, 1.0f);				
				drawItemInfo(globals.pendingItem, 260, 390, 18, 26);
				areaSprite.drawFlipped(renderer, 240, 340, 3, 0, 0.6f, 0.6f, 0.0f, 0.6f, 0, false, false);
				// spawnDrift adds a star only on frames divisible by 30, so this per-frame call
				// gives a slow trickle of stars around the new item.
				spawnDrift(320, 340, 32, 10);
				// the choice buttons appear only once the delay has run out
				if(cutsceneEffects[3].offsetY<=0){
					changeButtons[0].draw(gl, 0, renderer, null);
					textRenderer.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.oldone));
					changeButtons[1].draw(gl, 0, renderer, null);
					textRenderer.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.newone));
				}			
			}else{
				// Rearms the 40-frame delay each frame until playPopupEntrance returns true.
				cutsceneEffects[3].offsetY = 40;
			}
		}else if(cardOpen){
			effects.clear();
			if(playPopupEntrance()){
				// The left column shows the current atk, def and luc values; the right column at
				// x=360 shows the pending additions in the same row order: attackAdded,
				// defenseAdded, luckAdded.
				textRenderer.drawCentered(gl, renderer, 240, 250, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.remain) + " : " + statPoints);
				hudSprite.pickCellScaled(renderer, 120, 336, 4, 0, 0.75f, 0.75f);
				hudSprite.pickCellScaled(renderer, 120, 380, 5, 0, 0.75f, 0.75f);
				hudSprite.pickCellScaled(renderer, 120, 424, 6, 0, 0.75f, 0.75f);
				drawNumber(digitSprites[0], 172, 336, 0, globals.atk, 0.5f, 0.5f, 1.0f, 14, 0, false);
				drawNumber(digitSprites[0], 172, 380, 0, globals.def, 0.5f, 0.5f, 1.0f, 14, 0, false);
				drawNumber(digitSprites[0], 172, 424, 0, globals.luc, 0.5f, 0.5f, 1.0f, 14, 0, false);
				
				drawNumber(digitSprites[0], 360, 336, 0, attackAdded, 0.5f, 0.5f, 1.0f, 14, 1, true);
				drawNumber(digitSprites[0], 360, 380, 0, defenseAdded, 0.5f, 0.5f, 1.0f, 14, 1, true);
				drawNumber(digitSprites[0], 360, 424, 0, luckAdded, 0.5f, 0.5f, 1.0f, 14, 1, true);
				rows[3].draw(gl, 0, renderer, null);
				rows[4].draw(gl, 0, renderer, null);
				rows[5].draw(gl, 0, renderer, null);
				rows[6].draw(gl, 0, renderer, null);
				rows[7].draw(gl, 0, renderer, null);
				rows[8].draw(gl, 0, renderer, null);
				rows[9].draw(gl, 0, renderer, null);
				rows[10].draw(gl, 0, renderer, null);
				textRenderer.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.confirm));
				textRenderer.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.cancel));
			}
		}else if(bagFull){
			effects.clear();	
			if(playPopupEntrance()){
				// foodBagFull marks the variant opened when a new food could not be stored; the
				// plain panel opens from the action bar.
				if(foodBagFull){
					if(globals.foodBag[globals.foodIndex] != null){
						drawItem(globals.foodBag[globals.foodIndex], 160, 274, 3.0f, 1.0f);	
						drawNumber(digitSprites[0], 176, 291, 0, globals.foodNum[globals.foodIndex], 0.3f, 0.3f, 1.0f, 10, 2, false);
						drawItemInfo(globals.foodBag[globals.foodIndex], 100, 310, 15, 22);
					}					
					if(globals.pendingItem!=null){
						// Only food codes (thousands digit 4) are shown as the incoming item.
						if(globals.pendingItem.itemCode/1000 == 4){
							drawItem(globals.pendingItem, 320, 274, 3.0f, 1.0f);
							drawItemInfo(globals.pendingItem, 260, 310, 15, 22);						
							spawnDrift(320, 274, 32, 10);
						}
					}
					areaSprite.drawFlipped(renderer, 240, 274, 3, 0, 0.6f, 0.6f, 0.0f, 0.6f, 0, false, false);
					// Slots are drawn before their contents so the items sit on top; each stack
					// count sits 25 px below its slot.
					for(int i=0;i<10;i++){
						equipButtons[i].draw(gl, 0, renderer, null);
					}
					for(int i=0;i<10;i++){
						if(globals.foodBag[i] != null){
							drawItem(globals.foodBag[i], (int)equipButtons[i].x, (int)equipButtons[i].y, 2.0f, 1.0f);
							drawNumber(digitSprites[0], (int)equipButtons[i].x, (int)equipButtons[i].y+25, 0, globals.foodNum[i], 0.3f, 0.3f, 1.0f, 10, 1, false);
						}
					}
					// drawHitFlash marks the selected slot and plays the flash that
					// handleEquipButtons starts by setting hitFlash to 8.
					drawHitFlash(equipButtons[globals.foodIndex]);
					equipButtons[13].draw(gl, 0, renderer, null);
					textRenderer.drawCentered(gl, renderer, 160, 534, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.oldone));						
					equipButtons[14].draw(gl, 0, renderer, null);
					textRenderer.drawCentered(gl, renderer, 320, 534, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.newone));
				}else{
					// Buttons 10 to 12 are drop, eat and close; their labels are drawn after the
					// slots.
					for(int i=10;i<13;i++){
						equipButtons[i].draw(gl, 0, renderer, null);
					}
					if(globals.foodBag[globals.foodIndex] != null){
						drawItem(globals.foodBag[globals.foodIndex], 160, 274, 3.0f, 1.0f);	
						drawNumber(digitSprites[0], 176, 291, 0, globals.foodNum[globals.foodIndex], 0.3f, 0.3f, 1.0f, 10, 2, false);
						drawItemInfo(globals.foodBag[globals.foodIndex], 100, 310, 15, 22);
						
						// The eat button reads "drink" for codes in the 41xx range (for example
						// 4105 / 100 = 41); any other food, and an empty slot, read "eat".
						if(globals.foodBag[globals.foodIndex].itemCode/100 == 41){
							textRenderer.drawCentered(gl, renderer, (int)equipButtons[11].x, (int)equipButtons[11].y-12, 0.0f, 0.0f, 0.0f, 18,	context.getResources().getString(R.string.drink));	
						}else{
							textRenderer.drawCentered(gl, renderer, (int)equipButtons[11].x, (int)equipButtons[11].y-12, 0.0f, 0.0f, 0.0f, 18,	context.getResources().getString(R.string.eat));
						}
					}else{
						textRenderer.drawCentered(gl, renderer, (int)equipButtons[11].x, (int)equipButtons[11].y-12, 0.0f, 0.0f, 0.0f, 18,	context.getResources().getString(R.string.eat));
					}
					for(int i=0;i<10;i++){
						equipButtons[i].draw(gl, 0, renderer, null);
					}	
					for(int i=0;i<10;i++){
						if(globals.foodBag[i] != null){
							drawItem(globals.foodBag[i], (int)equipButtons[i].x, (int)equipButtons[i].y, 2.0f, 1.0f);
							drawNumber(digitSprites[0], (int)equipButtons[i].x, (int)equipButtons[i].y+25, 0, globals.foodNum[i], 0.3f, 0.3f, 1.0f, 10, 1, false);
						}
					}
					drawHitFlash(equipButtons[globals.foodIndex]);
					textRenderer.drawCentered(gl, renderer, (int)equipButtons[10].x, (int)equipButtons[10].y-12, 0.0f, 0.0f, 0.0f, 18,	context.getResources().getString(R.string.clear));	
					textRenderer.drawCentered(gl, renderer, (int)equipButtons[12].x, (int)equipButtons[12].y-12, 0.0f, 0.0f, 0.0f, 20,	context.getResources().getString(R.string.close));	
				}
				
			}
		}
	}

  
  // draw side panel
  void drawPanel()
  {  
    // full side panel
    if(buttonY > -120)
    {
	    // Fill ratios of the three gauges: for example hpNow 45 of hpMax 60 gives 0.75, which
	    // becomes the horizontal scale of the HP bar.
	    float bar1 = (float)globals.hpNow / globals.hpMax;
	    float bar2 = (float)globals.apNow / globals.apMax;
	    float bar3 = (float)globals.xpNow / globals.xpMax;
	    
      // The labels sit on a 34 px grid: the level row at buttonY and the HP, AP and XP rows 34, 68
      // and 102 below it.
      hudSprite.pickCellScaled(renderer, baseY + 24, buttonY, 0, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10, buttonY + 34, 2, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10, buttonY + 34 + 34, 3, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10, buttonY + 34 + 34 + 34, 1, 0, 0.75f, 0.75f);
      
      hudSprite.pickCellScaled(renderer, baseY + 10 + 290, buttonY + 34, 4, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10 + 290, buttonY + 34 + 34, 5, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10 + 290, buttonY + 34 + 34 + 34, 6, 0, 0.75f, 0.75f);

      if(globals.hpNow > 0)
      {
        // Each gauge is drawn twice: a 0.01-wide sliver one px to the left marks the bar's start,
        // then the bar is scaled by the ratio. Both are skipped at zero, which leaves the track
        // empty.
        gauges.pickCellScaled(renderer, baseY + 10 + 23 - 1, buttonY + 34, 1, 0, 0.01f, 1.08f);
        gauges.pickCellScaled(renderer, baseY + 10 + 23 + 1, buttonY + 34, 1, 0, bar1, 1.08f);
        
        // Current and max values appear only after tick 420, so the numbers do not show while the
        // panel is still fading in.
        if(elapsed > maxGameState - 180)
        {
          drawNumber(this.digitSprites[0], baseY + 10 + 26, buttonY + 34 + 8, 2, globals.hpNow, 0.2f, 0.2f, 1.0f, 7, 0, false);
          drawNumber(this.digitSprites[0], baseY + 250, buttonY + 34 + 8, 0, globals.hpMax, 0.2f, 0.2f, 1.0f, 7, 2, false);
        }
      }
      
      if(globals.apNow > 0)
      {
        gauges.pickCellScaled(renderer, baseY + 10 + 23 - 1, buttonY + 34 + 34, 2, 0, 0.01f, 1.08f);
        gauges.pickCellScaled(renderer, baseY + 10 + 23 + 1, buttonY + 34 + 34, 2, 0, bar2, 1.08f);
        
        if(elapsed > maxGameState - 180)
        {
          drawNumber(this.digitSprites[0], baseY + 10 + 26, buttonY + 34 + 8 + 34, 2, globals.apNow, 0.2f, 0.2f, 1.0f, 7, 0, false);
          drawNumber(this.digitSprites[0], baseY + 250, buttonY + 34 + 8 + 34, 0, globals.apMax, 0.2f, 0.2f, 1.0f, 7, 2, false);
        }
      }
      
      if(globals.xpNow > 0)
      {
        gauges.pickCellScaled(renderer, baseY + 10 + 23 - 1, buttonY + 34 + 34 + 34, 0, 0, 0.01f, 1.08f);
        gauges.pickCellScaled(renderer, baseY + 10 + 23 + 1, buttonY + 34 + 34 + 34, 0, 0, bar3, 1.08f);
        
        if(elapsed > maxGameState - 180)
        {
          drawNumber(this.digitSprites[0], baseY + 10 + 26, buttonY + 34 + 8 + 34 + 34, 2, globals.xpNow, 0.2f, 0.2f, 1.0f, 7, 0, false);
          drawNumber(this.digitSprites[0], baseY + 250, buttonY + 34 + 8 + 34 + 34, 0, globals.xpMax, 0.2f, 0.2f, 1.0f, 7, 2, false);
        }
      }
      
      badges.pickCellScaled(renderer, baseY + 147, buttonY, 0, 0, 1.6f, 1.6f);
      badges.pickCellScaled(renderer, baseY + 160 + 90 - 10, buttonY, 1, 0, 2.0f, 2.0f);
      badges.pickCellScaled(renderer, baseY + 160 + 90 + 98, buttonY, 2, 0, 2.0f, 2.0f);
      
      // numbers
      drawNumber(this.digitSprites[0], baseY + 66, buttonY, 0, globals.level, 0.5f, 0.5f, 1.0f, 14, 0, false);
      drawNumber(this.digitSprites[0], baseY + 147 + 24 + 2, buttonY, 0, globals.skill, 0.5f, 0.5f, 1.0f, 14, 0, false);
      drawNumber(this.digitSprites[0], baseY + 160 + 90 + 14, buttonY, 0, globals.heart, 0.5f, 0.5f, 1.0f, 14, 0, false);
      drawNumber(this.digitSprites[0], baseY + 160 + 90 + 100 + 24, buttonY, 3, globals.gold, 0.5f, 0.5f, 1.0f, 14, 0, false);
      
      // While skill points remain, the plus buttons take the x 340 spot and the values move to
      // 360; otherwise the values sit at 340.
      if(globals.skill > 0)
      {
        // The plus buttons are moved to the panel rows every frame because buttonY changes while
        // scrollGauges slides the panel.
        this.rows[0].y = buttonY + 34;
        this.rows[1].y = buttonY + 34 + 34;
        this.rows[2].y = buttonY + 34 + 34 + 34;
        
        rows[0].draw(gl, 0, renderer, null);
        rows[1].draw(gl, 0, renderer, null);
        rows[2].draw(gl, 0, renderer, null);
    
        drawNumber(this.digitSprites[0], baseY + 360, buttonY + 34, 0, globals.atk, 0.5f, 0.5f, 1.0f, 14, 0, false);
        drawNumber(this.digitSprites[0], baseY + 360, buttonY + 34 + 34, 0, globals.def, 0.5f, 0.5f, 1.0f, 14, 0, false);
        drawNumber(this.digitSprites[0], baseY + 360, buttonY + 34 + 34 + 34, 0, globals.luc, 0.5f, 0.5f, 1.0f, 14, 0, false);
      }
      else
      {
        drawNumber(this.digitSprites[0], baseY + 340, buttonY + 34, 0, globals.atk, 0.5f, 0.5f, 1.0f, 14, 0, false);
        drawNumber(this.digitSprites[0], baseY + 340, buttonY + 34 + 34, 0, globals.def, 0.5f, 0.5f, 1.0f, 14, 0, false);
        drawNumber(this.digitSprites[0], baseY + 340, buttonY + 34 + 34 + 34, 0, globals.luc, 0.5f, 0.5f, 1.0f, 14, 0, false);
      }
      
      // total atk/def/luc
      if(globals.totalATK > globals.atk)
      {
        // Bonuses from equipment and buffs are shown as a plus difference at x 470: totalATK 32
        // over atk 25 draws +7. A stat with no bonus gets no number.
        drawNumber(this.digitSprites[0], 470, buttonY + 34, 4, globals.totalATK - globals.atk, 0.5f, 0.5f, 1.0f, 14, 2, true);
      }
      
      if(globals.totalDEF > globals.def)
      {
        drawNumber(this.digitSprites[0], 470, buttonY + 34 + 34, 4, globals.totalDEF - globals.def, 0.5f, 0.5f, 1.0f, 14, 2, true);
      }
      
      if(globals.totalLUC > globals.luc)
      {
        drawNumber(this.digitSprites[0], 470, buttonY + 34 + 34 + 34, 4, globals.totalLUC - globals.luc, 0.5f, 0.5f, 1.0f, 14, 2, true);
      }
    }
    else if(buttonY == -120 && elapsed > maxGameState - 120)
    {
      // The compact strip appears only once the panel is fully hidden and after tick 480. alpha =
      // (elapsed - 440) / 120 is about 0.34 at tick 481 and reaches about 1.33 when elapsed stops
      // at 600.
      float alpha = ((float)elapsed - 440.0f) / 120.0f;
      
      float bar1 = (float)globals.hpNow / globals.hpMax;
      float bar2 = (float)globals.apNow / globals.apMax;
      float bar3 = (float)globals.xpNow / globals.xpMax;
      
      // compact gauges, fading in
      if(globals.hpNow > 0)
      {
        gauges.drawFlipped(renderer, 65, 21, 1, 0, 0.01f, 0.74f, 0, alpha, 0, false, false);
        gauges.drawFlipped(renderer, 67, 21, 1, 0, bar1, 0.74f, 0, alpha, 0, false, false);
      }
      if(globals.apNow > 0)
      {
        gauges.drawFlipped(renderer, 65, 40, 2, 0, 0.01f, 0.7f, 0, alpha, 0, false, false);
        gauges.drawFlipped(renderer, 67, 40, 2, 0, bar2, 0.7f, 0, alpha, 0, false, false);
      }
      if(globals.xpNow > 0)
      {
        gauges.drawFlipped(renderer, 65, 45, 0, 0, 0.01f, 0.4f, 0, alpha, 0, false, false);
        gauges.drawFlipped(renderer, 67, 45, 0, 0,  bar3, 0.4f, 0, alpha, 0, false, false);
      }
      
      // heart, gold
      badges.drawFlipped(renderer, 320, 21, 1, 0, 1.0f, 1.0f, 0, alpha, 0, false, false);
      badges.drawFlipped(renderer, 320, 43, 2, 0, 1.0f, 1.0f, 0, alpha, 0, false, false);
      
      // numbers
      drawNumber(this.digitSprites[0], 340, 21, 0, globals.heart, 0.4f, 0.4f, alpha, 11, 0, false);
      drawNumber(this.digitSprites[0], 340, 43, 3, globals.gold, 0.4f, 0.4f, alpha, 11, 0, false);
    }
    
    // action bar
    if(baseY2 < 920)
    {
      // The bar is laid out again each frame from baseY2, so it follows scrollGauges. The slots
      // form three rows 44 px apart: column 1 holds warp, weapon and food, column 2 helm, armor
      // and boots, and column 3 shield and rings.
      buttons[1].y = baseY2 - 10 - 44;
      buttons[4].y = baseY2 - 10;
      
      buttons[0].y = baseY2 - 10 - 44 - 44;
      buttons[2].y = baseY2 - 10 - 44;
      
      buttons[5].y = baseY2 - 10;
      buttons[3].y = baseY2 - 10 - 44;
      
      buttons[6].y = baseY2 - 10;
      buttons[7].y = baseY2 - 10 - 44 - 44;
      // The warp slot and both anchors are drawn fully transparent as hit areas; their visible
      // parts come from the badge and marker cells drawn after them.
      buttons[7].alpha = 0.0f;
      
      this.buttons[0].draw(gl, 0, renderer, null);
      this.buttons[1].draw(gl, 0, renderer, null);
      this.buttons[2].draw(gl, 0, renderer, null);
      
      this.buttons[4].draw(gl, 0, renderer, null);
      this.buttons[5].draw(gl, 0, renderer, null);
      this.buttons[6].draw(gl, 0, renderer, null);
      this.buttons[7].draw(gl, 0, renderer, null);
      
      anchors[0].y = baseY2 - 10;
      anchors[1].y = baseY2 - 10;
      anchors[0].alpha = 0.0f;
      anchors[0].draw(gl, 0, renderer, null);
      anchors[1].alpha = 0.0f;
      anchors[1].draw(gl, 0, renderer, null);
      
      this.areaMarker.pickCellScaled(this.renderer, (int)anchors[0].x, (int)anchors[0].y, 3, 0, 1.2f, 1.2f);
      this.areaMarker.pickCellScaled(this.renderer, (int)anchors[1].x, (int)anchors[1].y, 4, 0, 2.4f, 2.4f);
  
      if(globals.helm != null)
      {
        drawItem(globals.helm, (int)buttons[0].x, (int)buttons[0].y, 2.0f, 1.0f);
      }
      
      if(globals.weapon != null)
      {
        drawItem(globals.weapon, (int)buttons[1].x, (int)buttons[1].y, 2.0f, 1.0f);
        // A two-handed weapon draws a half-transparent copy of itself one row above the rings slot
        // and lifts the shield button to that top row. The sheet is (itemCode / 100) % 10 and the
        // cell itemCode % 100, so code 1203 uses sheet 2, cell 3.
        if(globals.weapon.hands == 2)
        {
          this.weaponSheets[(globals.weapon.itemCode / 100) % 10].drawFlipped(renderer, (int)buttons[6].x, (int)buttons[6].y - 44, globals.weapon.itemCode % 100, 0, 2.0f, 2.0f, 0.0f, 0.5f, 0, false, false);
          buttons[3].y = baseY2 - 10 - 44 - 44;
        }
      }
      // The shield slot is drawn only now, after the two-handed check may have moved it, and the
      // shield item below uses the same position.
      buttons[3].draw(gl, 0, renderer, null);
      
      if(globals.armor != null)
        drawItem(globals.armor, (int)buttons[2].x, (int)buttons[2].y, 2.0f, 1.0f);
      
      if(globals.shield != null)
        drawItem(globals.shield, (int)buttons[3].x, (int)buttons[3].y, 2.0f, 1.0f);
      
      // The selected food appears in slot 4 with its stack count, and again at small size on the
      // eat anchor.
      if(globals.foodBag[globals.foodIndex] != null)
      {
        drawItem(globals.foodBag[globals.foodIndex], (int)buttons[4].x, (int)buttons[4].y, 2.0f, 1.0f);
      
        drawNumber(this.digitSprites[0], (int)buttons[4].x + 12, (int)buttons[4].y + 12, 0, globals.foodNum[globals.foodIndex], 0.3f, 0.3f, 1.0f, 9, 2, false);
        
        drawItem(globals.foodBag[globals.foodIndex], (int)anchors[1].x - 14, (int)anchors[1].y + 12, 1.0f, 1.0f);
      }
      
      if(globals.boots != null)
        drawItem(globals.boots, (int)buttons[5].x, (int)buttons[5].y, 2.0f, 1.0f);
      
      if(globals.rings != null)
        drawItem(globals.rings, (int)buttons[6].x, (int)buttons[6].y, 2.0f, 1.0f);
      
      if(globals.warpArea != 0)
        this.badges.pickCellScaled(this.renderer, (int)buttons[7].x, (int)buttons[7].y, 14, 0, 1.8f, 1.8f);
      
      // Only slots 0 to 7 get the selection marker; the resting value 10 draws none.
      if(itemKind < 8)
        drawHitFlash(buttons[itemKind]);
        
    }
    
    // --------------------
    // Dungeon navigation
    if(this.state == 3002)
    {
      // On the area screen the back button is offered only when an area history exists.
      if(!globals.areaHistory.isEmpty())
        areaButtons[0].draw(gl, 0, renderer, null);
      
      areaButtons[1].draw(gl, 0, renderer, null);
      areaButtons[2].draw(gl, 0, renderer, null);
      
      // The advance button fades in by 0.1 per frame, reaching full in about 10 frames, while the
      // current area is flagged, and vanishes at once otherwise.
      if(globals.isCurrentAreaFlagged())
      {
        // fade the button in
        if(areaButtons[3].alpha < 1.0f)
          areaButtons[3].alpha += 0.1f;
      
        areaButtons[3].draw(gl, 0, renderer, null);
      }
      else
        areaButtons[3].alpha = 0.0f;
    }
    else if(this.state == 3003 || this.state == 3008)
    {
      if(!globals.areaHistory.isEmpty())
        areaButtons[0].draw(gl, 0, renderer, null);
      
      areaButtons[1].draw(gl, 0, renderer, null);
      areaButtons[2].draw(gl, 0, renderer, null);
      
      // rotate button 4 in or out depending on the current area
      if(((DungeonFloor)globals.areaList.get(globals.currentAreaIndex())).visible)
      {
        // The angle moves in 9-degree steps above 45 and in 5-degree steps below it, so closing
        // from 90 takes 5 + 9 = 14 frames. areaButtons[3] takes its place only at exactly 90.
        if(areaButtons[4].angle > 45.0f)
          areaButtons[4].angle -= 9.0f;
        else if(areaButtons[4].angle > 0.0f)
          areaButtons[4].angle -= 5.0f;
        else if(areaButtons[4].angle <= 0.0f)
          areaButtons[4].angle = 0.0f;
      }
      else
      {
        if(areaButtons[4].angle < 45.0f)
          areaButtons[4].angle += 9.0f;
        else if(areaButtons[4].angle < 90.0f)
          areaButtons[4].angle += 5.0f;
        else if(areaButtons[4].angle >= 90.0f)
          areaButtons[4].angle = 90.0f;
      }
      
      if(areaButtons[4].angle == 90.0f)
        areaButtons[3].draw(gl, 0, renderer, null);
      else
        areaButtons[4].draw(gl, 0, renderer, null);
    }
    
    // low hp overlay
    if(this.state == 3003 && globals.hpNow*1.0f < globals.hpMax*0.4f)
    {
      float s = 0.6f - (float)globals.hpNow/globals.hpMax;  // stronger as hp drops
      // The overlay is drawn only on the card screen below 40% HP, with strength 0.6 minus the HP
      // ratio: 10 of 100 HP gives 0.5, and 39 of 100 gives about 0.21.
      icons[1].drawFlipped(this.renderer, 240, 400, 0, 0, 2.0f, 2.0f, 0.0f, s, 0, false, false);
    }
  }

  
  // draw panel cards
  void drawActors()
  {
    // dungeon cards or overworld cards
    for(int n = 0; n < actors.size(); n++)
    {
      // Every card button is set to the paper tile set and mode 1 on each frame, so any other
      // value set elsewhere is overwritten here.
      actors.get(n).tileset = this.icons[2];
      ((Button)actors.get(n)).mode = 1;
    
      float alpha = 0.9f;
              
      // check hp for total sustained damage
      if(globals.toggleTop)
      {
        // With the top panel shown, defeated cards of kinds 100 and 400 vanish and kind 300 fades
        // back in as its respawn timer runs down; every other kind stays at 0.9.
        if(((Card)globals.currentAreaList().get(n)).defeated)
        {
          switch(((Card)globals.currentAreaList().get(n)).kind)
          {
            case 100:
              alpha = 0.0f;
              break;
            case 300:
              // Alpha is the elapsed share of the respawn wait: time 50 with 20 left gives 0.6.
              alpha = (float)(((Card)globals.currentAreaList().get(n)).respawnTime-((Card)globals.currentAreaList().get(n)).respawnTimer) / ((Card)globals.currentAreaList().get(n)).respawnTime;
              break;
            case 400:
              alpha = 0.0f;
              break;
            default:
              alpha = 0.9f;
          }
        }
      }
      else if(!globals.toggleTop)
      {
        // With the panel hidden, the cards fade in with elapsed as 0.9 × elapsed / 480 (0.225 at
        // tick 120) and then hold at 0.9.
        if(elapsed <= maxGameState - 120)
          alpha = 0.9f * (elapsed/480f);
        
        if(((Card)globals.currentAreaList().get(n)).defeated)
        {
          switch(((Card)globals.currentAreaList().get(n)).kind)
          {
            case 100:
              alpha = 0.0f;
              break;
            case 300:
              // Multiplying keeps the fade-in: 0.45 with 60% of the wait gone gives 0.27.
              alpha *= (float)(((Card)globals.currentAreaList().get(n)).respawnTime-((Card)globals.currentAreaList().get(n)).respawnTimer) / ((Card)globals.currentAreaList().get(n)).respawnTime;
              break;
            case 400:
              alpha = 0.0f;
              break;
          }
        }
      }
      
      ((Button)actors.get(n)).alpha = alpha;
      
      // The focused card gets the gold frame when the top panel is shown and four corner brackets,
      // inset 6 px, when it is hidden.
      if(n == this.focusIndex)
      {
        if(globals.toggleTop)
          this.uiSheets[0].pickCellScaled(this.renderer, (int)actors.get(n).x, (int)actors.get(n).y, 0, 0, actors.get(n).scaleX * 0.48f, actors.get(n).scaleY * 0.48f);
        else
        {
          // corner brackets
          this.frameSheets[0].pickCellScaled(this.renderer, actors.get(n).left+6, actors.get(n).top+6, 0, 0, 0.2f, 0.2f);
          this.frameSheets[0].pickCellScaled(this.renderer, actors.get(n).right-6, actors.get(n).top+6, 1, 0, 0.2f, 0.2f);
          this.frameSheets[0].pickCellScaled(this.renderer, actors.get(n).left+6, actors.get(n).bottom-6, 2, 0, 0.2f, 0.2f);
          this.frameSheets[0].pickCellScaled(this.renderer, actors.get(n).right-6, actors.get(n).bottom-6, 3, 0, 0.2f, 0.2f);
        }
      }
      
      // grow and shrink the active card
      if(n == this.activeIndex)
      {
        // The active card pulses: state 1 grows it by 0.004 per frame for 20 frames (+0.08 in
        // total), and state -1 shrinks it back over the next 20.
        if(((Button)actors.get(n)).state == 1)
        {
          ((Button)actors.get(n)).pulseStep++;
          actors.get(n).scaleBy(renderer, 0.004f, 0.004f);
          if(((Button)actors.get(n)).pulseStep >= 20)
            ((Button)actors.get(n)).state = -1;
        }
        else if(((Button)actors.get(n)).state == -1)
        {
          ((Button)actors.get(n)).pulseStep--;
          actors.get(n).scaleBy(renderer, -0.004f, -0.004f);
          if(((Button)actors.get(n)).pulseStep <= 0)
            ((Button)actors.get(n)).state = 1;
        }
      }
      else
      {
        ((Button)actors.get(n)).state = 1;
        // A card that is no longer active drops its growth in one step (pulseStep 12 scales it by
        // -0.048), so it returns to its base size before the next pulse.
        if(((Button)actors.get(n)).pulseStep > 0)
        {
          actors.get(n).scaleBy(renderer, -0.004f * actors.get(n).pulseStep, actors.get(n).pulseStep * -0.004f);
          ((Button)actors.get(n)).pulseStep = 0;
        }
      }
    
      ((Button)actors.get(n)).draw(gl, 0, this.renderer, null);
      
      // Overlay drawn on the card by kind: a face for 100 and 400, a face or an item for 300, an
      // item for 500 until taken, and a shop picture with a price for 200.
      switch(((Card)globals.currentAreaList().get(n)).kind)
      {
        case 100:
          // Codes of 9999 or more draw no face. Otherwise code / 100 and code % 100 become the two
          // cell indexes, so 1207 gives 12 and 7.
          if(((Card)globals.currentAreaList().get(n)).code < 9999)
            bannerSprite.drawFlipped(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, ((Card)globals.currentAreaList().get(n)).code / 100, ((Card)globals.currentAreaList().get(n)).code % 100, 1.0f, 1.0f, 0.0f, alpha, 1, false, false);
          break;
        case 300:
          switch(((Card)globals.currentAreaList().get(n)).nameId)
          {
            case R.string.mob81:
              {
                bannerSprite.drawFlipped(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, ((Card)globals.currentAreaList().get(n)).code / 100, ((Card)globals.currentAreaList().get(n)).code % 100, 1.0f, 1.0f, 0.0f, alpha, 1, false, false);
              }
              break;
            default:
              drawItem(((Card)globals.currentAreaList().get(n)).item, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 2.6f, alpha);
              break;
          }
          break;
        case 400:
          if(((Card)globals.currentAreaList().get(n)).code < 9999)
            bannerSprite.drawFlipped(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, ((Card)globals.currentAreaList().get(n)).code / 100, ((Card)globals.currentAreaList().get(n)).code % 100, 1.0f, 1.0f, 0.0f, alpha, 1, false, false);
          break;
        case 500:
          if(!((Card)globals.currentAreaList().get(n)).defeated)
            drawItem(((Card)globals.currentAreaList().get(n)).item, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 2.6f, alpha);
          break;
        case 200:
          // Imbue and warp shop cards use badge cells 17 and 14; other shop cards show their item.
          if(((Card)globals.currentAreaList().get(n)).nameId == R.string.imbue)
            this.badges.drawFlipped(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 17, 0, 2.6f, 2.6f, 0.0f, alpha, 0, false, false);
          else if(((Card)globals.currentAreaList().get(n)).nameId == R.string.warp)
            this.badges.drawFlipped(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 14, 0, 2.6f, 2.6f, 0.0f, alpha, 0, false, false);
          else
            drawItem(((Card)globals.currentAreaList().get(n)).item, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 2.6f, alpha);

          // Cards with a heart cost above 0 show the heart badge and the cost; the others show the
          // gold badge and their gold value, right-aligned 10 px inside the corner.
          if(((Card)globals.currentAreaList().get(n)).cost > 0)
          {
            this.badges.drawFlipped(this.renderer, ((Button)actors.get(n)).right - 10, ((Button) actors.get(n)).bottom - 10, 1, 0, 1.0f, 1.0f, 0.0f, alpha, 0, false, false);
            drawNumber(this.digitSprites[0], actors.get(n).right - 28, actors.get(n).bottom - 10, 0, ((Card)globals.currentAreaList().get(n)).cost, 0.4f, 0.4f, alpha, 11, 2, false);
          }
          else
          {
            this.badges.drawFlipped(this.renderer, ((Button)actors.get(n)).right - 10, ((Button) actors.get(n)).bottom - 10, 2, 0, 1.0f, 1.0f, 0.0f, alpha, 0, false, false);
            drawNumber(this.digitSprites[0], actors.get(n).right - 26,  actors.get(n).bottom - 10, 3, ((Card)globals.currentAreaList().get(n)).value, 0.4f, 0.4f, alpha, 11, 2, false);
          }
          break;
        default:
          break;
      }
      
      // progress bar
      if(((Card)globals.currentAreaList().get(n)).hp > 0)
      {
        // The HP bar shows only on damaged cards. c turns the card width into a scale per percent
        // and d is the HP ratio: a 200 px card at 30 of 60 HP gives c 2, d 0.5 and a scale of 1.0.
        if(((Card)globals.currentAreaList().get(n)).hp < ((Card)globals.currentAreaList().get(n)).maxHp)
        {
          float c = (float)(((Button)actors.get(n)).right - ((Button)actors.get(n)).left) / 100.0f;
          float d = (float)((Card)globals.currentAreaList().get(n)).hp / ((Card)globals.currentAreaList().get(n)).maxHp;
          this.bars[3].pickCellScaled(this.renderer, ((Button)actors.get(n)).left, ((Button)actors.get(n)).top + 16, 2, 0, c * d, 1.0f);
        }
      }
      
    }
    
  }  // end draw cards

	/**
	 * Draws the screen texts for the area and card screens, then the info box chosen by itemKind,
	 * which is drawn whatever the state of the caller.
	 */
	void drawTexts()
	{
		if (state == 3002) {
			// A failed string lookup, such as an id that is not a string resource, is printed and
			// skips the rest of this block instead of ending the frame.
			try {
				textRenderer.drawCentered(gl, renderer, 240f, 188, 1f, 1f, 1f, 24f, "AREA "
						+ globals.areaNow);

				// Levels above 1 are appended to the area name, for example the name followed by "
				// 3".
				if (globals.currentAreaLevel() > 1) {
					textRenderer.drawCentered(gl, renderer, 240f, 230, 1f, 1f, 1f, 24f,
							context.getResources().getString(globals.currentAreaId()) + " " + globals.currentAreaLevel());
				}
				else {
					textRenderer.drawCentered(gl, renderer, 240f, 230, 1f, 1f, 1f, 24f,
							context.getResources().getString(globals.currentAreaId()));
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else if (state == 3003 || state == 3008) {
			try {
				if (elapsed > 0) {
					textRenderer.drawCentered(gl, renderer, 240f, 160, 1f, 1f, 1f, 20f, message);
				}
				else {
					message = "";
				}

				// area info
				if (globals.currentAreaLevel() > 1) {
					textRenderer.drawCentered(gl, renderer, 240f, 610, 1f, 1f, 1f, 24f,
							context.getResources().getString(globals.currentAreaId()) + " " + globals.currentAreaLevel());
				}
				else {
					textRenderer.drawCentered(gl, renderer, 240f, 610, 1f, 1f, 1f, 24f,
							context.getResources().getString(globals.currentAreaId()));
				}

				// names of the entries in the current area, smaller font for longer names
				float colorValue = globals.toggleTop ? 1f : 0.9f;
				// Names of defeated cards are skipped. Longer names get smaller fonts: over 20
				// characters use size 10, 16 to 20 use 12, and shorter names 14.
				for (int i = 0; i < actorNames.size(); i++) {
					if (!((Card) globals.currentAreaList().get(i)).defeated) {
						if (((String) actorNames.get(i)).length() > 20) {
							textRenderer.drawColored(gl, ((Button) actors.get(i)).left + 6,
									((Button) actors.get(i)).top + 6, colorValue, colorValue, colorValue, 10f,
									(String) actorNames.get(i));
						}
						else if (((String) actorNames.get(i)).length() > 15) {
							textRenderer.drawColored(gl, ((Button) actors.get(i)).left + 6,
									((Button) actors.get(i)).top + 6, colorValue, colorValue, colorValue, 12f,
									(String) actorNames.get(i));
						}
						else {
							textRenderer.drawColored(gl, ((Button) actors.get(i)).left + 6,
									((Button) actors.get(i)).top + 6, colorValue, colorValue, colorValue, 14f,
									(String) actorNames.get(i));
						}
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// This local hides the selectedItem field, so the choice made in the imbue popup is not
		// touched here.
		Item selectedItem = null;
		// Info box for the tapped slot at (baseX + 168, baseY2 - 122); an empty slot draws
		// nothing.
		if (itemKind <= 6) {
			switch (itemKind) {
				case 0:
					selectedItem = globals.helm;
					break;
				case 1:
					selectedItem = globals.weapon;
					break;
				case 2:
					selectedItem = globals.armor;
					break;
				case 3:
					selectedItem = globals.shield;
					break;
				case 4:
					selectedItem = globals.foodBag[globals.foodIndex];
					break;
				case 5:
					selectedItem = globals.boots;
					break;
				case 6:
					selectedItem = globals.rings;
					break;
			}
			if (selectedItem != null) {
				drawItemInfo(selectedItem, baseX + 140 + 28, baseY2 - 110 - 12, 18, 26);
			}
		}
		else if (itemKind == 7) {
			if (globals.warpArea != 0) {

				drawWarpMenu(globals.warpArea, baseX + 140 + 28, baseY2 - 110 - 12, 18, 26);
			}
		}
		else if (itemKind == 10) {
			textRenderer.drawText(gl, baseX + 140 + 28, baseY2 - 110 - 12, 18, "Total");
			textRenderer.drawText(gl, baseX + 140 + 28, baseY2 - 110 + 14, 18, "* Weapon Class : " + globals.weaponCritical);
			textRenderer.drawText(gl, baseX + 140 + 28, baseY2 - 110 + 40, 18, "* Armor Class : " + globals.armorClass);
			textRenderer.drawText(gl, baseX + 140 + 28, baseY2 - 110 + 66, 18, "* Luck : +" + globals.lucBonus);
		}
	}

	/**
	 * Draws the plate for the current goal: in area100 the entry at StageData.currentIndex, and
	 * elsewhere one of the achievements that are still locked, chosen by areaNow.
	 */
	void drawAreaInfo()
	{
		int areaTitle = 0;
		int areaDesc = 0;
		int areaDropRate = 0;
		int areaIndex = 0;

		switch (globals.currentAreaId()) {
			case R.string.area100:
				areaTitle = StageData.titleIds[StageData.currentIndex];
				areaDesc = StageData.descriptionIds[StageData.currentIndex];
				areaDropRate = StageData.dropRates[StageData.currentIndex];
				areaIndex = StageData.currentIndex;
				break;
			default:
				// Collects the indexes of locked achievements and picks one by areaNow modulo
				// their count: with locked indexes [2, 5, 9] and areaNow 7, 7 % 3 = 1 picks index
				// 5.
				ArrayList possibleAreas = new ArrayList();
				for (int i = 0; i < globals.achievements.length; i++) {
					if (!globals.achievements[i]) {
						possibleAreas.add(i);
					}
				}
				if (possibleAreas.isEmpty()) {
					areaIndex = 999;
				}
				else {
					areaIndex = (Integer) possibleAreas.get(globals.areaNow % possibleAreas.size());
					areaTitle = StageData.titleIds[areaIndex];
					areaDesc = StageData.descriptionIds[areaIndex];
					areaDropRate = StageData.dropRates[areaIndex];
				}
				break;
		}

		// 999 marks that every achievement is unlocked, in which case a fixed thank-you text
		// replaces the goal.
		if (areaIndex == 999) {
			// all complete
			backdrop.pickCell(renderer, 120, 320, 7, 0);
			textRenderer.drawText(gl, 160, 292, 20, "Thank you");
			textRenderer.drawText(gl, 160, 320, 16, "for play this game~!!");
		}
		else {
			backdrop.pickCell(renderer, 120, 320, 7, 0);
			textRenderer.drawText(gl, 160, 292, 20, context.getResources().getString(areaTitle));
			textRenderer.drawText(gl, 160, 320, 16, context.getResources().getString(areaDesc));

			// The heart badge and drop rate show only while that achievement is still locked; in
			// area100 the chosen entry may already be unlocked.
			if (!globals.achievements[areaIndex]) {
				badges.drawFlipped(renderer, 330, 306, 1, 0, 1f, 1f, 0, 1f, 0, false, false);
				drawNumber(digitSprites[0], 346, 306, 0, areaDropRate, 0.4f, 0.4f, 1.0f, 11, 0, false);
			}
		}
	}

	/**
	 * Advances each sprite in the sprites list according to its kind and removes those marked
	 * stopped. sprites.size() is read on every pass, so sprites added during the loop, such as
	 * sparks from kind 830 or hearts from showUnlock, are handled in the same frame.
	 */
	void updateEffects()
	{
		for (int i = 0; i < sprites.size(); i++) {
			switch (((Sprite) sprites.get(i)).kind) {
				// Kinds 310 and 320 play their frames once, at 0.8 and 0.6 frames per tick, and
				// stop at the end.
				case 310:
					((Sprite) sprites.get(i)).advance(0.8f);
					if (((Sprite) sprites.get(i)).isAtEnd()) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				case 320:
					((Sprite) sprites.get(i)).advance(0.6f);
					if (((Sprite) sprites.get(i)).isAtEnd()) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				// Drift star: it grows by 0.04 per frame from 0.1 until it passes 1.0 (about 23
				// frames), then shrinks until it is below 0.1. It survives only while a comparison
				// or food popup is open; otherwise it stops on the spot.
				case 410:
					if (((Sprite) sprites.get(i)).hitIndex == 0) {
						((Sprite) sprites.get(i)).scaleX += 0.04f;
						((Sprite) sprites.get(i)).scaleY += 0.04f;
						if (((Sprite) sprites.get(i)).scaleX > 1.0f) {
							((Sprite) sprites.get(i)).hitIndex = 1;
						}
					}
					else {
						((Sprite) sprites.get(i)).scaleX -= 0.04f;
						((Sprite) sprites.get(i)).scaleY -= 0.04f;
						if (((Sprite) sprites.get(i)).scaleX < 0.1f) {
							((Sprite) sprites.get(i)).stopped = true;
						}
					}
					if (dialogOpen || bagFull) {
						((Sprite) sprites.get(i)).updateActions(renderer);
					}
					else {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
				// Spark: it spins by lastY, drifts by lastX and moves up by pivotY / 150 while
				// pivotY drops 18 per frame, so it rises and then falls. pivotY 400 moves it about
				// 2.7 px on the first frame and turns it after 23 frames. It grows for offsetY
				// frames, then shrinks and fades by 0.05 per frame.
				case 420:
					((Sprite) sprites.get(i)).spin += ((Sprite) sprites.get(i)).lastY;
					((Sprite) sprites.get(i)).posX += ((Sprite) sprites.get(i)).lastX;
					((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY / 150f;
					((Sprite) sprites.get(i)).pivotY -= 18f;
					if (((Sprite) sprites.get(i)).offsetY > 0) {
						((Sprite) sprites.get(i)).scaleBy(renderer, 0.01f, 0.01f);
						((Sprite) sprites.get(i)).offsetY--;
					}
					else {
						((Sprite) sprites.get(i)).scaleBy(renderer, -0.04f, -0.04f);
						((Sprite) sprites.get(i)).alpha -= 0.05f;
						if (((Sprite) sprites.get(i)).alpha < 0) {
							((Sprite) sprites.get(i)).stopped = true;
						}
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				// Coin: the same arc using pivotY / 100. It grows 0.01 per frame, holds for
				// offsetY frames (30 from spawnCoins) and then fades out over 20 frames.
				case 510:
					((Sprite) sprites.get(i)).posX += ((Sprite) sprites.get(i)).lastX;
					((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY / 100f;
					((Sprite) sprites.get(i)).pivotY -= 18f;
					((Sprite) sprites.get(i)).scaleX += 0.01f;
					((Sprite) sprites.get(i)).scaleY += 0.01f;
					if (((Sprite) sprites.get(i)).offsetY > 0) {
						((Sprite) sprites.get(i)).offsetY--;
					}
					else {
						((Sprite) sprites.get(i)).alpha -= 0.05f;
						if (((Sprite) sprites.get(i)).alpha < 0) {
							((Sprite) sprites.get(i)).stopped = true;
						}
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				// Heart: like the coin, but pivotY drops by 20 and the sprite grows faster.
				case 520:
					((Sprite) sprites.get(i)).posX += ((Sprite) sprites.get(i)).lastX;
					((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY / 100f;
					((Sprite) sprites.get(i)).pivotY -= 20f;
					((Sprite) sprites.get(i)).scaleX += 0.014f;
					((Sprite) sprites.get(i)).scaleY += 0.014f;
					if (((Sprite) sprites.get(i)).offsetY > 0) {
						((Sprite) sprites.get(i)).offsetY--;
					}
					else {
						((Sprite) sprites.get(i)).alpha -= 0.05f;
						if (((Sprite) sprites.get(i)).alpha < 0) {
							((Sprite) sprites.get(i)).stopped = true;
						}
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;

				// Player damage number. It has no sheet, so it is drawn here from offsetY with
				// digit sheet 1, sized by pivotY (1 for a normal hit, 2 for a crit, with glyph
				// widths 18 or 36); posY grows by 1 per frame for its 20 frames.
				case 610:
					drawNumber(digitSprites[1], (int) ((Sprite) sprites.get(i)).posX,
							(int) ((Sprite) sprites.get(i)).posY, 0, ((Sprite) sprites.get(i)).offsetY, 0.6f * ((Sprite) sprites
									.get(i)).pivotY, 0.6f * ((Sprite) sprites.get(i)).pivotY, 1f, (int) ((Sprite) sprites
											.get(i)).pivotY
							* 18, 1, false);
					((Sprite) sprites.get(i)).posY += 1f;
					((Sprite) sprites.get(i)).lastTime--;
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
				// Enemy damage number: each frame subtracts a twentieth of (startX - 160) and
				// (startY - 50), so over its 20 frames it travels the whole of that distance.
				case 620:
					drawNumber(digitSprites[1], (int) ((Sprite) sprites.get(i)).posX,
							(int) ((Sprite) sprites.get(i)).posY, 0, ((Sprite) sprites.get(i)).offsetY, 0.8f * ((Sprite) sprites
									.get(i)).pivotY, 0.8f * ((Sprite) sprites.get(i)).pivotY, 1f, (int) ((Sprite) sprites
											.get(i)).pivotY
							* 20, 1, false);
					((Sprite) sprites.get(i)).posX -= (((Sprite) sprites.get(i)).startX - 160f) / 20f;
					((Sprite) sprites.get(i)).posY -= (((Sprite) sprites.get(i)).startY - 50f) / 20f;
					((Sprite) sprites.get(i)).lastTime--;
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
				// HP chip from spawnDamageText: it slides 3 px right per frame on an arc whose
				// pivotY starts at 200 and drops by 10; once pivotY is below 60 (after 15 frames)
				// it fades by 0.1 per frame.
				case 650:
					((Sprite) sprites.get(i)).posX += 3f;
					((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY / 80f;
					((Sprite) sprites.get(i)).pivotY -= 10f;
					if (((Sprite) sprites.get(i)).pivotY < 60) {
						((Sprite) sprites.get(i)).alpha -= 0.1f;
					}
					if (((Sprite) sprites.get(i)).alpha < 0) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				// Eaten food, with lastTime 20. For the first 10 frames it moves right up to x 80,
				// rises by twice pivotY (16, 14, 12 and so on) and spins; after that it fades, and
				// 41xx codes spin faster while fading.
				case 710:
					if (((Sprite) sprites.get(i)).lastTime > 10) {
						if (((Sprite) sprites.get(i)).posX < 80) {
							((Sprite) sprites.get(i)).posX += 4;
						}
						((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY * 2;
						if (((Sprite) sprites.get(i)).pivotY > 0) {
							((Sprite) sprites.get(i)).pivotY -= 1;
						}
						((Sprite) sprites.get(i)).spin += 2;
					}
					else {
						((Sprite) sprites.get(i)).alpha -= 0.05f;
						if (((Sprite) sprites.get(i)).offsetY / 100 == 41) {
							((Sprite) sprites.get(i)).spin += 8;
							((Sprite) sprites.get(i)).posX -= 1;
							((Sprite) sprites.get(i)).posY -= 1;
						}
					}
					// offsetY holds the food's item code. Code 4117 is marked stopped before it is
					// drawn, and because lastTime is still above 0 in that frame, it is removed
					// without reaching showFoodUnlocks.
					if (((Sprite) sprites.get(i)).offsetY != 4117) {
						((Sprite) sprites.get(i)).updateActions(renderer);
					}
					else {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).lastTime--;
					// When the animation ends, the eaten food's code goes to showFoodUnlocks.
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
						showFoodUnlocks(((Sprite) sprites.get(i)).offsetY);
					}
					break;
				// Food flying into the bag. lastX and pivotY come from spawnItemEffect, and pivotY
				// gains 1 per frame, which bends the path. The scale grows by 0.3 for the first 14
				// frames (2.0 to 6.2) and shrinks by 0.15 for the last 26 (to 2.3). At the end,
				// checkCollectionRewards checks the stack sizes.
				case 720:
					((Sprite) sprites.get(i)).spin += 1f;
					((Sprite) sprites.get(i)).posX += ((Sprite) sprites.get(i)).lastX;
					((Sprite) sprites.get(i)).posY += ((Sprite) sprites.get(i)).pivotY;
					((Sprite) sprites.get(i)).pivotY += 1f;
					if (((Sprite) sprites.get(i)).lastTime > 26) {
						((Sprite) sprites.get(i)).scaleX += 0.3f;
						((Sprite) sprites.get(i)).scaleY += 0.3f;
					}
					else {
						((Sprite) sprites.get(i)).scaleX -= 0.15f;
						((Sprite) sprites.get(i)).scaleY -= 0.15f;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					((Sprite) sprites.get(i)).lastTime--;
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
						checkCollectionRewards();

					}
					break;
				// Food taken out of a slot: it is not drawn for its first 40 frames, then sinks 2
				// px and fades 0.02 per frame for the last 20.
				case 730:
					if (((Sprite) sprites.get(i)).lastTime < 20) {
						((Sprite) sprites.get(i)).posY += 2f;
						((Sprite) sprites.get(i)).alpha -= 0.02f;
						((Sprite) sprites.get(i)).updateActions(renderer);
					}
					((Sprite) sprites.get(i)).lastTime--;
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
				// Kind 810 plays at one frame per tick and fades by 0.1 per frame after tile 24.
				case 810:
					((Sprite) sprites.get(i)).advance(1f);
					if (((Sprite) sprites.get(i)).currentTile > 24) {
						((Sprite) sprites.get(i)).alpha -= 0.1f;
					}
					if (((Sprite) sprites.get(i)).isAtEnd()) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;

				// Warp effect: every frame also draws bosses[0] stretched to 4.8 × 8 at 0.8 alpha
				// and the warp badge. hitIndex 0 plays the frames forward at 0.5; at the end the
				// sprite is moved to (240, 360), scaled to 4 and set to tile 39. hitIndex 1 holds
				// for 20 frames, and hitIndex 2 plays backward for 90 frames before unlocking
				// stairsUnlock.
				case 820:
					bosses[0].setScale(renderer, 4.8f, 8f);
					bosses[0].alpha = 0.8f;
					bosses[0].updateActions(renderer);
					badges.pickCellScaled(renderer, 240, 600, 14, 0, 3f, 3f);

					if (((Sprite) sprites.get(i)).hitIndex == 0) {
						((Sprite) sprites.get(i)).advance(0.5f);
						if (((Sprite) sprites.get(i)).isAtEnd()) {
							((Sprite) sprites.get(i)).posX = 240f;
							((Sprite) sprites.get(i)).posY = 360f;
							((Sprite) sprites.get(i)).setScale(renderer, 4f, 4f);
							((Sprite) sprites.get(i)).offsetY = 20;
							((Sprite) sprites.get(i)).currentTile = 39;
							((Sprite) sprites.get(i)).hitIndex = 1;
						}
					}
					else if (((Sprite) sprites.get(i)).hitIndex == 1) {
						((Sprite) sprites.get(i)).offsetY--;
						if (((Sprite) sprites.get(i)).offsetY == 0) {
							((Sprite) sprites.get(i)).offsetY = 90;
							((Sprite) sprites.get(i)).hitIndex = 2;
						}
					}
					else if (((Sprite) sprites.get(i)).hitIndex == 2) {
						((Sprite) sprites.get(i)).rewind(0.5f);
						((Sprite) sprites.get(i)).offsetY--;
						if (((Sprite) sprites.get(i)).offsetY == 0) {
							((Sprite) sprites.get(i)).stopped = true;
							showUnlock(StageData.stairsUnlock);
						}
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;

				// Imbue banner from spawnBanner, timed by hitIndex used as a frame counter: frames
				// 0 to 17 fall, with pivotY starting at 3 and growing by 1.2; frame 18 bursts 20
				// sparks; frames 30 to 89 show the item and the value in capacity; frame 90
				// unlocks imbueUnlock.
				case 830:
					bosses[0].setScale(renderer, 4.8f, 8f);
					bosses[0].alpha = 0.8f;
					bosses[0].updateActions(renderer);

					if (((Sprite) sprites.get(i)).hitIndex < 18) {
						((Sprite) sprites.get(i)).posY += ((Sprite) sprites.get(i)).pivotY;
						((Sprite) sprites.get(i)).pivotY += 1.2f;
					}
					else if (((Sprite) sprites.get(i)).hitIndex == 18) {
						spawnSparks((int) ((Sprite) sprites.get(i)).posX, (int) ((Sprite) sprites.get(i)).posY, 20);
					}
					else if (((Sprite) sprites.get(i)).hitIndex < 30) {
						// idle frames before the item appears
					}
					else if (((Sprite) sprites.get(i)).hitIndex < 90) {
						// hitCount climbs by 2 over 30 frames to 60, which raises the number by 60
						// px and the item alpha from about 0.33 toward 1.3. The item drawn is the
						// selectedItem field set by the imbue popup.
						if (((Sprite) sprites.get(i)).hitIndex < 60) {
							((Sprite) sprites.get(i)).hitCount += 2;
						}
						drawItem(selectedItem, (int) ((Sprite) sprites.get(i)).posX, (int) ((Sprite) sprites.get(i)).posY
								- 80, 3f, 0.3f + (float) ((Sprite) sprites.get(i)).hitCount / 60);
						drawNumber(digitSprites[0], (int) ((Sprite) sprites.get(i)).posX, (int) ((Sprite) sprites.get(i)).posY
								- 76 - ((Sprite) sprites.get(i)).hitCount, 0, (int) ((Sprite) sprites.get(i)).capacity, 0.6f,
								0.6f, 1.0f, 18, 1, true);
					}
					else if (((Sprite) sprites.get(i)).hitIndex == 90) {
						((Sprite) sprites.get(i)).stopped = true;
						showUnlock(StageData.imbueUnlock);
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					((Sprite) sprites.get(i)).hitIndex++;
					break;

				// Projectile: it pulses for hitCount frames, growing by 0.2 per frame for 6 frames
				// and shrinking for the next 6, then stops; spawnProjectile sets hitCount from its
				// strength.
				case 900:
					if (((Sprite) sprites.get(i)).hitCount > 0) {
						if (((Sprite) sprites.get(i)).hitIndex == 0) {
							((Sprite) sprites.get(i)).scaleX += 0.2f;
							((Sprite) sprites.get(i)).scaleY += 0.2f;
							((Sprite) sprites.get(i)).offsetY++;
							if (((Sprite) sprites.get(i)).offsetY > 5) {
								((Sprite) sprites.get(i)).offsetY = 0;
								((Sprite) sprites.get(i)).hitIndex = 1;
							}
						}
						else {
							((Sprite) sprites.get(i)).scaleX -= 0.2f;
							((Sprite) sprites.get(i)).scaleY -= 0.2f;
							((Sprite) sprites.get(i)).offsetY++;
							if (((Sprite) sprites.get(i)).offsetY > 5) {
								((Sprite) sprites.get(i)).offsetY = 0;
								((Sprite) sprites.get(i)).hitIndex = 0;
							}
						}
						((Sprite) sprites.get(i)).updateActions(renderer);
						((Sprite) sprites.get(i)).hitCount--;
					}
					else {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
			}

			// Removal shifts the later sprites down by one, so i steps back to visit the sprite
			// that moved into this slot.
			if (((Sprite) sprites.get(i)).stopped) {
				sprites.remove(i);
				i--;
			}
		}
	}


	void updateMagicEffects()
	{
		// count is read once and lowered on each removal, so effects added during this pass wait
		// until the next frame.
		int a=0,count=effects.size();
		while (a<count)		
		{			
			switch(((Sprite)effects.get(a)).kind)
			{
			// Kinds 1010 to 1040 play once, at 0.5, 0.5, 0.5 and 0.7 frames per tick.
			case 1010:
				((Sprite)effects.get(a)).advance(0.5f);
				if (((Sprite)effects.get(a)).isAtEnd()) ((Sprite)effects.get(a)).stopped=true;
				break;
			case 1020:
				((Sprite)effects.get(a)).advance(0.5f);
				if (((Sprite)effects.get(a)).isAtEnd()) ((Sprite)effects.get(a)).stopped=true;
				break;
			case 1030:
				((Sprite)effects.get(a)).advance(0.5f);
				if (((Sprite)effects.get(a)).isAtEnd()) ((Sprite)effects.get(a)).stopped=true;
				break;
			case 1040:
				((Sprite)effects.get(a)).advance(0.7f);
				if (((Sprite)effects.get(a)).isAtEnd()) ((Sprite)effects.get(a)).stopped=true;
				break;
			case 1050:
				// Grows by 0.02 per tick until tile 32, then grows by 0.01 while fading by 0.05,
				// which lasts 20 more ticks.
				if (((Sprite)effects.get(a)).hitIndex==0)//enlarge
				{
					((Sprite)effects.get(a)).advance(0.5f);
					((Sprite)effects.get(a)).scaleX+=0.02f;
					((Sprite)effects.get(a)).scaleY+=0.02f;
					if (((Sprite)effects.get(a)).currentTile==32)
					{		
						((Sprite)effects.get(a)).hitIndex=1;
					}
				}
				else if (((Sprite)effects.get(a)).hitIndex==1)
				{
					((Sprite)effects.get(a)).advance(0.5f);
					((Sprite)effects.get(a)).scaleX+=0.01f;
					((Sprite)effects.get(a)).scaleY+=0.01f;
					((Sprite)effects.get(a)).alpha-=0.05f;
					if (((Sprite)effects.get(a)).alpha<=0) ((Sprite)effects.get(a)).stopped=true;
				}				
				break;
			case 1110:
				((Sprite)effects.get(a)).advance(0.9f);
				if (((Sprite)effects.get(a)).isAtEnd()) ((Sprite)effects.get(a)).stopped=true;
				break;
			case 1120:
				// Rises 5 px per frame for 4 frames; with a hitIndex of 1 it would instead hold
				// for 13 frames.
				if (((Sprite)effects.get(a)).hitIndex==0)//shoot
				{
					((Sprite)effects.get(a)).posY-=5.0f;
					((Sprite)effects.get(a)).offsetY++;				
					if (((Sprite)effects.get(a)).offsetY>3) ((Sprite)effects.get(a)).stopped=true;
				}
				else if (((Sprite)effects.get(a)).hitIndex==1)
				{
					((Sprite)effects.get(a)).offsetY++;
					if (((Sprite)effects.get(a)).offsetY>12) ((Sprite)effects.get(a)).stopped=true;
				}
				break;
			case 1121:
				// An arc in two halves. For 6 frames it rises by pivotY (5, 4, 3 and so on); then
				// it turns to spin -20, jumps right by 2 × lastX (40 px with the value from
				// spawnEffect) and 15 px down, and repeats the arc for 6 frames while offsetY
				// counts back to 0.
				if (((Sprite)effects.get(a)).hitIndex==0)//shoot
				{
					((Sprite)effects.get(a)).posY-=((Sprite)effects.get(a)).pivotY;
					((Sprite)effects.get(a)).pivotY-=1.0f;
					((Sprite)effects.get(a)).offsetY++;				
					if (((Sprite)effects.get(a)).offsetY>5) 
					{
						((Sprite)effects.get(a)).hitIndex=1;
						((Sprite)effects.get(a)).spin=-20.0f;
						((Sprite)effects.get(a)).pivotY=5.0f;
						((Sprite)effects.get(a)).posX+=(((Sprite)effects.get(a)).lastX*2);
						((Sprite)effects.get(a)).posY+=15;
					}
				}
				else if (((Sprite)effects.get(a)).hitIndex==1)
				{
					((Sprite)effects.get(a)).posY-=((Sprite)effects.get(a)).pivotY;
					((Sprite)effects.get(a)).pivotY-=1.0f;
					((Sprite)effects.get(a)).offsetY--;
					if (((Sprite)effects.get(a)).offsetY<=0) ((Sprite)effects.get(a)).stopped=true;
				}
				break;
			// Grows by 0.02 per frame for 16 frames.
			case 1130:				
				((Sprite)effects.get(a)).scaleX+=0.02f;//grow
				((Sprite)effects.get(a)).scaleY+=0.02f;
				((Sprite)effects.get(a)).offsetY++;
				if (((Sprite)effects.get(a)).offsetY>=16) ((Sprite)effects.get(a)).stopped=true;
				break;
			case 1140:
				((Sprite)effects.get(a)).advance(0.5f);
				if (((Sprite)effects.get(a)).isAtEnd()) ((Sprite)effects.get(a)).stopped=true;
				break;
			// Jitters: on each of its 16 frames it gets a new random scale up to 0.7 and a new
			// random spin.
			case 1150:
				((Sprite)effects.get(a)).setScale(renderer,random.nextFloat()*0.7f,random.nextFloat()*0.7f);
				((Sprite)effects.get(a)).spin=random.nextFloat()*180.0f;
				((Sprite)effects.get(a)).offsetY++;				
				if (((Sprite)effects.get(a)).offsetY>=16) ((Sprite)effects.get(a)).stopped=true;
				break;
			case 1160:
				// Kinds 1160 and 1170 grow for 11 and 19 frames respectively, then keep growing
				// slowly while fading by 0.1 per frame, which takes about 10 more frames from full
				// alpha.
				if (((Sprite)effects.get(a)).hitIndex==0)
				{
					((Sprite)effects.get(a)).scaleX+=0.05f;
					((Sprite)effects.get(a)).scaleY+=0.05f;
					((Sprite)effects.get(a)).offsetY++;	
					if (((Sprite)effects.get(a)).offsetY>10) ((Sprite)effects.get(a)).hitIndex=1;
				}
				else if (((Sprite)effects.get(a)).hitIndex==1)//disappear
				{
					((Sprite)effects.get(a)).scaleX+=0.02f;
					((Sprite)effects.get(a)).scaleY+=0.02f;
					((Sprite)effects.get(a)).alpha-=0.1f;
					if (((Sprite)effects.get(a)).alpha<=0) ((Sprite)effects.get(a)).stopped=true;
				}
				break;
			case 1170:
				if (((Sprite)effects.get(a)).hitIndex==0)
				{
					((Sprite)effects.get(a)).scaleX+=0.03f;
					((Sprite)effects.get(a)).scaleY+=0.03f;
					((Sprite)effects.get(a)).offsetY++;	
					if (((Sprite)effects.get(a)).offsetY>18) ((Sprite)effects.get(a)).hitIndex=1;
				}
				else if (((Sprite)effects.get(a)).hitIndex==1)//disappear
				{
					((Sprite)effects.get(a)).scaleX+=0.02f;
					((Sprite)effects.get(a)).scaleY+=0.02f;
					((Sprite)effects.get(a)).alpha-=0.1f;
					if (((Sprite)effects.get(a)).alpha<=0) ((Sprite)effects.get(a)).stopped=true;
				}
				break;
			case 1180:
				// Fades in from 0.5 by 0.05 while growing until alpha passes 1.0 (11 frames), then
				// shrinks for another 11 frames.
				if (((Sprite)effects.get(a)).hitIndex==0)
				{
					((Sprite)effects.get(a)).scaleX+=0.05f;
					((Sprite)effects.get(a)).scaleY+=0.05f;
					((Sprite)effects.get(a)).alpha+=0.05f;
					if (((Sprite)effects.get(a)).alpha>1.0f) ((Sprite)effects.get(a)).hitIndex=1;
				}
				else if (((Sprite)effects.get(a)).hitIndex==1)
				{
					((Sprite)effects.get(a)).scaleX-=0.02f;
					((Sprite)effects.get(a)).scaleY-=0.02f;
					((Sprite)effects.get(a)).offsetY++;
					if (((Sprite)effects.get(a)).offsetY>10) ((Sprite)effects.get(a)).stopped=true;
				}
				break;
			case 1190:
				// Rises 10 px per frame for 6 frames.
				if (((Sprite)effects.get(a)).hitIndex==0)
				{
					((Sprite)effects.get(a)).posY-=10.0f;
					((Sprite)effects.get(a)).offsetY++;				
					if (((Sprite)effects.get(a)).offsetY>5) ((Sprite)effects.get(a)).stopped=true;
				}
				else if (((Sprite)effects.get(a)).hitIndex==1)
				{
					((Sprite)effects.get(a)).offsetY++;
					if (((Sprite)effects.get(a)).offsetY>18) ((Sprite)effects.get(a)).stopped=true;
				}
				break;
			}
			((Sprite)effects.get(a)).updateActions(renderer);
			// updateActions has already drawn a stopped effect one last time; the removal then
			// lowers a and count together, so the next effect is not skipped.
			if (((Sprite)effects.get(a)).stopped)
			{
				effects.remove(a);
				a--;
				count--;
			}
			a++;
		}
	}



	/**
	 * Three-step entrance keyed on barIcons[1].hitIndex. It returns true only once settled, so
	 * callers draw their content from then on; setting hitIndex to 0 replays it.
	 */
	boolean playDialogEntrance()
	{
		if (barIcons[1].hitIndex==0)
		{
			barIcons[1].alpha=0.0f;
			barIcons[1].posY=340.0f;
			// lastX drives the background scale. It goes from 7 to 10 over the roughly 10 fade
			// frames, and 10 × 0.48 = 4.8 and 10 × 0.2 = 2.0 match the fixed scale of the settled
			// step, so the background does not jump. posY meanwhile moves from 340 to 400.
			barIcons[1].lastX=7.0f;
			barIcons[1].hitIndex=1;
		}
		else if (barIcons[1].hitIndex==1)
		{
			barIcons[1].alpha+=0.1f;
			barIcons[1].posY+=6.0f;
			barIcons[1].lastX+=0.3f;
			
			bars[2].pickCellScaled(renderer,240,700,0,0,barIcons[1].lastX*0.48f,barIcons[1].lastX*0.2f);
			barIcons[1].updateActions(renderer);

			if (barIcons[1].alpha>=1.0f)
			{
				barIcons[1].alpha=1.0f;
				barIcons[1].hitIndex=2;
			}
		}
		else if (barIcons[1].hitIndex==2)
		{
			bars[2].pickCellScaled(renderer,240,700,0,0,4.8f,2.0f);
			barIcons[1].updateActions(renderer);

			closeButton.draw(gl,0,renderer,null);

			return true;
		}

		return false;
	}

	/**
	 * Unfolds the popup frame cutsceneEffects[3]. Its height grows from 2.4 to 3.4 in steps of 0.2
	 * (5 frames), then its width grows from 2.0 past 4.0 in steps of 0.3 (7 frames) while the
	 * height grows by 0.1, and finally both are fixed at 4. Only that last step returns true, and
	 * handleConfirmButtons and handleEquipButtons ignore taps until scaleX reaches 4.
	 */
	boolean playPopupEntrance()
	{
		if (cutsceneEffects[3].hitIndex==0)
		{			
			cutsceneEffects[3].setScale(renderer,2.0f,2.4f);
			cutsceneEffects[3].updateActions(renderer);
			cutsceneEffects[3].hitIndex=1;
		}
		else if (cutsceneEffects[3].hitIndex==1)
		{			
			cutsceneEffects[3].scaleY+=0.2f;
			cutsceneEffects[3].updateActions(renderer);
			if (cutsceneEffects[3].scaleY>=3.4f) cutsceneEffects[3].hitIndex=2;
		}
		else if (cutsceneEffects[3].hitIndex==2)
		{			
			cutsceneEffects[3].scaleX+=0.3f;
			cutsceneEffects[3].scaleY+=0.1f;
			cutsceneEffects[3].updateActions(renderer);
			if (cutsceneEffects[3].scaleX>=4.0f)
			{				
				cutsceneEffects[3].hitIndex=3;
			}
		}
		else if (cutsceneEffects[3].hitIndex==3)
		{			
			cutsceneEffects[3].scaleX=4.0f;
			cutsceneEffects[3].scaleY=4.0f;
			cutsceneEffects[3].updateActions(renderer);
			barIcons[2].updateActions(renderer);
			return true;
		}

		return false;
	}

	
	void slideActors()
	{
		// Phase 0 pushes every card 480 px off screen (to the right when active, to the left
		// otherwise). Phase 1 brings them back 24 px per frame for 15 frames (360 px), and phase 2
		// 12 px per frame for 10 frames (120 px), ending where they started. phaseTimer runs
		// through both phases, which is why it is tested against 15 and then 25.
		if (phase==0)
		{
			for (Button b:actors)			
				if (active) b.x+=480;
				else b.x-=480;
			
			phase=1;
		}
		else if (phase==1)//slide
		{
			for (Button b:actors)
				if (active) b.x-=24;
				else b.x+=24;
			phaseTimer++;
			if (phaseTimer==15) phase=2;
		}
		else if (phase==2)//brake
		{
			for (Button b:actors)
				if (active) b.x-=12;
				else b.x+=12;
			phaseTimer++;
			if (phaseTimer==25) phase=3;
		}	
	}

	
	void scrollGauges()
	{
		// Steps of 14 are used far from the target and steps of 10 near it: rising from -120 takes
		// 5 steps to -50 and 7 more to 20, where the value is clamped.
		if (globals.toggleTop)
		{
			if(buttonY<-50)
				buttonY+=14;
			else if (buttonY<20) buttonY+=10;
			else if (buttonY>=20) buttonY=20;
		}
		else
		{
			if(buttonY>-50)
				buttonY-=14;
			else if (buttonY>-120) buttonY-=10;
			else if (buttonY<=-120) buttonY=-120;			
		}
		
		// The top toggle buttons follow the panel. areaButtons[1] turns from 0 degrees when the
		// panel is hidden (-120) to 180 when it is shown (20).
		areaButtons[0].y=buttonY+150;
		areaButtons[1].y=buttonY+150;		
		areaButtons[1].angle=(float)(buttonY+120)*180.0f/140.0f;
		
		
		if (globals.toggleBottom)
		{
			if(baseY2>850)
				baseY2-=14;
			else if (baseY2>780) baseY2-=10;
			else if (baseY2<=780) baseY2=780;
		}
		else
		{
			if(baseY2<850)
				baseY2+=14;
			else if (baseY2<920) baseY2+=10;
			else if (baseY2>=920) baseY2=920;
		}
		areaButtons[3].y=baseY2-150;
		areaButtons[4].y=baseY2-150;
		areaButtons[2].y=baseY2-150;
		// The bottom buttons follow the bar. areaButtons[2] turns from -180 degrees when the bar
		// is shown (780) to 0 when it is hidden (920).
		areaButtons[2].angle=(float)(baseY2-780-140)*180.0f/140.0f;
	}

	
	void loadEnemies()
	{
		// Rebuilds actors and actorNames from the current area list. Setting
		// cutsceneEffects[4].hitIndex to 0 also ends any speech bubble, because animatePopup draws
		// nothing at 0.
		actors.clear();
		actorNames.clear();
		cutsceneEffects[4].hitIndex=0;
		
		//add the enemies
		
		for (Card data:(ArrayList<Card>)globals.currentAreaList())
		{
			Button bb=new Button();
			
			// A card's grid span gives its centre: x = 50 + (left + right) × 10 and y = 210 + (top
			// + bottom) × 10. Cells are therefore 20 px, and a card spanning columns 1 to 3 is
			// centred at x 90.
			int px2=data.right+data.left;
			int py2=data.bottom+data.top;
			
			int ox=50+px2*10;
			int oy=210+py2*10;
			
			bb.init(bars[1],2,0,ox,oy,3);
			// Scale is 0.2 per cell plus 0.6 cell of padding: a card two cells wide gets (2 + 0.6)
			// × 0.2 = 0.52.
			bb.setScale(renderer,(float)(data.right-data.left+0.6f)*0.2f,(float)(data.bottom-data.top+0.6f)*0.2f);
			// open copies the defeated flag as it is at load time.
			bb.open=data.defeated;
			actors.add(bb);
			actorNames.add(context.getResources().getString(data.nameId));
		}

		
	}

	
	void spawnStageEffects()
	{
		// Attack visuals and sound for the equipped weapon, placed at offsetX/offsetY; without a
		// weapon nothing happens. The class is itemCode / 100 and the element itemCode % 100.
		// Classes 16 and 17 cast one element effect, while the others play a class effect plus an
		// overlay for elements 1, 2, 3 and 5; for example 1402 plays 1110 with sound 13, then
		// 1140.
		if (globals.weapon!=null)			
			switch (globals.weapon.itemCode / 100)
			{
			case 16:
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1020,offsetX,offsetY,1.0f);
					playSound(5);
					break;
				case 2:
					spawnEffect(1030,offsetX,offsetY,1.0f);
					playSound(6);
					break;
				case 3:
					spawnEffect(1050,offsetX,offsetY,1.0f);
					playSound(8);
					break;
				case 5:
					spawnEffect(1040,offsetX,offsetY,1.0f);
					playSound(7);
					break;
				default:
					spawnEffect(1010,offsetX,offsetY,1.0f);
					playSound(8);
					break;
				}	
				break;
			case 17:
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1020,offsetX,offsetY,1.0f);
					playSound(5);
					break;
				case 2:
					spawnEffect(1030,offsetX,offsetY,1.0f);
					playSound(6);
					break;
				case 3:
					spawnEffect(1050,offsetX,offsetY,1.0f);
					playSound(8);
					break;
				case 5:
					spawnEffect(1040,offsetX,offsetY,1.0f);
					playSound(7);
					break;
				default:
					spawnEffect(1010,offsetX,offsetY,1.0f);
					playSound(8);
					break;
				}	
				break;
			case 18:
				spawnEffect(1190,offsetX,offsetY,1.0f);
				playSound(9);
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1130,offsetX,offsetY,1.0f);
					break;
				case 2:
					spawnEffect(1140,offsetX,offsetY,1.0f);						
					break;
				case 3:
					spawnEffect(1170,offsetX,offsetY,1.0f);
					break;
				case 5:
					spawnEffect(1150,offsetX,offsetY,1.0f);
					break;
				}	
				break;
			case 15:
				spawnEffect(1160,offsetX,offsetY,1.0f);
				playSound(12);
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1130,offsetX,offsetY,1.0f);
					break;
				case 2:
					spawnEffect(1140,offsetX,offsetY,1.0f);						
					break;
				case 3:
					spawnEffect(1170,offsetX,offsetY,1.0f);
					break;
				case 5:
					spawnEffect(1150,offsetX,offsetY,1.0f);
					break;
				}	
				break;
			case 14:
				spawnEffect(1110,offsetX,offsetY,1.0f);
				playSound(13);
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1130,offsetX,offsetY,1.0f);
					break;
				case 2:
					spawnEffect(1140,offsetX,offsetY,1.0f);						
					break;
				case 3:
					spawnEffect(1170,offsetX,offsetY,1.0f);
					break;
				case 5:
					spawnEffect(1150,offsetX,offsetY,1.0f);
					break;
				}	
				break;
			case 13:
				spawnEffect(1110,offsetX,offsetY,1.0f);
				playSound(13);
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1130,offsetX,offsetY,1.0f);
					break;
				case 2:
					spawnEffect(1140,offsetX,offsetY,1.0f);						
					break;
				case 3:
					spawnEffect(1170,offsetX,offsetY,1.0f);
					break;
				case 5:
					spawnEffect(1150,offsetX,offsetY,1.0f);
					break;
				}	
				break;
			case 12:
				spawnEffect(1121,offsetX,offsetY,1.0f);
				playSound(11);
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1130,offsetX,offsetY,1.0f);
					break;
				case 2:
					spawnEffect(1140,offsetX,offsetY,1.0f);						
					break;
				case 3:
					spawnEffect(1170,offsetX,offsetY,1.0f);
					break;
				case 5:
					spawnEffect(1150,offsetX,offsetY,1.0f);
					break;
				}	
				break;					
			case 11:
				spawnEffect(1180,offsetX,offsetY,1.0f);
				playSound(14);
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1130,offsetX,offsetY,1.0f);
					break;
				case 2:
					spawnEffect(1140,offsetX,offsetY,1.0f);						
					break;
				case 3:
					spawnEffect(1170,offsetX,offsetY,1.0f);
					break;
				case 5:
					spawnEffect(1150,offsetX,offsetY,1.0f);
					break;
				}	
				break;
			case 10:
				spawnEffect(1120,offsetX,offsetY,1.0f);
				playSound(10);
				switch (globals.weapon.itemCode % 100)
				{
				case 1:
					spawnEffect(1130,offsetX,offsetY,1.0f);
					break;
				case 2:
					spawnEffect(1140,offsetX,offsetY,1.0f);						
					break;
				case 3:
					spawnEffect(1170,offsetX,offsetY,1.0f);
					break;
				case 5:
					spawnEffect(1150,offsetX,offsetY,1.0f);
					break;
				}	
				break;		
			}
	}

	
	void onLevelUp()
	{
		// Each level gives 3 skill points, and the projectile starts at the skill badge of the top
		// panel.
		globals.level++;
		
		globals.skill+=3;

        spawnProjectile(0,baseY+147,buttonY,30);
        
        globals.recalcMaxStats();
        globals.fillRegen();
        
        message="Level UP!!!!!";
        spawnIcon(320,240,160,1.4f);
        // Handler message 110 is sent when data is loaded and 0 otherwise, the same split used by
        // drawStage and handleButtonPress.
        if (globals.loaded) ((MainActivity)context).handler.sendEmptyMessage(110);
        else ((MainActivity)context).handler.sendEmptyMessage(0);

        // The thresholds are tested with >=, so a level that jumps past one still unlocks it, and
        // showUnlock ignores achievements that are already unlocked.
        if (globals.level>=5) showUnlock(StageData.LEVEL_5);
        if (globals.level>=20) showUnlock(StageData.LEVEL_20);
        if (globals.level>=100) showUnlock(StageData.LEVEL_100);
        if (globals.level>=200) showUnlock(StageData.LEVEL_200);
        if (globals.level>=1000) showUnlock(StageData.LEVEL_1000);
    
		
	}

	
	// counts down the respawn timer of defeated enemies and brings them back
	void updateEnemyCooldowns()
	{
		// Runs only while no popup is open. A defeated card with a respawn time counts
		// respawnTimer down; at 0, with fewer than 5 defeats, it comes back, and kind-100 cards
		// also return at full HP. From 5 defeats on the card stays down.
		if (!paused && !dialogOpen && !cardOpen && !bagFull)
			for (Card data:(ArrayList<Card>)globals.currentAreaList())
				if (data.respawnTime>0 && data.defeated)
					if (data.respawnTimer>0)
						data.respawnTimer--;	
					else if (data.counter<5)
					{
						data.defeated=false;
						// Each defeat adds a tenth of respawnTime to the next wait: respawnTime
						// 300 with counter 2 gives 360.
						data.respawnTimer=data.respawnTime + (data.respawnTime/10)*data.counter;
						if (data.kind==100) data.hp=data.maxHp;
					}
	}

	
	void updateAttack()
	{
		// Enemy turn, run only while no popup is open and outside area100.
		if (!paused && !dialogOpen && !cardOpen && !bagFull && globals.currentAreaId()!=R.string.area100)
	    {
	        if (activeIndex==99)
	        {
	        	// Every 170 frames, each undefeated kind-100 card gets a 10% chance, in list
	        	// order. The first one that passes becomes both active and focused; if none
	        	// passes, nothing happens this frame.
	        	if (frameCounter%170==0)
	        		for (int a=0;a<globals.currentAreaList().size();a++)
	        		{
	        			if (!((Card)globals.currentAreaList().get(a)).defeated && 
	        				((Card)globals.currentAreaList().get(a)).kind==100 && random.nextInt(100)<10)
	        			{
	        				activeIndex=a;
	        				focusIndex=a;
	        				break;
	        			}
	        		}
	        	
	        	if (activeIndex==99) return;        		        
	        }
	        	
        	// The active card hits every data.speed frames, with damage from
        	// calcEnemyDamage(attack, tier).
        	Card data=(Card)globals.currentAreaList().get(activeIndex);
            // speed must be nonzero, or the modulo throws ArithmeticException.
            if (frameCounter %data.speed==0)
            {
                int dmg2=calcEnemyDamage(data.attack,data.tier);

                if (dmg2>0)
                {        	        	
                    // The number starts 20 px above the card, at its horizontal centre.
                    int ox=(actors.get(activeIndex).left+actors.get(activeIndex).right)/2;
                    int oy=actors.get(activeIndex).top-20;
                	
                    spawnTimedMarker(620,dmg2,ox,oy,1.0f);
                	
					// HP is lowered only while it is positive, and a hit may leave it below 0.
					if (globals.hpNow>0) globals.hpNow-=dmg2;
									
					if (globals.hpNow<=0)
					{	         	        		
						// Without a stored warp the run ends: newStart is set, the screen shakes
						// for 1500 ms and state 3008 shows the game-over screen. With a warp, HP
						// is set to 1, the player moves to warpArea and spawnWarpEffect clears it,
						// so each warp rescues once. A hit that leaves HP above 0 but under 40%
						// gives a shorter, weaker shake.
						if (globals.warpArea==0)
						{
							globals.setNewStart(true);
							renderer.shake(1500L,4.0f,3.0f);
							state=3008;
							playSound(2);

						}
						else
						{
							effects.clear();		        	        			
							globals.hpNow=1;
							globals.startNewArea(globals.warpArea);		        	        			
							spawnWarpEffect(actors.get(activeIndex));
							state=3002;
						}
				        
					}
					else			
						if ((float)globals.hpNow/globals.hpMax<0.4f)
							renderer.shake(500L,2.0f,0.0f);
					
                }
 
            }
	    }
	}

    // =========================================================================================

    void checkAchievements() {
        // Equipment achievements
        if (globals.weapon != null && globals.weapon.hands == 2) {
            // Runs after a new item is equipped in handleFinishButtons. Every test goes through
            // showUnlock, which skips achievements already unlocked, so the whole check may run
            // any number of times. The full-set test needs all six slots both rare and elite, and
            // the two mastery tests use the global class totals at 100 or more.
            showUnlock(StageData.twoHandedWeapon);
        }
        if (globals.shield != null) {
            showUnlock(StageData.shieldEquipped);
        }
        if (globals.rings != null) {
            showUnlock(StageData.ringsEquipped);
        }
        if ((globals.helm != null && globals.helm.critical) ||
                (globals.weapon != null && globals.weapon.critical) ||
                (globals.armor != null && globals.armor.critical) ||
                (globals.shield != null && globals.shield.critical) ||
                (globals.boots != null && globals.boots.critical) ||
                (globals.rings != null && globals.rings.critical)) {
            showUnlock(StageData.criticalGear);
        }
        if ((globals.helm != null && globals.helm.enchanted) ||
                (globals.weapon != null && globals.weapon.enchanted) ||
                (globals.armor != null && globals.armor.enchanted) ||
                (globals.shield != null && globals.shield.enchanted) ||
                (globals.boots != null && globals.boots.enchanted) ||
                (globals.rings != null && globals.rings.enchanted)) {
            showUnlock(StageData.enchantedGear);
        }
        if ((globals.helm != null && globals.helm.critical && globals.helm.enchanted) ||
                (globals.weapon != null && globals.weapon.critical && globals.weapon.enchanted) ||
                (globals.armor != null && globals.armor.critical && globals.armor.enchanted) ||
                (globals.shield != null && globals.shield.critical && globals.shield.enchanted) ||
                (globals.boots != null && globals.boots.critical && globals.boots.enchanted) ||
                (globals.rings != null && globals.rings.critical && globals.rings.enchanted)) {
            showUnlock(StageData.criticalEnchantedGear);
        }
        if ((globals.helm != null && globals.helm.critical && globals.helm.enchanted) &&
                (globals.weapon != null && globals.weapon.critical && globals.weapon.enchanted) &&
                (globals.armor != null && globals.armor.critical && globals.armor.enchanted) &&
                (globals.shield != null && globals.shield.critical && globals.shield.enchanted) &&
                (globals.boots != null && globals.boots.critical && globals.boots.enchanted) &&
                (globals.rings != null && globals.rings.critical && globals.rings.enchanted)) {
            showUnlock(StageData.fullCriticalEnchantedSet);
        }

        if (globals.weaponCritical >= 100) {
            showUnlock(StageData.weaponCriticalMastery);
        }
        if (globals.armorClass >= 100) {
            showUnlock(StageData.armorClassMastery);
        }
    }

    // =========================================================================================

    void checkStatMilestones() {
        // Runs after the stat popup is confirmed; each base stat that reaches 100 unlocks its
        // achievement once.
        if (globals.atk >= 100) {
            showUnlock(StageData.atkMastery);
        }
        if (globals.def >= 100) {
            showUnlock(StageData.defMastery);
        }
        if (globals.luc >= 100) {
            showUnlock(StageData.lucMastery);
        }
    }

    // =========================================================================================

    void checkCollectionRewards() {
        // Food stacks of 255 or 100 unlock the food achievements
        for (int i = 0; i < globals.foodNum.length; i++) {
            // A stack of 255 or more skips this slot's own 100-stock check; later slots are still
            // checked.
            if (globals.foodNum[i] >= 255) {
                showUnlock(StageData.foodStackFull);
                continue;
            }
            // Below 255, a stack of 100 or more unlocks one per-food achievement: all 41xx codes
            // share food41Stock, and four other codes have their own.
            if (globals.foodNum[i] >= 100) {
                if (globals.foodBag[i].itemCode / 100 == 41) {
                    showUnlock(StageData.food41Stock);
                } else {
                    switch (globals.foodBag[i].itemCode) {
                        case 4000:
                            showUnlock(StageData.food4000Stock);
                            break;
                        case 4002:
                            showUnlock(StageData.food4002Stock);
                            break;
                        case 4012:
                            showUnlock(StageData.food4012Stock);
                            break;
                        case 4013:
                            showUnlock(StageData.food4013Stock);
                            break;
                    }
                }
            }
        }
    }

    // =========================================================================================

    public void rollBattleLoot() {
        // Random drops
        int chance = random.nextInt(100);
        // One draw from 0 to 99: 0 (1%) gives 5 hearts, 1 to 9 (9%) 2 hearts, 10 to 49 (40%) 1
        // heart, and 50 to 99 (50%) 6 gold shown as 7 coins. The projectile strength grows with
        // the prize, and battleBonus is unlocked whatever the outcome.
        if (chance < 1) {
            globals.addHeart(5);
            spawnHearts((int) gambleButtons[0].centerX, (int) gambleButtons[0].centerY, 5);
            spawnProjectile(1, baseY + 160 + 80, buttonY, 100);
        } else if (chance < 10) {
            globals.addHeart(2);
            spawnHearts((int) gambleButtons[0].centerX, (int) gambleButtons[0].centerY, 2);
            spawnProjectile(1, baseY + 160 + 80, buttonY, 60);
        } else if (chance < 50) {
            globals.addHeart(1);
            spawnHearts((int) gambleButtons[0].centerX, (int) gambleButtons[0].centerY, 1);
            spawnProjectile(1, baseY + 160 + 80, buttonY, 40);
        } else {
            globals.gold += 6;
            spawnCoins((int) gambleButtons[0].centerX, (int) gambleButtons[0].centerY, 7);
            spawnProjectile(2, baseY + 160 + 90 + 98, buttonY, 70);
        }
        showUnlock(StageData.battleBonus);
    }

    // =========================================================================================

    public void postToUiThread() {
        // UiUpdateTask receives this scene and runs on the activity's UI thread instead of the GL
        // thread. A failure, such as a context that is not a MainActivity, is logged and the frame
        // goes on.
        try {
            ((MainActivity) context).runOnUiThread(new UiUpdateTask(this));
        } catch (Exception e) {
            Log.d("Hidden RPG", e.toString());
        }
    }

    // =========================================================================================

    int calcDamage(int stat1, int stat2) {
        // Damage is totalATK × 0.2 + weaponCritical × totalATK / (stat1 + stat2) × 0.4, truncated:
        // totalATK 50, weaponCritical 10 and stats 15 + 5 give 10 + 10 = 20. The division is done
        // in float, so a zero sum gives infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        float a = 0.2f;
        float b = 0.4f;
        return (int) ((globals.totalATK * a) +
                (globals.weaponCritical * (globals.totalATK / (float) (stat1 + stat2)) * b));
    }

    // =========================================================================================

    public void loadLogo() {
        // Loads only the logo sheet and sets state 1000; there onDrawFrame fades the logo in over
        // 30 frames and loads everything else from frame 60 on.
        background.load(gl, context, "logo.spr");
        bonusEffect.setup(background, 0, 0, 240, 400, 0, 0);
        bonusEffect.alpha = 0;
        bonusEffect.visible = false;
        state = 1000;
    }

    // =========================================================================================

    public void playSound(int i) {
        // Plays at full volume on both channels, with priority 0, no loop and normal rate, and
        // only while sound is enabled.
        if (globals.soundOn) {
            soundPool.play(soundIds[i], 1, 1, 0, 0, 1);
        }
    }

    // =========================================================================================

    void spawnEffect(int i, float x, float y, float s) {
        // Random placement: dX is 10 to 19 px to either side and dY 16 to 31 px above the point.
        // Kinds 1110, 1140 and 1150 sit exactly on the point, and 1040 goes twice as high.
        Sprite sprite = new Sprite();
        int dX = 10 + random.nextInt(10);
        if (random.nextBoolean()) {
            dX = -dX;
        }
        int dY = -16 - random.nextInt(16);
        switch (i) {
            case 1010:
                sprite.setup(magicSheets[0], i, 0, x + dX, y + dY, 0, 0);
                sprite.spin = random.nextFloat() * 180;
                break;
            case 1020:
                sprite.setup(magicSheets[1], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 2, s * 2);
                break;
            case 1030:
                sprite.setup(magicSheets[2], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 2, s * 2);
                sprite.spin = random.nextFloat() * 180;
                break;
            case 1040:
                sprite.setup(magicSheets[3], i, 0, x + dX, y + dY * 2, 0, 0);
                sprite.setScale(renderer, s * 2, s * 2);
                break;
            case 1050:
                sprite.setup(magicSheets[4], i, 0, x + dX, y + dY, 0, 0);
                sprite.spin = random.nextFloat() * 180;
                sprite.hitIndex = 0;
                break;
            case 1110:
                sprite.setup(magicSheets[5], i, 0, x, y, 0, 0);
                sprite.setScale(renderer, s * 1.4f, s * 2.4f + random.nextFloat() * 2);
                sprite.spin = 150 + random.nextFloat() * 60;
                sprite.flipped = random.nextBoolean();
                break;
            case 1120:
                sprite.setup(magicSheets[6], i, 0, x + dX, y, 0, 0);
                sprite.spin = -10 + random.nextFloat() * 20;
                sprite.hitIndex = 0;
                break;
            case 1121:
                sprite.setup(magicSheets[6], i, 0, x - 20, y, 0, 0);
                sprite.setScale(renderer, s * 1.4f, s * 1.4f);
                sprite.spin = 20;
                sprite.lastX = 20;
                sprite.pivotY = 5;
                sprite.hitIndex = 0;
                break;
            case 1130:
                sprite.setup(magicSheets[7], i, 0, x + dX, y + dY, 0, 0);
                sprite.spin = random.nextFloat() * 180;
                break;
            case 1140:
                sprite.setup(magicSheets[8], i, 0, x, y, 0, 0);
                sprite.setScale(renderer, s * 2, s * 2);
                sprite.spin = random.nextFloat() * 180;
                break;
            case 1150:
                sprite.setup(magicSheets[9], i, 0, x, y, 0, 0);
                break;
            case 1160:
                sprite.setup(magicSheets[10], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 0.4f, s * 0.4f);
                sprite.spin = random.nextFloat() * 180;
                sprite.hitIndex = 0;
                break;
            case 1170:
                sprite.setup(magicSheets[11], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 0.4f, s * 0.4f);
                sprite.spin = random.nextFloat() * 180;
                sprite.hitIndex = 0;
                break;
            case 1180:
                sprite.setup(magicSheets[12], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 0.4f, s * 0.4f);
                sprite.spin = random.nextFloat() * 180;
                sprite.alpha = 0.5f;
                sprite.offsetY = 0;
                sprite.hitIndex = 0;
                break;
            case 1190:
                sprite.setup(magicSheets[6], i, 0, x + dX, y + 60, 0, 0);
                sprite.setScale(renderer, s * 0.6f, s * 0.6f);
                sprite.hitIndex = 0;
                break;
        }
        // Every magic effect plays its frames once; updateMagicEffects stops each one at its end
        // or after its own frame count.
        sprite.repeatCount = 1;
        effects.add(sprite);
    }

    // =========================================================================================

    void spawnSparks(int centerX, int centerY, int count) {
        // Each spark gets a random size from 0.4 to 1.4, a launch speed pivotY from 100 to 599, a
        // sideways drift from -2 to 2 and a spin from -8 to 8 per frame, and it grows for 24
        // frames (see kind 420 in updateEffects).
        for (int i = 0; i < count; i++) {
            float s = 0.4f + random.nextFloat();
            Sprite sparkle = new Sprite();
            sparkle.setup(effectSheets[4], 420, 0, centerX, centerY, 0, 0);
            sparkle.setScale(renderer, s, s);
            sparkle.pivotY = 100 + random.nextInt(500);
            sparkle.lastX = -2 + random.nextFloat() * 4;
            sparkle.lastY = -8 + random.nextFloat() * 16;
            sparkle.offsetY = 24;
            sprites.add(sparkle);
        }
    }

    // =========================================================================================

    void spawnIcon(int i, int centerX, int centerY, float s) {
        // Handles kinds 310 and 320, with 310 drawn at 0.6 alpha. Both get a random angle and play
        // once.
        Sprite icon = new Sprite();
        switch (i) {
            case 310:
                icon.setup(effectSheets[3], i, 0, centerX, centerY, 0, 0);
                icon.alpha = 0.6f;
                break;
            case 320:
                icon.setup(effectSheets[2], i, 0, centerX, centerY, 0, 0);
                break;
        }
        icon.setScale(renderer, s, s);
        icon.spin = random.nextFloat() * 180;
        icon.repeatCount = 1;
        sprites.add(icon);
    }

    // =========================================================================================

    void spawnDrift(int centerX, int centerY, int range, int minDriftX) {
        // Acts only on frames divisible by 30. The offsets are even numbers from -range to range -
        // 2 (-32 to 30 for range 32), and a star is placed only when both offsets are at least
        // minDriftX from the centre, so some of those frames add nothing.
        if (frameCounter % 30 == 0) {
            Sprite drift = new Sprite();
            int driftX = random.nextInt(range) * 2 - range;
            int driftY = random.nextInt(range) * 2 - range;
            if (Math.abs(driftX) >= minDriftX && Math.abs(driftY) >= minDriftX) {
                drift.setup(effectSheets[5], 410, 0, centerX + driftX, centerY + driftY, 0, 0);
                float s = 0.1f;
                drift.setScale(renderer, s, s);
                drift.spin = random.nextFloat() * 90;
                drift.alpha = 0.5f;
                drift.repeatCount = 1;
                drift.hitIndex = 0;
                sprites.add(drift);
            }
        }
    }

    // =========================================================================================

    void spawnTimedMarker(int i, int offsetY, int x, int y, float pivot) {
        // Number sprite with no sheet: offsetY is the value, pivotY the size factor and lastTime
        // its 20-frame life. updateEffects draws it with drawNumber for kinds 610 and 620.
        Sprite marker = new Sprite();
        marker.setup(null, i, 0, x, y, 0, 0);
        marker.offsetY = offsetY;
        marker.pivotY = pivot;
        marker.lastTime = 20;
        sprites.add(marker);
    }

    // =========================================================================================

    void drawWarpMenu(int textRes, int x, int y, int size, int gap) {
        // Three lines, gap px apart: the title in brackets, the description and the area name.
        // German and Japanese use a font 2 sizes smaller, as drawItemInfo does.
        String title = context.getResources().getString(R.string.warp);
        String description = context.getResources().getString(R.string.warpdesc);
        String name = context.getResources().getString(textRes);
        if (globals.language.equals("de") || globals.language.equals("ja")) {
            size = (int) (size - 2f);
        }
        textRenderer.drawText(gl, x, y, size, "[" + title + "]");
        textRenderer.drawText(gl, x, y + gap, size, description);
        textRenderer.drawText(gl, x, y + gap * 2, size, name);
    }

    // =========================================================================================

    void spawnDamageText(int i, int max, int height, int maxHeight, Button body) {
        // Only kind 650 does anything. The chip starts at the bar position of the HP left and is
        // as wide as the HP lost: on a 200 px card, 30 HP left of 60 after a 10-point hit gives
        // barX = left + 100 and a scale of 2 × 10 / 60, about 0.33, matching the bar cells drawn
        // in drawActors.
        if (i == 650) {
            float barW = body.right - body.left;
            float step = barW / 100.0f;
            float barX = body.left + (((float) height / (float) maxHeight) * step * 100);
            float barY = body.top + 16;
            Sprite marker = new Sprite();
            marker.setup(bars[3], 0, 0, barX, barY, 2, 0);
            marker.setScale(renderer, step * ((float) max / (float) maxHeight), 1);
            marker.pivotY = 200;
            marker.kind = i;
            sprites.add(marker);
        }
    }

    void tryLoot(int x, int y, Card encounter) {
        // encounter.critRate is the drop chance, compared with a uniform draw. generateLoot may
        // still return null, in which case nothing happens.
        if (random.nextFloat() <= encounter.critRate) {
            globals.pendingItem = Item.generateLoot(globals.level, globals.totalLUC, encounter.guardRate, encounter.blockRate,
                    encounter.goldDrop, encounter.dropRate, encounter.goldReward, encounter.dropMultiplier);
            if (globals.pendingItem != null) {
                // Food goes through addFood. A return of 99 is treated as a full bag and opens the
                // bag-full panel, with sparks at the spot where the new item is shown; any other
                // return sends the food flying into the bag (kind 720).
                if ((globals.pendingItem.itemCode / 1000) == 4) {
                    // Food item; put it in food bag
                    if (globals.addFood(globals.pendingItem) == 99) {
                        foodBagFull = true;
                        spawnSparks(320, 274, 20);
                        cutsceneEffects[3].hitIndex = 0;
                        bagFull = true;
                        message = context.getResources().getString(R.string.foodbagfull);
                    } else {
                        spawnItemEffect(720, globals.pendingItem.itemCode, x, y);
                    }
                } else {
                    // A non-food item opens the comparison popup, with sparks at the new item's
                    // position (320, 340) and the looted message. Setting hitIndex to 0 replays
                    // the popup entrance.
                    spawnSparks(320, 340, 20);
                    cutsceneEffects[3].hitIndex = 0;
                    dialogOpen = true;
                    message = context.getResources().getString(R.string.looted) +
                            " '" + context.getResources().getString(globals.pendingItem.spriteId) + "'.";
                }
            }
        }
    }

    // =========================================================================================

    void spawnDeathEffect(Button body) {
        // Plays the kind 810 flash once, at 1.8 times the card's horizontal scale and 1.6 times
        // its vertical scale.
        Sprite deathFlash = new Sprite();
        deathFlash.setup(effectSheets[9], 810, 0, body.centerX, body.centerY, 0, 0);
        deathFlash.setScale(renderer, body.scaleX * 1.8f, body.scaleY * 1.6f);
        deathFlash.repeatCount = 1;
        sprites.add(deathFlash);
    }

    // =========================================================================================

    void showSpeechBubble(Button body, int i, boolean isBoss) {
        // hitIndex 120 restarts the bubble in animatePopup, and offsetY holds the string id to
        // show. stopped = isBoss: a bubble started with false holds until something sets stopped
        // (the tutorial does so on each step), while true lets it count down and close. It opens
        // 80 px toward the screen centre and 100 px above the card.
        cutsceneEffects[4].hitIndex = 120;
        cutsceneEffects[4].stopped = isBoss;
        cutsceneEffects[4].offsetY = i;
        if (body.centerX > 240) {
            cutsceneEffects[4].flipped = false;
            cutsceneEffects[4].posX = body.centerX - 80;
            cutsceneEffects[4].posY = body.centerY - 100;
        } else {
            cutsceneEffects[4].flipped = true;
            cutsceneEffects[4].posX = body.centerX + 80;
            cutsceneEffects[4].posY = body.centerY - 100;
        }
    }

    /**
     * Same as above, with the text picked at random from the card's three reward strings.
     */
    void showSpeechBubble(Button body, Card encounter, boolean isBoss) {
        cutsceneEffects[4].hitIndex = 120;
        cutsceneEffects[4].stopped = isBoss;
        switch (random.nextInt(3)) {
            case 0:
                cutsceneEffects[4].offsetY = encounter.reward1;
                break;
            case 1:
                cutsceneEffects[4].offsetY = encounter.reward2;
                break;
            case 2:
                cutsceneEffects[4].offsetY = encounter.reward3;
                break;
        }
        if (body.centerX > 240) {
            cutsceneEffects[4].flipped = false;
            cutsceneEffects[4].posX = body.centerX - 80;
            cutsceneEffects[4].posY = body.centerY - 100;
        } else {
            cutsceneEffects[4].flipped = true;
            cutsceneEffects[4].posX = body.centerX + 80;
            cutsceneEffects[4].posY = body.centerY - 100;
        }
    }

    // =========================================================================================

    void drawNumber(SpriteSheet spr, int x, int y, int rotate, long number, float sW, float sH, float alpha, int width, int alignment, boolean addPlus) {
        // Turns the number into glyph cells: digits map to cells 0 to 9, K to 10, M to 11 and + to
        // 12. Any other character, such as a minus sign, falls through to cell 0.
        int charNumber = 0;
        String s = number + "";
        if (addPlus) {
            s = "+" + s;
        }
        // Large values are cut, not rounded: 12345 becomes 12K and 23456789 becomes 23M. The test
        // is on the number, so a leading + from addPlus stays, giving +12K.
        if (number >= 10000000) {
            s = s.substring(0, s.length() - 6) + "M";
        } else if (number >= 10000) {
            s = s.substring(0, s.length() - 3) + "K";
        }
        // alignment 0 starts at x, 1 centres the text and 2 puts the last glyph at x: "250" at
        // width 14, right-aligned at 100, starts at 72. Any other value starts at x 0.
        if (alignment == 1) {
            x = x - (width * (s.length() - 1) / 2);
        } else if (alignment == 2) {
            x = x - (width * (s.length() - 1));
        } else if (alignment != 0) {
            x = 0;
        }
        for (int i = 0; i < s.length(); i++) {
            charNumber = 0;
            if (s.charAt(i) == '0') charNumber = 0;
            if (s.charAt(i) == '1') charNumber = 1;
            if (s.charAt(i) == '2') charNumber = 2;
            if (s.charAt(i) == '3') charNumber = 3;
            if (s.charAt(i) == '4') charNumber = 4;
            if (s.charAt(i) == '5') charNumber = 5;
            if (s.charAt(i) == '6') charNumber = 6;
            if (s.charAt(i) == '7') charNumber = 7;
            if (s.charAt(i) == '8') charNumber = 8;
            if (s.charAt(i) == '9') charNumber = 9;
            if (s.charAt(i) == 'K') charNumber = 10;
            if (s.charAt(i) == 'M') charNumber = 11;
            if (s.charAt(i) == '+') charNumber = 12;

            spr.drawFlipped(renderer, x + (i * width), y, rotate, charNumber, sW, sH, 0, alpha, 0, false, false);
        }
    }

    // =========================================================================================

    void drawItem(Item item, int centerX, int centerY, float s, float alpha) {
        // itemCode holds three fields: the thousands digit is the category (0 helm to 6 rings),
        // the hundreds digit the rank, which picks the weapon or potion sheet, and the last two
        // digits the cell. 1305 draws weapon sheet 3, cell 5.
        int rank = item.itemCode / 100 % 10;
        int element = item.itemCode % 100;
        // The rare and elite badges sit at opposite corners, 7 × s px out (21 px at s 3), and
        // cycle through 4 frames, each shown for 10 frames.
        int offset = (int) (7 * s);
        switch (item.itemCode / 1000) {
            case 0:
                helmSheet.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 1:
                weaponSheets[rank].drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 2:
                armorSheet.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 3:
                shieldSheet.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 4:
                potionSheets[rank].drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 5:
                bootsSheet.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 6:
                ringSheet.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
        }
        if (item.critical) {
            badges.drawFlipped(renderer, centerX + offset, centerY - offset, 1, (frameCounter / 10) % 4, 1, 1, 0, alpha, 0, false, false);
        }
        if (item.enchanted) {
            badges.drawFlipped(renderer, centerX - offset, centerY + offset, 2, (frameCounter / 10) % 4, 1, 1, 0, alpha, 0, false, false);
        }
    }

	/**
	 * Three lines at y, y + y2 and y + 2 × y2, in font size x2: the category in brackets, the
	 * rare/elite prefixes followed by the item name, and the stat line.
	 */
	void drawItemInfo(Item item, int x, int y, int x2, int y2) {
		String s1, s2, s3, s4;

		s1 = "";
		if (item.critical) {
			s1 += context.getResources().getString(R.string.rare) + " ";
		}
		if (item.enchanted) {
			s1 += context.getResources().getString(R.string.elite) + " ";
		}

		switch (item.itemCode / 1000) {
		case 0: // helm
			s2 = context.getResources().getString(R.string.helm);
			s3 = "Armor Class +" + item.defense;
			break;
		case 1: // weapon
			s2 = context.getResources().getString(R.string.weapon);
			if (item.hands == 2) {
				s2 += "(" + context.getResources().getString(R.string.twohand)
						+ ")";
			}
			s3 = "Weapon Class +" + item.power;
			break;
		case 2: // armor
			s2 = context.getResources().getString(R.string.armor);
			s3 = "Armor Class +" + item.defense;
			break;
		case 3: // shield
			s2 = context.getResources().getString(R.string.shield);
			// A shield is marked as not used while a two-handed weapon is equipped.
			if (globals.weapon != null && globals.weapon.hands == 2) {
				s2 += "(" + context.getResources().getString(R.string.notused)
						+ ")";
			}
			s3 = "Armor Class +" + item.defense;
			break;
		case 4: // food, potion
			// For food, hands selects the effect: 0 is plain food with HP and AP, 11 and 12 are
			// percentage heals, and 21 to 23 are 30-second stat buffs; any other value leaves the
			// stat line empty.
			if (item.hands == 0) {
				s2 = context.getResources().getString(R.string.food);
			} else {
				s2 = context.getResources().getString(R.string.potion);
			}
			if (item.hands == 0) {
				s3 = "HP +" + item.healthRestore + ", AP +" + item.manaRestore;
			} else if (item.hands == 11) {
				s3 = "HP +" + item.bonusValue + "%";
			} else if (item.hands == 12) {
				s3 = "AP +" + item.bonusValue + "%";
			} else if (item.hands == 21) {
				s3 = "ATK +" + item.bonusValue + "% for 30sec";
			} else if (item.hands == 22) {
				s3 = "DEF +" + item.bonusValue + "% for 30sec";
			} else if (item.hands == 23) {
				s3 = "LUC +" + item.bonusValue + "% for 30sec";
			} else {
				s3 = "";
			}
			break;
		case 5: // boots
			s2 = context.getResources().getString(R.string.boots);
			s3 = "Armor Class +" + item.defense;
			break;
		case 6: // rings
			s2 = context.getResources().getString(R.string.rings);
			s3 = "Luck +" + item.ringStat;
			break;
		default:
			s2 = "";
			s3 = "";
		}

		s4 = context.getResources().getString(item.spriteId);
		s1 += s4;

		if (globals.language.equals("de") || globals.language.equals("ja")) x2 -= 2; 
		textRenderer.drawText(gl, x, y, x2, "[" + s2 + "]");
		textRenderer.drawText(gl, x, y + y2, x2, s1);
		textRenderer.drawText(gl, x, y + y2 * 2, x2, s3);
	}

	public void handleHeartButton(String buttonName) {
		// Grants the hearts for a purchased product name and shows a tenth of them as heart
		// sprites. An unknown name grants nothing but still fires the projectile, which starts 40
		// px left of and 48 px above heartButtons[3].
		int xx = (int) heartButtons[3].posX - 40, yy = (int) heartButtons[3].posY - 48;
		if (buttonName.equals("heart_0")) {
			globals.addHeart(GlobalValues.spawnChanceMid);
			spawnHearts(340, yy, GlobalValues.spawnChanceMid / 10);
		} else if (buttonName.equals("heart_1")) {
			globals.addHeart(GlobalValues.spawnChanceHigh);
			spawnHearts(340, yy, GlobalValues.spawnChanceHigh / 10);
		} else if (buttonName.equals("heart_2")) {
			globals.addHeart(GlobalValues.spawnChanceMax);
			spawnHearts(340, yy, GlobalValues.spawnChanceMax / 10);
		}
		spawnProjectile(1, xx, yy, 50);
	}

	/* Scene Drawing */
	public void drawStage(boolean imageMode) {
		int i;

		// imageMode forces elapsed to its maximum, so every fade-in that depends on it counts as
		// complete.
		if (imageMode) {
			elapsed = maxGameState;
		}
		// Lobby dialogs are checked first; their buttons are drawn with offsetX/offsetY, and their
		// handlers run without the imageMode check.
		if (dialogOne)
		{
			coinFrames[0].draw(renderer, imageMode, offsetX, offsetY);
			coinFrames[1].draw(renderer, imageMode, offsetX, offsetY);
			handleScrollButtons();

			closeButton.draw(renderer, imageMode, offsetX, offsetY);
			handleCancelButton();
		} else if (dialogTwo)
		{
			closeButton.draw(renderer, imageMode, offsetX, offsetY);
			handleCancelButton();
			for (Button b : settingsButtons) {
				b.draw(renderer, imageMode, offsetX, offsetY);
			}
			handleLanguageButtons();
		} else if (dialogThree)
		{
			closeButton.draw(renderer, imageMode, offsetX, offsetY);
			handleCancelButton();
			for (Button b : heartButtons) {
				b.draw(renderer, imageMode, offsetX, offsetY);
			}
			handleHeartButtons();
		} else if (dialogFour)
		{
			coinFrames[0].draw(renderer, imageMode, offsetX, offsetY);
			coinFrames[1].draw(renderer, imageMode, offsetX, offsetY);
			handleScrollButtons();
			closeButton.draw(renderer, imageMode, offsetX, offsetY);
			handleCancelButton();
		} else if (state == 2000)
		{
			for (Button b : lobbyButtons) {
				b.draw(renderer, imageMode, offsetX, offsetY);
			}
			if (!imageMode) {
				handleButtonPress();
			}
		} else if (state == 3002)
		{
			// On the area screen, only the buttons of the open popup are drawn. With no popup
			// open, the flagged area's back and advance buttons and the two gamble buttons are
			// drawn.
			if (paused) {
				for (i = 0; i < confirmButtons.length; i++) {
					confirmButtons[i].draw(renderer, imageMode, offsetX, offsetY);
				}
			} else if (dialogOpen) {
				for (i = 0; i < changeButtons.length; i++) {
					changeButtons[i].draw(renderer, imageMode, offsetX,
							offsetY);
				}
			} else {
				if (globals.isCurrentAreaFlagged()) {
					areaButtons[0].draw(renderer, imageMode, offsetX, offsetY);
				}
				if (globals.isCurrentAreaFlagged()) {
					areaButtons[3].draw(renderer, imageMode, offsetX, offsetY);
				}
				gambleButtons[0].draw(renderer, imageMode, offsetX, offsetY);
				gambleButtons[1].draw(renderer, imageMode, offsetX, offsetY);
			}
			areaButtons[1].draw(renderer, imageMode, offsetX, offsetY);
			areaButtons[2].draw(renderer, imageMode, offsetX, offsetY);

			for (i = 0; i < buttons.length; i++) {
				buttons[i].draw(renderer, imageMode, offsetX, offsetY);
			}

			// Pointing right of the shield slot and below areaButtons[2], while not dragging, sets
			// the slot selection back to 10.
			if (offsetX > buttons[3].posX + 30
					&& offsetY > areaButtons[2].posY
					&& !renderer.dragging) {
				itemKind = 10;
			}

			// The handlers run after every button has been drawn, in this fixed order, and each
			// acts on at most one pressed button.
			if (!imageMode) {
				handleAreaButtons();
				handleConfirmButtons();
				handleFinishButtons();
				handleGambleButtons();
				handleTabButtons();
			}
		} else if (state == 3003)
		{
			// While newStart is set, the tutorial replaces the normal card screen.
			if (globals.newStart) {
				updateTutorial(imageMode);
			} else {
				if (paused) {
					for (i = 0; i < confirmButtons.length; i++) {
						confirmButtons[i].draw(renderer, imageMode, offsetX,
								offsetY);
					}
				} else if (dialogOpen) {
					// The comparison buttons count only once the popup frame has fully opened and
					// its delay has run out, matching the point at which renderPopup draws them.
					if (!(cutsceneEffects[3].scaleX < 4)
							&& cutsceneEffects[3].offsetY <= 0) {
						for (i = 0; i < changeButtons.length; i++) {
							changeButtons[i].draw(renderer, imageMode,
									offsetX, offsetY);
						}
					}
				} else if (cardOpen) {
					for (i = 3; i < rows.length; i++) {
						rows[i].draw(renderer, imageMode, offsetX, offsetY);
					}
				} else if (bagFull) {
					if (foodBagFull) {
						for (i = 0; i < 10; i++) {
							equipButtons[i].draw(renderer, imageMode, offsetX,
									offsetY);
						}
						equipButtons[13].draw(renderer, imageMode, offsetX,
								offsetY);
						equipButtons[14].draw(renderer, imageMode, offsetX,
								offsetY);
					} else {
						// The plain panel uses slots 0 to 9 and buttons 10 to 12; the bag-full
						// variant uses slots 0 to 9 with buttons 13 and 14.
						for (i = 0; i < 13; i++) {
							equipButtons[i].draw(renderer, imageMode, offsetX,
									offsetY);
						}
					}
				} else {
					areaButtons[0].draw(renderer, imageMode, offsetX, offsetY);
					if (areaButtons[4].angle == 90) {
						areaButtons[3].draw(renderer, imageMode, offsetX,
								offsetY);
					}

					if (areaButtons[4].angle != 90) {
						areaButtons[4].draw(renderer, imageMode, offsetX,
								offsetY);
					}
					for (i = 0; i < actors.size(); i++) {
						((Button) actors.get(i)).draw(renderer, imageMode,
								offsetX, offsetY);
					}
					if (globals.skill > 0) {
						for (i = 0; i < 3; i++) {
							rows[i].draw(renderer, imageMode, offsetX, offsetY);
						}
					}
				}
				areaButtons[1].draw(renderer, imageMode, offsetX, offsetY);
				areaButtons[2].draw(renderer, imageMode, offsetX, offsetY);

				for (i = 0; i < buttons.length; i++) {
					buttons[i].draw(renderer, imageMode, offsetX, offsetY);
				}

				for (i = 0; i < anchors.length; i++) {
					anchors[i].draw(renderer, imageMode, offsetX, offsetY);
				}

				if (offsetX > buttons[3].posX + 30
						&& offsetY > areaButtons[2].posY
						&& !renderer.dragging) {
					itemKind = 10;
				}

				if (!imageMode) {
					handleAreaButtons();
					handleMenuButtons();
					handleConfirmButtons();
					handleFinishButtons();
					handleStatButtons();
					handleEquipButtons();
					handleTabButtons();
					handleFoodBagButtons();
				}
			}
		} else if (state == 3008)
		{
			// Game over: a handler message is sent on every frame that drawStage runs in this
			// state, 100 when data is loaded and 0 otherwise.
			if (globals.loaded) {
				((MainActivity)context).handler.sendEmptyMessage(100);
			} else {
				((MainActivity)context).handler.sendEmptyMessage(0);
			}
		} else if (state == 3010)
		{
			areaButtons[3].draw(renderer, imageMode, offsetX, offsetY);
			pageButtons[0].draw(renderer, imageMode, offsetX, offsetY);
			pageButtons[1].draw(renderer, imageMode, offsetX, offsetY);

			// The history list calls its handlers without the imageMode check.
			handleAreaButtons();
			handlePageButtons();
		}
	}

	int calcEnemyDamage(int atk, int def) {
		// atk / (totalDEF + armorClass) is integer division, so def (the card's tier) is
		// multiplied by a whole number, 0 until atk reaches that sum. atk 30 with totalDEF 25 and
		// armorClass 15 gives 12 + 0, minus 25 / 10 = 2, for 10. Results below 0 become 0, and a
		// zero sum throws ArithmeticException.
		int dmg = (int) ((float) atk * 0.4f + (float) def
				* (atk / (globals.totalDEF + globals.armorClass)));
		dmg -= globals.totalDEF / 10;
		if (dmg < 0)
			dmg = 0;
		return dmg;
	}

	public void loadSprites() {
		int i;

		// Called from onDrawFrame in state 1000, so it loads with the current gl. Each array slot
		// is created just before its load, and initLayout then reads the filled sheets, so this
		// must run first.
		lobbySheet.load(gl, context, "lobby.spr");
		backdrop.load(gl, context, "lobby_btn.spr");
		gameOverSheet.load(gl, context, "gameover.spr");
		for (i = 0; i < icons.length; i++)
			icons[i] = new SpriteSheet();
		icons[0].load(gl, context, "pattern/silk.spr");
		icons[1].load(gl, context, "pattern/blood.spr");
		icons[2].load(gl, context, "pattern/paper.spr");

		for (i = 0; i < effectSheets.length; i++)
			effectSheets[i] = new SpriteSheet();
		effectSheets[0].load(gl, context, "effect/explosion.spr");
		effectSheets[1].load(gl, context, "effect/cloud.spr");
		effectSheets[2].load(gl, context, "effect/popglow.spr");
		effectSheets[3].load(gl, context, "effect/popfrag.spr");
		effectSheets[4].load(gl, context, "effect/shine.spr");
		effectSheets[5].load(gl, context, "effect/star.spr");
		effectSheets[6].load(gl, context, "effect/coin.spr");
		effectSheets[7].load(gl, context, "effect/heartstone.spr");
		effectSheets[8].load(gl, context, "effect/speech.spr");
		effectSheets[9].load(gl, context, "effect/fx_heal.spr");
		effectSheets[10].load(gl, context, "effect/fx_warp.spr");


		for (i = 0; i < magicSheets.length; i++)
			magicSheets[i] = new SpriteSheet();
		magicSheets[0].load(gl, context, "effect/magic.spr");
		magicSheets[1].load(gl, context, "effect/magic_fire.spr");
		magicSheets[2].load(gl, context, "effect/magic_ice.spr");
		magicSheets[3].load(gl, context, "effect/magic_lightening.spr");
		magicSheets[4].load(gl, context, "effect/magic_poison.spr");
		magicSheets[5].load(gl, context, "effect/slash.spr");
		magicSheets[6].load(gl, context, "effect/slash_dagger.spr");
		magicSheets[7].load(gl, context, "effect/slash_fire.spr");
		magicSheets[8].load(gl, context, "effect/slash_ice.spr");
		magicSheets[9].load(gl, context, "effect/slash_lightening.spr");
		magicSheets[10].load(gl, context, "effect/slash_mace.spr");
		magicSheets[11].load(gl, context, "effect/slash_poison.spr");
		magicSheets[12].load(gl, context, "effect/slash_sword.spr");

		hudSprite.load(gl, context, "ui/toggle_top.spr");
		// smooth = false is assigned before the load call on the pixel-style sheets: gauges,
		// icons, item sheets and the cell bars.
		gauges.smooth = false;
		gauges.load(gl, context, "ui/toggle_topgage.spr");
		badges.smooth = false;
		badges.load(gl, context, "ui/icons.spr");

		bannerSprite.load(gl, context, "item/facesheet.spr");
		areaSprite.load(gl, context, "ui/toggle_btn.spr");
		areaMarker.load(gl, context, "ui/toggle_bottom.spr");
		for (i = 0; i < frameSheets.length; i++)
			frameSheets[i] = new SpriteSheet();
		frameSheets[0].load(gl, context, "ui/vintage_frame00.spr");
		frameSheets[1].load(gl, context, "ui/vintage_frame01.spr");

		helmSheet.smooth = false;
		for (i = 0; i < weaponSheets.length; i++) {
			weaponSheets[i] = new SpriteSheet();
			weaponSheets[i].smooth = false;
		}
		armorSheet.smooth = false;
		shieldSheet.smooth = false;
		for (i = 0; i < potionSheets.length; i++) {
			potionSheets[i] = new SpriteSheet();
			potionSheets[i].smooth = false;
		}
		bootsSheet.smooth = false;
		ringSheet.smooth = false;

		helmSheet.load(gl, context, "item/helm.spr");
		weaponSheets[0].load(gl, context, "item/weapon_dagger.spr");
		weaponSheets[1].load(gl, context, "item/weapon_sword.spr");
		weaponSheets[2].load(gl, context, "item/weapon_katar.spr");
		weaponSheets[3].load(gl, context, "item/weapon_axe.spr");
		weaponSheets[4].load(gl, context, "item/weapon_pike.spr");
		weaponSheets[5].load(gl, context, "item/weapon_mace.spr");
		weaponSheets[6].load(gl, context, "item/weapon_staff.spr");
		weaponSheets[7].load(gl, context, "item/weapon_wand.spr");
		weaponSheets[8].load(gl, context, "item/weapon_longbow.spr");

		armorSheet.load(gl, context, "item/armor.spr");
		shieldSheet.load(gl, context, "item/shield.spr");
		potionSheets[0].load(gl, context, "item/potion_food.spr");
		potionSheets[1].load(gl, context, "item/potion_potion.spr");
		bootsSheet.load(gl, context, "item/boots.spr");
		ringSheet.load(gl, context, "item/rings.spr");

		for (i = 0; i < uiSheets.length; i++)
			uiSheets[i] = new SpriteSheet();
		uiSheets[0].load(gl, context, "ui_gold/frame.spr");
		uiSheets[1].load(gl, context, "ui_gold/popup_big.spr");
		uiSheets[2].load(gl, context, "ui_gold/popup_small.spr");
		uiSheets[3].load(gl, context, "ui_gold/widget.spr");
		uiSheets[4].load(gl, context, "ui_gold/widget_btn.spr");
		uiSheets[5].load(gl, context, "ui_gold/titles.spr");

		for (i = 0; i < bars.length; i++) {
			bars[i] = new SpriteSheet();
			bars[i].smooth = false;
		}
		bars[0].load(gl, context, "ui/cells_box.spr");
		bars[1].load(gl, context, "ui/cells_boxbtn.spr");
		bars[2].load(gl, context, "ui/cells_popup.spr");
		bars[3].load(gl, context, "ui/cells_gage.spr");

		for (i = 0; i < digitSprites.length; i++)
			digitSprites[i] = new SpriteSheet();
		digitSprites[0].load(gl, context, "font/roboto.spr");
		digitSprites[1].load(gl, context, "font/letsdothis.spr");
	}

	void spawnBanner(int type) {
		// Imbue banner (kind 830) at (240, 260), using the imbue badge cell 17. capacity carries
		// the number shown later, which is the Item.computeDamage value taken before enhancing,
		// and pivotY 3 is its starting fall speed.
		Sprite s = new Sprite();
		s.setup(badges, 830, 0, 240, 260, 17, 0);
		s.setScale(renderer, 3.6f, 3.6f);
		s.capacity = type;
		s.pivotY = 3.0f;

		s.hitIndex = 0;
		sprites.add(s);
	}

	void spawnCoins(int x, int y, int amount) {
		Sprite s;
		int i;

		// amount is the number of coins spawned. pivotY is drawn from 400 to 899 and lastX from -4
		// up to but not including 4.
		for (i = 0; i < amount; i++) {
			s = new Sprite();
			s.setup(effectSheets[6], 510, 0, x, y, 0, 0);
			s.setScale(renderer, 1.0f, 1.0f);
			s.pivotY = random.nextInt(500) + 400;
			s.lastX = 8.0f * random.nextFloat() - 4.0f;
			s.offsetY = 30;
			sprites.add(s);
		}

		// The coin sound plays once per call, not once per coin.
		if (amount > 0)
			playSound(3);
	}

	/**
	 * effectSlot is an item code: its hundreds digit picks the potion sheet, its last two digits
	 * the cell, and the whole code is kept in offsetY for updateEffects. Kind 710 lives 20 frames,
	 * 730 lives 60, and 720 lives 40 on a path aimed at the bag anchor (baseX + 410, baseY2 - 10).
	 */
	void spawnItemEffect(int effectCode, int effectSlot, int x, int y) {
		Sprite obj;

		obj = new Sprite();
		obj.setup(potionSheets[(effectSlot / 100) % 10], effectCode, 0, x, y,
				effectSlot % 100, 0);
		obj.setScale(renderer, 2.0f, 2.0f);
		obj.offsetY = effectSlot;
		switch (effectCode) {
		case 710:
			obj.lastTime = 20;
			obj.pivotY = 8.0f;
			break;
		case 720:
			obj.lastTime = 40;
			// Per-frame steps for 720: lastX covers the x distance in 40 frames. pivotY starts at
			// the y distance / 40 - 20 and gains 1 per frame, which adds up to the distance minus
			// 20: from y 274 with baseY2 780 the distance is 496, pivotY starts at -7.6 and the
			// sprite ends 476 px lower, at 750.
			obj.lastX = (float) (baseX + 410 - x) / 40.0f;
			obj.pivotY = (float) (baseY2 - 10 - y) / 40.0f - 20.0f;
			break;
		case 730:
			obj.lastTime = 60;
			break;
		default:
			break;
		}
		sprites.add(obj);
	}

	void spawnWarpEffect(Button owner) {
		Sprite s;

		// Refills, uses up the warp (warpArea 0, so the action bar drops its badge) and plays kind
		// 820 70 px above the card that dealt the final hit.
		globals.fillRegen();
		globals.warpArea = 0;
		s = new Sprite();
		s.setup(effectSheets[10], 820, 0, owner.posX, owner.posY - 70.0f, 0, 0);
		s.setScale(renderer, 3.0f, 3.0f);
		s.hitIndex = 0;
		s.repeatCount = 1;
		sprites.add(s);
	}

	void updateTutorial(boolean isImageMode) {
		// Most steps wait for actor 8 to reach touchState 101, then
		// stop cutsceneEffects[4], reset the actor and show the next line. This needs at least
		// nine actors and, for step 4, three cards in the current area.
		switch (tutorialStep) {
		case 0:
			// Step 0 ends the tutorial at once if its achievement is already unlocked.
			if (globals.achievements[StageData.tutorialFlag])
				globals.setNewStart(false);
			else
				tutorialStep++;
			break;
		case 1:
			showSpeechBubble((Button) actors.get(8), R.string.tutor0, false);
			tutorialStep++;
			break;
		case 2:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (actors.get(8).touchState == 101) {
				cutsceneEffects[4].stopped = true;
				tutorialStep++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor1, false);
			}
			break;
		case 3:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (actors.get(8).touchState == 101) {
				cutsceneEffects[4].stopped = true;
				tutorialStep++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor2, false);
			}
			break;
		case 4:
			((Button) actors.get(0)).draw(renderer, isImageMode, offsetX,
					offsetY);
			((Button) actors.get(1)).draw(renderer, isImageMode, offsetX,
					offsetY);
			((Button) actors.get(2)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (actors.get(0).touchState == 101) {
				// Only undefeated cards are attacked; a tap on a defeated card just resets the
				// button.
				if (!((Card) globals.currentAreaList().get(0)).defeated) {
					performAttack(0);
				}
				((Button) actors.get(0)).reset();
			}
			if (actors.get(1).touchState == 101) {
				if (!((Card) globals.currentAreaList().get(1)).defeated) {
					performAttack(1);
				}
				((Button) actors.get(1)).reset();
			}
			if (actors.get(2).touchState == 101) {
				if (!((Card) globals.currentAreaList().get(2)).defeated) {
					performAttack(2);
				}
				((Button) actors.get(2)).reset();
			}
			// The step finishes as soon as any of the three cards is defeated.
			if (((Card) globals.currentAreaList().get(0)).defeated
					|| ((Card) globals.currentAreaList().get(1)).defeated
					|| ((Card) globals.currentAreaList().get(2)).defeated) {
				cutsceneEffects[4].stopped = true;
				tutorialStep++;
				showSpeechBubble((Button) actors.get(8), R.string.tutor3, false);
			}
			break;
		case 5:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (actors.get(8).touchState == 101) {
				cutsceneEffects[4].stopped = true;
				tutorialStep++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor4, false);
			}
			break;
		case 6:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (actors.get(8).touchState == 101) {
				cutsceneEffects[4].stopped = true;
				tutorialStep++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor5, false);
			}
			break;
		case 7:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (actors.get(8).touchState == 101) {
				cutsceneEffects[4].stopped = true;
				tutorialStep++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor6, false);
			}
			break;
		case 8:
			// Final step: it closes the bubble, goes back to step 0, unlocks the tutorial
			// achievement and clears newStart.
			cutsceneEffects[4].stopped = true;
			tutorialStep = 0;
			showUnlock(StageData.tutorialFlag);
			globals.setNewStart(false);
			break;
		}
	}

   /**
    * This reads the elements of bars, icons, uiSheets and effectSheets. This class only allocates
    * those arrays with empty slots, so they must be filled, and renderer set, before this runs.
    */
   public void initLayout() {
      for (int i = 0; i < lobbyButtons.length; i++) {
         lobbyButtons[i] = new Button();
      }
      // Lobby buttons 0 to 3 stack 70 px apart down the centre; 4 to 6 sit along the bottom edge.
      lobbyButtons[0].init(backdrop, 2, 0, 240, 380, 1);
      lobbyButtons[1].init(backdrop, 2, 0, 240, 450, 2);
      lobbyButtons[2].init(backdrop, 2, 0, 240, 520, 3);
      lobbyButtons[3].init(backdrop, 2, 0, 240, 590, 4);
      lobbyButtons[4].init(backdrop, 2, 0, 440, 764, 5);
      lobbyButtons[5].init(backdrop, 2, 0, 48, 760, 6);
      lobbyButtons[6].init(backdrop, 2, 0, 118, 760, 7);
      for (int i = 0; i < bosses.length; i++) {
         bosses[i] = new Sprite();
      }
      bosses[0].setup(bars[0], 0, 0, 240, 400, 0, 0);
      bosses[1].setup(icons[1], 0, 0, 240, 400, 0, 0);
      bosses[2].setup(gameOverSheet, 0, 0, 240, 380, 0, 0);
      for (int i = 0; i < pageButtons.length; i++) {
         pageButtons[i] = new Button();
      }
      pageButtons[0].init(areaSprite, 2, 0, 30, 610, 2);
      pageButtons[1].init(areaSprite, 2, 0, 30, 670, 1);
      for (int i = 0; i < areaButtons.length; i++) {
         areaButtons[i] = new Button();
      }
      // The area buttons start at positions derived from buttonY and baseY2, which scrollGauges
      // keeps updating afterwards.
      areaButtons[0].init(areaSprite, 2, 0, 40, 150+buttonY, 0);
      areaButtons[1].init(areaSprite, 2, 0, 440, 150+buttonY, 1);
      areaButtons[2].init(areaSprite, 2, 0, 40, baseY2-150, 2);
      areaButtons[3].init(areaSprite, 2, 0, 440, baseY2-150, 3);
      areaButtons[4].init(areaSprite, 2, 0, 440, baseY2-150, 4);
      for (int i = 0; i < barIcons.length; i++) {
         barIcons[i] = new Sprite();
      }
      barIcons[0].setup(uiSheets[0], 0, 0, 240, 400, 0, 0);
      barIcons[1].setup(uiSheets[1], 0, 0, 240, 400, 0, 0);
      barIcons[2].setup(uiSheets[2], 0, 0, 240, 400, 0, 0);
      barIcons[2].setScale(renderer, 0.9f, 0.9f);
      for (int i = 0; i < coinFrames.length; i++) {
         coinFrames[i] = new Button();
      }
      coinFrames[0].init(areaSprite, 2, 0, 90, 240, 0);
      coinFrames[1].init(areaSprite, 2, 0, 390, 650, 3);
      closeButton.init(uiSheets[3], 2, 0, 400, 146, 0);
      closeButton.setScale(renderer, 0.8f, 0.8f);
      closeButton.angle = 180f;
      for (int i = 0; i < settingsButtons.length; i++) {
         settingsButtons[i] = new Button();
      }
      settingsButtons[0].init(uiSheets[4], 2, 0, 174, 530, 8);
      settingsButtons[0].setScale(renderer, 0.5f, 1.0f);
      settingsButtons[1].init(uiSheets[4], 2, 0, 306, 530, 8);
      settingsButtons[1].setScale(renderer, 0.5f, 1.0f);
      settingsButtons[3].init(uiSheets[4], 2, 0, 306, 590, 8);
      settingsButtons[3].setScale(renderer, 0.5f, 1.0f);
      settingsButtons[4].init(uiSheets[4], 2, 0, 174, 590, 8);
      settingsButtons[4].setScale(renderer, 0.5f, 1.0f);
      settingsButtons[5].init(uiSheets[4], 2, 0, 340, 270, 1);
      settingsButtons[5].setScale(renderer, 1.4f, 1.4f);
      settingsButtons[6].init(uiSheets[4], 2, 0, 340, 340, 1);
      settingsButtons[6].setScale(renderer, 1.4f, 1.4f);
      settingsButtons[7].init(uiSheets[4], 2, 0, 340, 410, 1);
      settingsButtons[7].setScale(renderer, 1.4f, 1.4f);
      settingsButtons[8].init(uiSheets[4], 2, 0, 180, 460, 0);
      settingsButtons[8].setScale(renderer, 0.44f, 0.8f);
      settingsButtons[9].init(uiSheets[4], 2, 0, 300, 460, 0);
      settingsButtons[9].setScale(renderer, 0.44f, 0.8f);
      for (int i = 0; i < heartButtons.length; i++) {
         heartButtons[i] = new Button();
      }
      //Heart Buttons
      heartButtons[0].init(uiSheets[4], 2, 0, 300, 330, 0);
      heartButtons[0].setScale(renderer, 0.8f, 0.9f);
      heartButtons[1].init(uiSheets[4], 2, 0, 300, 440, 0);
      heartButtons[1].setScale(renderer, 0.8f, 0.9f);
      heartButtons[2].init(uiSheets[4], 2, 0, 300, 550, 0);
      heartButtons[2].setScale(renderer, 0.8f, 0.9f);
      heartButtons[3].init(uiSheets[4], 2, 0, 240, 670, 8);
      heartButtons[3].setScale(renderer, 0.9f, 1.0f);
      for (int i = 0; i < cutsceneEffects.length; i++) {
         cutsceneEffects[i] = new Sprite();
      }
      //Cutscene Effects
      cutsceneEffects[0].setup(bars[2], 0, 0, 240, 420, 0, 0);
      cutsceneEffects[1].setup(bars[2], 0, 0, 240, 522, 0, 0);
      cutsceneEffects[2].setup(bars[2], 0, 0, 240, 400, 0, 0);
      cutsceneEffects[3].setup(bars[1], 0, 0, 240, 400, 1, 0);
      cutsceneEffects[4].setup(effectSheets[8], 0, 0, 240, 400, 0, 0);
      for (int i = 0; i < gambleButtons.length; i++) {
         gambleButtons[i] = new Button();
      }
      gambleButtons[0].init(uiSheets[4], 2, 0, 360, 420, 0);
      gambleButtons[0].setScale(renderer, 0.4f, 0.96f);
      gambleButtons[1].init(uiSheets[4], 2, 0, 360, 522, 0);
      gambleButtons[1].setScale(renderer, 0.4f, 0.96f);
      for (int i = 0; i < confirmButtons.length; i++) {
         confirmButtons[i] = new Button();
      }
      confirmButtons[0].init(bars[1], 2, 0, 160, 522, 3);
      confirmButtons[0].setScale(renderer, 1.2f, 0.48f);
      confirmButtons[1].init(bars[1], 2, 0, 320, 522, 3);
      confirmButtons[1].setScale(renderer, 1.2f, 0.48f);
      for (int i = 0; i < changeButtons.length; i++) {
         changeButtons[i] = new Button();
      }
      changeButtons[0].init(bars[1], 2, 0, 160, 522, 3);
      changeButtons[0].setScale(renderer, 1.2f, 0.48f);
      changeButtons[1].init(bars[1], 2, 0, 320, 522, 3);
      changeButtons[1].setScale(renderer, 1.2f, 0.48f);
      for (int i = 0; i < rows.length; i++) {
         rows[i] = new Button();
      }
      // The top-panel plus buttons start on the 34 px row grid; drawPanel moves their y each
      // frame.
      rows[0].init(badges, 2, 0, baseY+340, buttonY+34, 0);
      rows[1].init(badges, 2, 0, baseY+340, buttonY+34+34, 0);
      rows[2].init(badges, 2, 0, baseY+340, buttonY+34+34+34, 0);
      rows[0].setScale(renderer, 1.8f, 1.8f);
      rows[1].setScale(renderer, 1.8f, 1.8f);
      rows[2].setScale(renderer, 1.8f, 1.8f);
      rows[3].init(badges, 2, 0, 260, 336, 15);
      rows[3].setScale(renderer, 2.0f, 2.0f);
      rows[4].init(badges, 2, 0, 300, 336, 0);
      rows[4].setScale(renderer, 2.0f, 2.0f);
      rows[5].init(badges, 2, 0, 260, 380, 15);
      rows[5].setScale(renderer, 2.0f, 2.0f);
      rows[6].init(badges, 2, 0, 300, 380, 0);
      rows[6].setScale(renderer, 2.0f, 2.0f);
      rows[7].init(badges, 2, 0, 260, 424, 15);
      rows[7].setScale(renderer, 2.0f, 2.0f);
      rows[8].init(badges, 2, 0, 300, 424, 0);
      rows[8].setScale(renderer, 2.0f, 2.0f);
      rows[9].init(bars[1], 2, 0, 160, 522, 3);
      rows[9].setScale(renderer, 1.2f, 0.48f);
      rows[10].init(bars[1], 2, 0, 320, 522, 3);
      rows[10].setScale(renderer, 1.2f, 0.48f);
      for (int i = 0; i < equipButtons.length; i++) {
         equipButtons[i] = new Button();
      }
      // The food slots form a 5 × 2 grid with 60 px spacing.
      equipButtons[0].init(areaMarker, 2, 0, 120, 420, 0);
      equipButtons[1].init(areaMarker, 2, 0, 180, 420, 0);
      equipButtons[2].init(areaMarker, 2, 0, 240, 420, 0);
      equipButtons[3].init(areaMarker, 2, 0, 300, 420, 0);
      equipButtons[4].init(areaMarker, 2, 0, 360, 420, 0);
      equipButtons[5].init(areaMarker, 2, 0, 120, 480, 0);
      equipButtons[6].init(areaMarker, 2, 0, 180, 480, 0);
      equipButtons[7].init(areaMarker, 2, 0, 240, 480, 0);
      equipButtons[8].init(areaMarker, 2, 0, 300, 480, 0);
      equipButtons[9].init(areaMarker, 2, 0, 360, 480, 0);
      equipButtons[10].init(bars[1], 2, 0, 340, 270, 3);
      equipButtons[10].setScale(renderer, 1.0f, 0.44f);
      equipButtons[11].init(bars[1], 2, 0, 340, 346, 3);
      equipButtons[11].setScale(renderer, 1.0f, 0.44f);
      equipButtons[12].init(bars[1], 2, 0, 240, 550, 3);
      equipButtons[12].setScale(renderer, 1.2f, 0.48f);
      equipButtons[13].init(bars[1], 2, 0, 160, 546, 3);
      equipButtons[13].setScale(renderer, 1.2f, 0.48f);
      equipButtons[14].init(bars[1], 2, 0, 320, 546, 3);
      equipButtons[14].setScale(renderer, 1.2f, 0.48f);
      for (int i = 0; i < buttons.length; i++) {
         buttons[i] = new Button();
      }
      // Action-bar slots: 48 px columns from baseX + 20 and 44 px rows up from baseY2 - 10, the
      // same grid that drawPanel recomputes each frame.
      buttons[1].init(areaMarker, 2, 0, baseX + 20, baseY2 - 10 - 44, 0);
      buttons[4].init(areaMarker, 2, 0, baseX + 20, baseY2 - 10, 0);
      buttons[0].init(areaMarker, 2, 0, baseX + 20 + 48, baseY2 - 10 - 44 - 44, 0);
      buttons[2].init(areaMarker, 2, 0, baseX + 20 + 48, baseY2 - 10 - 44, 0);
      buttons[5].init(areaMarker, 2, 0, baseX + 20 + 48, baseY2 - 10, 0);
      buttons[3].init(areaMarker, 2, 0, baseX + 20 + 48 + 48, baseY2 - 10 - 44, 0);
      buttons[6].init(areaMarker, 2, 0, baseX + 20 + 48 + 48, baseY2 - 10, 0);
      buttons[7].init(areaMarker, 2, 0, baseX + 20, baseY2 - 10 - 44 - 44, 0);
      for (int i = 0; i < anchors.length; i++) {
         anchors[i] = new Button();
      }
      anchors[0].init(areaMarker, 2, 0, 368, baseY2-10, 0);
      anchors[1].init(areaMarker, 2, 0, 430, baseY2-10, 0);
      anchors[0].setScale(renderer, 1.2f, 1.2f);
      anchors[1].setScale(renderer, 1.2f, 1.2f);
      // The text cache is loaded after the layout, and state 2000 then shows the lobby. If no data
      // has been loaded, handler message 0 is sent.
      textRenderer.load(renderer);
      frameCounter = 0;
      if (globals.loaded != true) {
         ((MainActivity) context).handler.sendEmptyMessage(0);
      }
      state = 2000;

   }

   void performAttack(int index) {
      Card enemy = (Card) globals.currentAreaList()
            .get(index);
      // The AP cost is the card's evasion times 2, or times 3 with a two-handed weapon: evasion 4
      // costs 8 or 12.
      int cost = enemy.evasion;
      int multiplier = 2;
      if (globals.weapon.hands == 2) multiplier = 3;
      cost = cost * multiplier;
      if (globals.apNow >= cost) {
         globals.apNow -= cost;
         int dmg = calcDamage(enemy.defense, enemy.tier);
         // The crit chance is 0.01 + totalLUC × 0.2, so totalLUC 2 gives 0.41 and from 5 up every
         // hit crits. A crit triples the damage and doubles the size of the floating number.
         float critRate = 0.01f + (globals.totalLUC) * 0.2f;
         if (random.nextFloat() < critRate) {
            dmg *= 3;
            int s = ((Button) actors.get(index)).left;
            spawnTimedMarker(610, dmg,
                  (((Button) actors.get(index)).right + s) / 2,
                  ((Button) actors.get(index)).top + 20, 2.0f);
         } else {
            int s = ((Button) actors.get(index)).left;
            spawnTimedMarker(610, dmg,
                  (((Button) actors.get(index)).right + s) / 2,
                  ((Button) actors.get(index)).top + 20, 1.0f);
         }
         enemy.hp -= dmg;
         spawnStageEffects();
         // enemy.hp + dmg is the HP before this hit, so a card that was already at 0 skips both
         // the chip and the defeat handling.
         if ((enemy.hp + dmg) > 0) {
            if (enemy.hp <= 0) {
               // The chip spans all the HP the card had left (dmg + hp) and ends at the bar's left
               // edge.
               spawnDamageText(650, (dmg + enemy.hp), 0, enemy.maxHp,
                     (Button) actors.get(index));
               focusIndex = 99;
               activeIndex = 99;
               enemy.defeated = true;
               enemy.counter++;
               spawnIcon(310, (int) ((Button) actors.get(index)).x,
                     (int) ((Button) actors.get(index)).y, 2.4f);
               ((DungeonFloor) globals.areaList.get(
                     globals.currentAreaIndex())).visible = false;
               // Overflowing XP carries over one level: xpNow 90 of 100 plus 25 becomes 15, and
               // onLevelUp runs.
               if (globals.xpNow + enemy.skillPoints < globals.xpMax) {
                  globals.xpNow += enemy.skillPoints;
               } else {
                  globals.xpNow = globals.xpNow + enemy.skillPoints - globals.xpMax;
                  onLevelUp();
               }
               spawnCoins((int) actors.get(index).x,
                     (int) actors.get(index).y, enemy.mana);
               // The gold reward is enemy.mana: that many coins, a projectile of strength mana ×
               // 10, and mana added to gold.
               spawnProjectile(2, baseY + 160 + 90 + 98, buttonY, enemy.mana * 10);
               globals.gold += enemy.mana;
               tryLoot((int) ((Button) actors.get(index)).x,
                     (int) ((Button) actors.get(index)).y, enemy);
               // Returns before the message update, so a defeat leaves the current message as it
               // was.
               return;
            } else {
               spawnDamageText(650, dmg, enemy.hp, enemy.maxHp,
                     (Button) actors.get(index));
            }
         }
         // The AP warning stays until something else clears message; otherwise the message shows
         // the card's name and level, or nothing once the card is defeated.
         if (message.equals("Not enough Action Point.") != true) {
            if (enemy.defeated != true) {
               message = context.getResources().getString(enemy.nameId) + " Lv."
                     + enemy.level;
            } else {
               message = "";
            }
         }
      } else {
         message = "Not enough Action Point.";
      }
   }

   void spawnHearts(int x, int y, int amount) {
      // An amount of 0 or less spawns no hearts, but the sound still plays.
      for (int i = 0; i < amount; i++) {
         Sprite idSprite = new Sprite();
         idSprite.setup(badges, 520, 0, x, y, 1, 0);
         idSprite.setScale(renderer, 2.0f, 2.0f);
         // Launch speed is 500 to 999, higher than for coins, with a drift of -5 to 3 per frame;
         // kind 520 in updateEffects animates the hearts.
         idSprite.pivotY = 500 + random.nextInt(500);
         idSprite.lastX = random.nextFloat() * 8.0f - 5.0f;
         idSprite.offsetY = 30;
         sprites.add(idSprite);
      }
      playSound(4);
   }

   void spawnProjectile(int id, int x, int y, int strength) {
      // Kind 900 badge sprite. id is its cell (the callers use 0 at the skill badge, 1 for hearts
      // and 2 for gold) and strength is the number of pulsing frames.
      Sprite arrow = new Sprite();
      arrow.setup(badges, 900, 0, x, y, id, 0);
      arrow.setScale(renderer, 2.0f, 2.0f);
      arrow.hitIndex = 0;

      arrow.offsetY = 0;
      arrow.hitCount = strength;
      sprites.add(arrow);
   }

   void drawHitFlash(Button actor) {
      // hitFlash 8 from a tap gives scale 3.0, then 2.75 and so on for 8 frames; after that the
      // marker stays at scale 1.
      if (actor.hitFlash > 0) {
         float scale = 1 + (actor.hitFlash) / 4.0f;
         areaMarker.pickCellScaled(renderer, (int) actor.x, (int) actor.y, 0, 1, scale,
               scale);
         actor.hitFlash--;
      } else {
         areaMarker.pickCellScaled(renderer, (int) actor.x, (int) actor.y, 0, 1, 1, 1);
      }
   }

   void drawPhaseOverlay() {
      // Blinks a frame, 30 frames on and 30 off, over the card the tutorial step wants tapped:
      // step 4 highlights cards 0 to 2, and steps 2, 3 and 5 card 8. Steps 6 and 7 get no
      // highlight.
      switch (tutorialStep) {
         case 5:
            if (frameCounter / 30 % 2 == 0) {
               uiSheets[0].pickCellScaled(renderer, (int) ((Button) actors
                     .get(8)).x, (int) ((Button) actors.get(8)).y, 0, 0,
                     (((Button) actors.get(8)).scaleX * 0.48f),
                     (((Button) actors.get(8)).scaleY * 0.48f));
            }
            break;
         case 4:
            if (frameCounter / 30 % 2 == 0) {
               for (int i = 0; i < 3; i++) {
                  uiSheets[0].pickCellScaled(renderer, (int) ((Button) actors
                        .get(i)).x, (int) ((Button) actors.get(i)).y, 0, 0,
                        (((Button) actors.get(i)).scaleX * 0.48f),
                        (((Button) actors.get(i)).scaleY * 0.48f));
               }
            }
            break;
         case 3:
            if (frameCounter / 30 % 2 == 0) {
               uiSheets[0].pickCellScaled(renderer, (int) ((Button) actors
                     .get(8)).x, (int) ((Button) actors.get(8)).y, 0, 0,
                     (((Button) actors.get(8)).scaleX * 0.48f),
                     (((Button) actors.get(8)).scaleY * 0.48f));
            }
            break;
         case 2:
            if (frameCounter / 30 % 2 == 0) {
               uiSheets[0].pickCellScaled(renderer, (int) ((Button) actors
                     .get(8)).x, (int) ((Button) actors.get(8)).y, 0, 0,
                     (((Button) actors.get(8)).scaleX * 0.48f),
                     (((Button) actors.get(8)).scaleY * 0.48f));
            }
            break;
      }
   }

   void regenActionPoints(int freq) {
      // Adds 1 AP every freq frames (30 from onDrawFrame), up to apMax, and only while no popup is
      // open.
      if (paused != true && dialogOpen != true && cardOpen != true
            && bagFull != true) {
         if (frameCounter % freq == 0) {
            if (globals.apNow < globals.apMax) {
               globals.apNow += 1;
            }
         }
      }
   }

   void handleButtonPress() {
      // Acts on the first pressed lobby button, resets it and stops looking.
      for (int i = 0; i < lobbyButtons.length; i++) {
         if (lobbyButtons[i].touchState == 101) {
            // Start empties the effects, reloads the text cache and moves to 2001, which builds or
            // restores the run; when no data is loaded, handler message 0 is sent first.
            if (i == 0) {
               if (globals.loaded == true) {
                  effects.clear();
                  textRenderer.unload(renderer);
                  textRenderer.load(renderer);
                  state = 2001;
               } else {
                  ((MainActivity) context).handler.sendEmptyMessage(0);
                  effects.clear();
                  textRenderer.unload(renderer);
                  textRenderer.load(renderer);
                  state = 2001;
               }
            }
            if (i == 1) {
               // Each dialog sets barIcons[1].hitIndex to 0 so that playDialogEntrance plays
               // again.
               dialogThree = true;
               barIcons[1].hitIndex = 0;
            }
            if (i == 2) {
               dialogTwo = true;
               barIcons[1].hitIndex = 0;
            }
            if (i == 3) {
               dialogFour = true;
               barIcons[1].hitIndex = 0;
               currentPage = 1;
               pageCount = 2;
            }
            if (i == 4) {
               // Share opens the system chooser with a plain-text message built from the package
               // name.
               Intent shareIntent = new Intent(Intent.ACTION_SEND);
               shareIntent.addCategory(Intent.CATEGORY_DEFAULT);

               shareIntent.putExtra(Intent.EXTRA_SUBJECT, context
                     .getResources().getText(R.string.app_name));
               shareIntent.putExtra(Intent.EXTRA_TITLE, context.getResources()
                     .getText(R.string.app_name));
               shareIntent.putExtra(Intent.EXTRA_TEXT,
                     "https://play.google.com/store/apps/details?id="
                           + context.getPackageName());
               shareIntent.setType("text/plain");

               context.startActivity(Intent.createChooser(shareIntent, context
                     .getResources().getText(R.string.sharechooser)));
            }
            if (i == 5) {
               if (globals.loaded == true) {
                  ((MainActivity) context).handler.sendEmptyMessage(100);
               } else {
                  ((MainActivity) context).handler.sendEmptyMessage(0);
               }
            }
            if (i == 6) {
               if (globals.loaded == true) {
                  ((MainActivity) context).handler.sendEmptyMessage(200);
               } else {
                  ((MainActivity) context).handler.sendEmptyMessage(0);
               }
            }
            lobbyButtons[i].reset();
            break;
         }
      }
   }

   void showFoodUnlocks(int type) {
      // Called when an eaten food's animation ends: the common achievement for any food, then one
      // for 41xx codes or for four specific codes.
      showUnlock(StageData.common);
      if ((type / 100) == 41) {
         showUnlock(StageData.series41);
      } else {
         switch (type) {
            case 4005:
               showUnlock(StageData.type4005);
               break;
            case 4007:
               showUnlock(StageData.type4007);
               break;
            case 4008:
               showUnlock(StageData.type4008);
               break;
            case 4018:
               showUnlock(StageData.type4018);
               break;
         }
      }
   }

    // Area navigation and toggle buttons
    void handleAreaButtons() {
        // Acts on the first pressed area button; every press plays the toggle sound and is reset.
        for (int i = 0; i < areaButtons.length; i++) {
            if (areaButtons[i].touchState != 101) continue;
            if (i == 0) {
                // Back: from the first area with a history it opens the list (3010) at page 0;
                // otherwise areaNow goes down, the cards reload and they slide in from the left.
                if (globals.currentAreaIndex() == 0 && !globals.areaHistory.isEmpty()) {
                    pageIndex = 0; historyOffset = 0;
                    state = 3010;
                } else {
                    globals.areaNow--;
                    loadEnemies(); phase = 0; phaseTimer = 0;
                    active = false;
                    state = 3003;
                }
                focusIndex = 99; activeIndex = 99; message = "";
            }
            if (i == 1) {
                // Buttons 1 and 2 both flip both toggles, so the top panel and the action bar hide
                // or show together.
                globals.setToggleTop(!globals.toggleTop); globals.setToggleBottom(!globals.toggleBottom);
            }
            if (i == 2) {
                globals.setToggleTop(!globals.toggleTop); globals.setToggleBottom(!globals.toggleBottom);
            }
            if (i == 3) {
                // Advancing from the area screen enters the card screen only when the area is
                // flagged.
                if (state == 3002) {
                    if (globals.isCurrentAreaFlagged()) {
                        loadEnemies(); phase = 0; phaseTimer = 0;
                        state = 3003;
                    }
                } else if (state == 3003) {
                    // On the card screen: at the last area, areaNow and areaMax go up,
                    // advanceArea(areaNow) is called and the area screen follows. At the
                    // second-to-last area, the next one is shown on the area screen. Otherwise the
                    // next area's cards slide in from the right.
                    if (globals.currentAreaIndex() == globals.areaList.size() - 1) {
                        globals.areaNow++;
                        globals.areaMax++;
                        globals.advanceArea(globals.areaNow);
                        state = 3002;
                    } else if (globals.currentAreaIndex() + 1 == globals.areaList.size() - 1) {
                        globals.areaNow++;
                        state = 3002;
                    } else {
                        globals.areaNow++;
                        loadEnemies(); phase = 0; phaseTimer = 0;
                        state = 3003;
                    }
                    active = true;
                } else if (state == 3010) {
                    if (globals.currentAreaIndex() == globals.areaList.size() - 1) {
                        state = 3002;
                    } else {
                        loadEnemies(); phase = 0; phaseTimer = 0;
                        active = true;
                        state = 3003;
                    }
                }
                focusIndex = 99; activeIndex = 99;
                // Entering the card screen shows "AREA n" as the message.
                if (state == 3003) {
                    message = "AREA " + globals.areaNow;
                } else {
                    message = "";
                }
            }
            playSound(1);
            areaButtons[i].reset();
            break;
        }
    }

    // Unlocks an achievement once and grants its hearts
    void showUnlock(int index) {
        // StageData.achievementIds[index] is reported through the activity, and the stored flag
        // then blocks repeats. The reward is achievementHearts[index] hearts, with the same number
        // of heart sprites and a projectile from the heart badge.
        if (!globals.achievements[index]) {
            ((MainActivity) context).unlockAchievement(StageData.achievementIds[index], index);
            globals.achievements[index] = true;
            globals.addHeart(StageData.achievementHearts[index]);
            spawnHearts(240, 400, StageData.achievementHearts[index]);
            spawnProjectile(1, baseY + 160 + 80, buttonY, 50);
        }
    }

    // Language and settings buttons
    void handleLanguageButtons() {
        String lang;
        // Acts on the first pressed settings button. The language buttons store the code in
        // globals and switch the resource configuration, so later getString calls return text in
        // the new locale.
        for (int i = 0; i < settingsButtons.length; i++) {
            Configuration config;
            if (settingsButtons[i].touchState != 101) continue;
            config = new Configuration();
            if (i == 0) {
                lang = "en";
                globals.setLanguage(lang);
                config.locale = Locale.ENGLISH;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            if (i == 1) {
                lang = "de";
                globals.setLanguage(lang);
                config.locale = Locale.GERMANY;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            if (i == 3) {
                lang = "ko";
                globals.setLanguage(lang);
                config.locale = Locale.KOREAN;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            if (i == 4) {
                lang = "ja";
                globals.setLanguage(lang);
                config.locale = Locale.JAPANESE;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            // Control buttons
            if (i == 5) {
                globals.setSoundOn(!globals.soundOn);
            }
            if (i == 6) {
                globals.setDirectExit(!globals.directExit);
            }
            if (i == 7) {
                // 7 toggles globals.initialized, which shows buttons 8 and 9. Button 8 sets
                // newStart, so the next start resets the run, and 9 clears it; both switch
                // initialized off again.
                globals.initialized = !globals.initialized;
            }
            if (i == 8) {
                if (globals.initialized) {
                    globals.setNewStart(true);
                    globals.initialized = false;
                }
            }
            if (i == 9) {
                if (globals.initialized) {
                    globals.setNewStart(false);
                    globals.initialized = false;
                }
            }
            settingsButtons[i].reset();
            break;
        }
    }

    // Heart buttons
    void handleHeartButtons() {
        // Buttons 0 to 2 start purchases of the matching product names, which handleHeartButton
        // grants; 3 shows the offer screen.
        for (int i = 0; i < heartButtons.length; i++) {
            if (heartButtons[i].touchState != 101) continue;
            if (i == 0) {
                ((MainActivity) context).purchase("heart_0");
            }
            if (i == 1) {
                ((MainActivity) context).purchase("heart_1");
            }
            if (i == 2) {
                ((MainActivity) context).purchase("heart_2");
            }
            if (i == 3) {
                ((MainActivity) context).showHeartOffer();
            }
            heartButtons[i].reset();
            break;
        }
    }

    // Page scroll buttons
    void handleScrollButtons() {
        if (coinFrames[0].touchState == 101) {
            // The bounds keep currentPage within 1..pageCount.
            if (currentPage > 1) {
                currentPage--;
            }
            coinFrames[0].reset();
        }
        if (coinFrames[1].touchState == 101) {
            if (currentPage < pageCount) {
                currentPage++;
            }
            coinFrames[1].reset();
        }
    }

    // Cancel
    void handleCancelButton() {
        // Closes every lobby dialog and drops the reset confirmation, the heart stones and all
        // effect sprites.
        if (closeButton.touchState == 101) {
            dialogOne = false; dialogTwo = false; dialogThree = false; dialogFour = false;
            globals.initialized = false;
            discardedItems.clear();
            sprites.clear();
            closeButton.reset();
        }
    }

    // Area history page buttons
    void handlePageButtons() {
        for (int i = 0; i < pageButtons.length; i++) {
            if (pageButtons[i].touchState != 101) continue;
            if (i == 0) {
                // Pages hold 10 entries, and (size - 1) / 10 is the last page index: 25 entries
                // give pages 0 to 2.
                if ((globals.areaHistory.size() - 1) / 10 > pageIndex) {
                    pageIndex++;
                }
            }
            if (i == 1) {
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
            pageButtons[i].reset();
            break;
        }
    }

    // Encounter buttons of the current area
    void handleMenuButtons() {
        // Acts on the first tapped card only, then resets it.
        for (int i = 0; i < actors.size(); i++) {
            if (((Button) actors.get(i)).touchState != 101) continue;
            switch (((Card) globals.currentAreaList().get(i)).kind) {
                case 100:
                    // A first tap focuses the card, and a tap on the focused card makes it active;
                    // since the active check follows directly, that same tap also attacks. A
                    // defeated card cannot be selected, but if it is still the active card it can
                    // still be hit.
                    if (!((Card) globals.currentAreaList().get(i)).defeated) {
                        // Selection
                        if (i == focusIndex) {
                            activeIndex = i;
                        } else {
                            focusIndex = i;
                        }
                    }
                    if (i == activeIndex) {
                        this.performAttack(i);
                    }
                    break;
                case 200:
                    // Shop cards set globals.charm. Imbue and warp build an Item with code 9999
                    // that carries the card's name id, with the heart cost as its quantity, while
                    // other shop cards offer their own item. The paused popup then opens with its
                    // entrance replayed.
                    if (((Card) globals.currentAreaList().get(i)).nameId == R.string.imbue) {
                        // Enhancement item
                        globals.charm = new Item(9999, ((Card) globals.currentAreaList().get(i)).nameId, false, false, 0, 0, 0, 0, 0, 0, 0);
                        globals.charm.quantity = ((Card) globals.currentAreaList().get(i)).cost;
                    } else if (((Card) globals.currentAreaList().get(i)).nameId == R.string.warp) {
                        // Warp item
                        globals.charm = new Item(9999, ((Card) globals.currentAreaList().get(i)).nameId, false, false, 0, 0, 0, 0, 0, 0, 0);
                        globals.charm.quantity = ((Card) globals.currentAreaList().get(i)).cost;
                    } else {
                        globals.charm = ((Card) globals.currentAreaList().get(i)).item;
                    }
                    cutsceneEffects[3].hitIndex = 0;
                    paused = true;
                    message = "";
                    focusIndex = i;
                    break;
                case 300:
                    if (!((Card) globals.currentAreaList().get(i)).defeated) {
                        // Four named cards drop loot and count the use; any other kind-300 card
                        // applies its item as a buff and flashes. Either way the card is marked
                        // defeated, and updateEnemyCooldowns can bring it back.
                        switch (((Card) globals.currentAreaList().get(i)).nameId) {
                            case R.string.mob118:
                                tryLoot((int) actors.get(i).x, (int) actors.get(i).y, (Card) globals.currentAreaList().get(i));
                                ((Card) globals.currentAreaList().get(i)).counter++;
                                break;
                            case R.string.mob146:
                                tryLoot((int) actors.get(i).x, (int) actors.get(i).y, (Card) globals.currentAreaList().get(i));
                                ((Card) globals.currentAreaList().get(i)).counter++;
                                break;
                            case R.string.mob25:
                                tryLoot((int) actors.get(i).x, (int) actors.get(i).y, (Card) globals.currentAreaList().get(i));
                                ((Card) globals.currentAreaList().get(i)).counter++;
                                break;
                            case R.string.mob9:
                                tryLoot((int) actors.get(i).x, (int) actors.get(i).y, (Card) globals.currentAreaList().get(i));
                                ((Card) globals.currentAreaList().get(i)).counter++;
                                break;
                            default:
                                globals.applyBuff(((Card) globals.currentAreaList().get(i)).item);
                                spawnDeathEffect((Button) actors.get(i));
                                break;
                        }
                        ((Card) globals.currentAreaList().get(i)).defeated = true;
                    }
                    focusIndex = i;
                    break;
                case 400:
                    // Kind 400 starts a bubble that closes by itself and clears the floor's
                    // visible flag, which turns areaButtons[4] away and uncovers the advance
                    // button.
                    showSpeechBubble(actors.get(i), (Card) globals.currentAreaList().get(i), true);
                    ((DungeonFloor) globals.areaList.get(globals.currentAreaIndex())).visible = false;
                    focusIndex = i;
                    break;
                case 500:
                    // Kind 500 drops loot once; counter 10 stays above the respawn limit of 5.
                    if (!((Card) globals.currentAreaList().get(i)).defeated) {
                        tryLoot((int) actors.get(i).x, (int) actors.get(i).y, (Card) globals.currentAreaList().get(i));
                        ((Card) globals.currentAreaList().get(i)).defeated = true;
                        ((Card) globals.currentAreaList().get(i)).counter = 10;
                    }
                    break;
                default:
                    break;
            }
            ((Button) actors.get(i)).reset();
            break;
        }
    }

    // Gamble buttons
    void handleGambleButtons() {
        for (int i = 0; i < gambleButtons.length; i++) {
            if (gambleButtons[i].touchState != 101) continue;
            if (i == 0) {
                // A roll works only when the cooldown is over: 70% of draws (0 to 69) roll battle
                // loot and the rest go to postToUiThread, and either way the 840-frame cooldown
                // starts.
                if (cooldown == 0) {
                    int chance = random.nextInt(100);
                    if (chance < 70) {
                        rollBattleLoot();
                    } else {
                        postToUiThread();
                    }
                    cooldown = gambleCooldown;
                }
            }
            if (i == 1) {
                // Button 1 opens the gift offer in the paused popup.
                cutsceneEffects[3].hitIndex = 0;
                paused = true;
                message = "";
            }
            gambleButtons[i].reset();
            break;
        }
    }

    // Confirm button
    void handleConfirmButtons() {
        // Taps are ignored until the popup frame has fully opened.
        if (cutsceneEffects[3].scaleX < 4.0f) return;
        for (int i = 0; i < confirmButtons.length; i++) {
            if (confirmButtons[i].touchState != 101) continue;
            if (i == 0) {
                // Cancel drops the charm and closes the popup.
                globals.charm = null;
                paused = false;
            }
            if (i == 1) {
                // On the area screen the buy button is the gift. It costs spawnChanceLow hearts,
                // raises giftCount, and passes 0.2 + giftCount × 0.01 to randomEquipment (0.25
                // after 5 gifts), matching the "+giftCount%" that the popup shows.
                if (state == 3002) {
                    if (globals.spendHeart(GlobalValues.spawnChanceLow)) {
                        paused = false;
                        globals.setGiftCount(globals.giftCount + 1);
                        globals.pendingItem = Item.randomEquipment(globals.level, 0.2f + (float) globals.giftCount * 0.01f, 1.0f);
                        if (globals.pendingItem != null) {
                            spawnSparks(320, 340, 20);
                            cutsceneEffects[3].hitIndex = 0;
                            dialogOpen = true;
                        }
                        playSound(4);
                    }
                    confirmButtons[i].reset();
                    break;
                } else if (globals.charm.spriteId == R.string.imbue) {
                    // Enhancement equipment
                    if (selectedItem != null) {
                        // Imbue needs an equipped item chosen through itemKind. The value shown on
                        // the banner is computed before enhancing, and the popup stays open when
                        // hearts are short.
                        if (globals.spendHeart(globals.charm.quantity)) {
                            int attackPower = Item.computeDamage(globals.level, selectedItem);
                            // Apply the enhanced item
                            globals.equip(Item.enhance(globals.level, selectedItem));
                            // Display value
                            spawnBanner(attackPower);
                            paused = false;
                        } else {
                            message = context.getResources().getString(R.string.enoughheart);
                        }
                    } else {
                        message = context.getResources().getString(R.string.chooseimbue);
                    }
                } else if (globals.charm.spriteId == R.string.warp) {
                    if (globals.spendHeart(globals.charm.quantity)) {
                        // Warp stores the current area; updateAttack later moves the player there
                        // instead of ending the run.
                        globals.warpArea = globals.currentAreaId();
                        paused = false;
                    } else {
                        message = context.getResources().getString(R.string.enoughheart);
                    }
                } else {
                    // The heart price applies when quantity is positive and the gold price
                    // otherwise.
                    boolean canBuy = globals.charm.quantity > 0
                            ? globals.spendHeart(globals.charm.quantity)
                            : globals.spendGold(globals.charm.price);
                    if (canBuy) {
                        globals.pendingItem = globals.charm;
                        // Food goes into the bag, or to the bag-full panel when addFood returns
                        // 99; other items open the comparison popup.
                        if ((globals.pendingItem.itemCode / 1000) == 4) {
                            // Add to food bag
                            if (globals.addFood(globals.pendingItem) == 99) {
                                foodBagFull = true;
                                cutsceneEffects[3].hitIndex = 0;
                                bagFull = true;
                                paused = false;
                                message = context.getResources().getString(R.string.foodbagfull);
                            } else {
                                spawnItemEffect(720, globals.pendingItem.itemCode, 240, 340);
                            }
                        } else {
                            cutsceneEffects[3].hitIndex = 0;
                            dialogOpen = true;
                            paused = false;
                        }
                        showUnlock(StageData.shopAchievement);
                    } else {
                        if (globals.charm.quantity > 0) {
                            message = context.getResources().getString(R.string.enoughheart);
                        } else {
                            message = context.getResources().getString(R.string.enoughgold);
                        }
                    }
                }
            }
            confirmButtons[i].reset();
            break;
        }
    }

    // New item dialog buttons
    void handleFinishButtons() {
        for (int i = 0; i < changeButtons.length; i++) {
            if (changeButtons[i].touchState != 101) continue;
            // 0 keeps the old item (pendingItem stays set); 1 equips the new one, clears
            // pendingItem and checks the equipment achievements.
            if (i == 0) {
                dialogOpen = false;
            }
            if (i == 1) {
                globals.equip(globals.pendingItem);
                globals.pendingItem = null;
                dialogOpen = false;
                checkAchievements();
            }
            changeButtons[i].reset();
            break;
        }
    }

    // Stat distribution buttons
    void handleStatButtons() {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].touchState != 101) continue;
            // The three panel buttons open the popup with every point unspent and the popup
            // entrance replayed.
            if (i >= 0 && i <= 2) {
                statPoints = globals.skill;
                attackAdded = 0;
                defenseAdded = 0;
                luckAdded = 0;
                cutsceneEffects[3].hitIndex = 0;
                cardOpen = true;
                message = context.getResources().getString(R.string.statdist);
            }
            // Buttons 3/4, 5/6 and 7/8 take a point back from or spend a point on attack, defence
            // (defenseAdded) and luck. With skill 5, two taps on 4 leave statPoints 3 and
            // attackAdded 2.
            if (i == 3) {
                if (attackAdded > 0) {
                    attackAdded--;
                    statPoints++;
                }
            }
            if (i == 4) {
                if (statPoints > 0) {
                    attackAdded++;
                    statPoints--;
                }
            }
            if (i == 5) {
                if (defenseAdded > 0) {
                    defenseAdded--;
                    statPoints++;
                }
            }
            if (i == 6) {
                if (statPoints > 0) {
                    defenseAdded++;
                    statPoints--;
                }
            }
            if (i == 7) {
                if (luckAdded > 0) {
                    luckAdded--;
                    statPoints++;
                }
            }
            if (i == 8) {
                if (statPoints > 0) {
                    luckAdded++;
                    statPoints--;
                }
            }
            if (i == 9) {
                // Confirm writes back the remaining points and the three additions, recalculates
                // the max stats and checks milestones; cancel (10) drops the additions.
                globals.skill = statPoints;
                globals.atk = globals.atk + attackAdded;
                globals.def = globals.def + defenseAdded;
                globals.luc = globals.luc + luckAdded;
                attackAdded = 0;
                defenseAdded = 0;
                luckAdded = 0;
                cardOpen = false;
                globals.recalcMaxStats();
                checkStatMilestones();
                message = "";
            }
            if (i == 10) {
                cardOpen = false;
                message = "";
            }
            rows[i].reset();
            break;
        }
    }

    // Food bag panel buttons
    void handleEquipButtons() {
        // Waits until the popup frame is open. Slots 0 to 9 select and flash; 10 drops the
        // selected food, 11 eats it and plays the 710 animation when applyBuff returns true, and
        // 12 closes the panel.
        if (cutsceneEffects[3].scaleX < 4.0f) return;
        for (int i = 0; i < equipButtons.length; i++) {
            if (equipButtons[i].touchState != 101) continue;
            if (i >= 0 && i <= 9) {
                globals.foodIndex = i;
                equipButtons[i].hitFlash = 8;
            }
            if (i == 10) {
                // Drop the food
                globals.removeFood(globals.foodIndex);
            }
            if (i == 11) {
                // Consume food
                Item consumed = globals.takeFood(globals.foodIndex);
                if (globals.applyBuff(consumed)) {
                    spawnItemEffect(710, consumed.itemCode, baseX + 20, baseY2 - 10);
                }
            }
            if (i == 12) {
                bagFull = false;
            }
            if (i == 13) {
                // Drop new food
                globals.pendingItem = null;
                bagFull = false;
                foodBagFull = false;
            }
            if (i == 14) {
                // Replace the selected food with the new item
                if (globals.foodBag[globals.foodIndex] != null) {
                    // The old food sinks away at the bag anchor (730) while the new one flies in
                    // from the popup (720); then the slot is cleared and the new food is handed to
                    // globals.equip.
                    spawnItemEffect(730, globals.foodBag[globals.foodIndex].itemCode, baseX + 410, baseY2 - 10);
                }
                spawnItemEffect(720, globals.pendingItem.itemCode, 320, 274);
                globals.removeFood(globals.foodIndex);
                globals.equip(globals.pendingItem);
                globals.pendingItem = null;
                bagFull = false;
                foodBagFull = false;
            }
            equipButtons[i].reset();
            break;
        }
    }

    // Item tab buttons
    void handleTabButtons() {
        // Selects the tapped slot for the info box and flashes it for 8 frames.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].touchState != 101) continue;
            // Item kind
            itemKind = i;
            buttons[i].hitFlash = 8;
            buttons[i].reset();
            break;
        }
    }

    // Food bag buttons
    void handleFoodBagButtons() {
        for (int i = 0; i < anchors.length; i++) {
            if (anchors[i].touchState != 101) continue;
            if (i == 0) {
                // Consume item
                Item consumed = globals.takeFood(globals.foodIndex);
                if (globals.applyBuff(consumed)) {
                    spawnItemEffect(710, consumed.itemCode, baseX + 20, baseY2 - 10);
                }
            }
            if (i == 1) {
                // Open the food bag panel
                if (state == 3003 && !bagFull) {
                    // Opens only on the card screen and only if the panel is not already open;
                    // setting hitIndex to 0 replays the popup entrance.
                    cutsceneEffects[3].hitIndex = 0;
                    bagFull = true;
                    message = "Food Bag";
                }
            }
            anchors[i].reset();
            break;
        }
    }

    // Handle the Back key
    void handleBackEvent() {
        // Lobby: closes the first open dialog in the order One to Four, or ends the app when none
        // is open.
        if (eventCode == 2000) {
            if (dialogOne) {
                dialogOne = false;
            } else if (dialogTwo) {
                dialogTwo = false;
            } else if (dialogThree) {
                dialogThree = false;
            } else if (dialogFour) {
                dialogFour = false;
            } else {
                // Start screen - exit
                ((MainActivity) context).finishGame();
                // finishGame is followed by System.exit(0), which ends the process.
                System.exit(0);
            }
            eventCode = 0;
        } else if (eventCode == 3002) {
            // Reset state
            paused = false;
            dialogOpen = false;
            cardOpen = false;
            bagFull = false;
            // The text cache drops unused entries and is rebound to the screen before leaving.
            // With directExit the app ends; otherwise state 2002 saves and returns to the lobby.
            textRenderer.removeUnused(renderer);
            textRenderer.setScreen(renderer);
            if (globals.directExit) {
                ((MainActivity) context).finishGame();
                System.exit(0);
            } else {
                state = 2002;
            }
            eventCode = 0;
        } else if (eventCode == 3003) {
            // Reset state
            paused = false;
            dialogOpen = false;
            cardOpen = false;
            bagFull = false;
            textRenderer.removeUnused(renderer);
            textRenderer.setScreen(renderer);
            if (globals.directExit) {
                ((MainActivity) context).finishGame();
                System.exit(0);
            } else {
                state = 2002;
            }
            // Leaving during the tutorial closes its bubble and restarts it from step 0.
            if (globals.newStart) {
                cutsceneEffects[4].stopped = true;
                tutorialStep = 0;
            }
            eventCode = 0;
        } else if (eventCode == 3008) {
            // Reset state
            paused = false;
            dialogOpen = false;
            cardOpen = false;
            bagFull = false;
            textRenderer.removeUnused(renderer);
            textRenderer.setScreen(renderer);
            if (globals.directExit) {
                ((MainActivity) context).finishGame();
                System.exit(0);
            } else {
                state = 2002;
            }
            eventCode = 0;
        } else if (eventCode == 3010) {
            // Simulate a press on the area advance button
            areaButtons[3].touchState = 101;
            handleAreaButtons();
            eventCode = 0;
        } else {
            eventCode = 0;
        }
    }

    /**
     * At most one dialog is drawn per frame, checked in the order dialogOne, dialogTwo,
     * dialogThree, dialogFour. Each one's content appears only on frames where playDialogEntrance()
     * returns true.
     */
    void drawState() {
        if (this.dialogOne) {
            if (playDialogEntrance()) {
                this.backdrop.pickCellScaled(this.renderer, 240, 160, 2, 0, 1.0F, 1.0F);
                uiSheets[3].pickCellScaled(this.renderer, 240, 200, 1, 0, 1.0F, 1.0F);
                // A page arrow appears only where a page exists in that direction.
                if (this.currentPage != 1) {
                    this.coinFrames[0].alpha = 0.8F;
                    this.coinFrames[0].draw(gl, 0, this.renderer, null);
                }
                if (this.currentPage != this.pageCount) {
                    this.coinFrames[1].alpha = 0.8F;
                    this.coinFrames[1].draw(gl, 0, this.renderer, null);
                }
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 680.0F, 1.0F, 1.0F, 1.0F, 16.0F, this.currentPage + "/" + this.pageCount);
                // The body is a fixed string per page number, from 1 to 5.
                if (this.currentPage == 1) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "첫 번째 페이지");
                } else if (this.currentPage == 2) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "두 번째 페이지");
                } else if (this.currentPage == 3) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "세 번째 페이지");
                } else if (this.currentPage == 4) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "네 번째 페이지");
                } else if (this.currentPage == 5) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "마지막 페이지");
                }
            }
        } else if (this.dialogTwo) {
            if (playDialogEntrance()) {
                this.backdrop.pickCellScaled(this.renderer, 240, 160, 3, 0, 1.0F, 1.0F);
                uiSheets[3].pickCellScaled(this.renderer, 240, 200, 1, 0, 1.0F, 1.0F);
                this.locale = this.context.getResources().getConfiguration().locale;
                // The button whose language matches the current locale gets style 7 and the others
                // get style 8. settingsButtons[2] is never drawn here.
                if (this.locale.getLanguage().equals("en"))
                    settingsButtons[0].animIndex = 7;
                else
                    settingsButtons[0].animIndex = 8;
                if (this.locale.getLanguage().equals("de"))
                    settingsButtons[1].animIndex = 7;
                else
                    settingsButtons[1].animIndex = 8;
                if (this.locale.getLanguage().equals("ko"))
                    settingsButtons[3].animIndex = 7;
                else
                    settingsButtons[3].animIndex = 8;
                if (this.locale.getLanguage().equals("ja"))
                    settingsButtons[4].animIndex = 7;
                else
                    settingsButtons[4].animIndex = 8;
                settingsButtons[0].draw(this.gl, 0, this.renderer, null);
                settingsButtons[1].draw(this.gl, 0, this.renderer, null);
                settingsButtons[3].draw(this.gl, 0, this.renderer, null);
                settingsButtons[4].draw(this.gl, 0, this.renderer, null);
                uiSheets[4].pickCellScaled(this.renderer, (int) this.settingsButtons[5].centerX, (int) this.settingsButtons[5].centerY, 1, 1, 1.4F, 1.4F);
                uiSheets[4].pickCellScaled(this.renderer, (int) this.settingsButtons[6].centerX, (int) this.settingsButtons[6].centerY, 1, 1, 1.4F, 1.4F);
                uiSheets[4].pickCellScaled(this.renderer, (int) this.settingsButtons[7].centerX, (int) this.settingsButtons[7].centerY, 1, 1, 1.4F, 1.4F);
                // The confirm and cancel buttons appear only while setting 7 is on.
                if (this.globals.initialized) {
                    settingsButtons[8].draw(this.gl, 0, this.renderer, null);
                    settingsButtons[9].draw(this.gl, 0, this.renderer, null);
                }
                // Each setting draws its off cell every frame and the on cell over it when
                // enabled.
                if (this.globals.soundOn)
                    uiSheets[4].pickCellScaled(this.renderer, (int) this.settingsButtons[5].centerX, (int) this.settingsButtons[5].centerY, 1, 0, 1.4F, 1.4F);
                if (this.globals.directExit)
                    uiSheets[4].pickCellScaled(this.renderer, (int) this.settingsButtons[6].centerX, (int) this.settingsButtons[6].centerY, 1, 0, 1.4F, 1.4F);
                if (this.globals.initialized)
                    uiSheets[4].pickCellScaled(this.renderer, (int) this.settingsButtons[7].centerX, (int) this.settingsButtons[7].centerY, 1, 0, 1.4F, 1.4F);
                this.textRenderer.drawCentered(this.gl, this.renderer, this.settingsButtons[0].centerX, this.settingsButtons[0].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.locale1));
                this.textRenderer.drawCentered(this.gl, this.renderer, this.settingsButtons[1].centerX, this.settingsButtons[1].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.locale2));
                this.textRenderer.drawCentered(this.gl, this.renderer, this.settingsButtons[3].centerX, this.settingsButtons[3].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.locale4));
                this.textRenderer.drawCentered(this.gl, this.renderer, this.settingsButtons[4].centerX, this.settingsButtons[4].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.locale5));
                this.textRenderer.drawScaled(this.gl, this.renderer, 300.0F, this.settingsButtons[5].centerY - 18.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.setting1));
                this.textRenderer.drawScaled(this.gl, this.renderer, 300.0F, this.settingsButtons[6].centerY - 18.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.setting2));
                this.textRenderer.drawScaled(this.gl, this.renderer, 300.0F, this.settingsButtons[7].centerY - 18.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.setting3));
                if (this.globals.initialized) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, this.settingsButtons[8].centerX, this.settingsButtons[8].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 18.0F, this.context.getResources().getString(R.string.confirm));
                    this.textRenderer.drawCentered(this.gl, this.renderer, this.settingsButtons[9].centerX, this.settingsButtons[9].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 18.0F, this.context.getResources().getString(R.string.cancel));
                }
            }
        } else if (this.dialogThree) {
            if (playDialogEntrance()) {
                this.backdrop.pickCellScaled(this.renderer, 240, 160, 2, 0, 1.0F, 1.0F);
                uiSheets[3].pickCellScaled(this.renderer, 240, 200, 1, 0, 1.0F, 1.0F);
                this.uiSheets[0].pickCellScaled(this.renderer, 128, 304, 0, 0, 0.4F, 0.4F);
                this.uiSheets[0].pickCellScaled(this.renderer, 128, 414, 0, 0, 0.4F, 0.4F);
                this.uiSheets[0].pickCellScaled(this.renderer, 128, 524, 0, 0, 0.4F, 0.4F);
                this.icons[0].pickCellScaled(this.renderer, 128, 304, 0, 0, 0.4F, 0.4F);
                this.icons[0].pickCellScaled(this.renderer, 128, 414, 1, 0, 0.4F, 0.4F);
                this.icons[0].pickCellScaled(this.renderer, 128, 524, 2, 0, 0.4F, 0.4F);
                // The heart stones are animated here once the entrance has settled; the else
                // branch below creates them, once, while the entrance plays and the list is empty.
                for (Sprite item : (ArrayList<Sprite>) this.discardedItems) {
                    item.updateActions(this.renderer);
                }
                for (int buttonIndex = 0; buttonIndex < heartButtons.length; buttonIndex++) {
                    heartButtons[buttonIndex].draw(gl, 0, renderer, null);
                    uiSheets[4].pickCellScaled(renderer, heartButtons[buttonIndex].left + 10, (int) heartButtons[buttonIndex].centerY, 4, 0, 0.8F, 0.9F);
                    uiSheets[4].pickCellScaled(renderer, heartButtons[buttonIndex].right - 9, (int) heartButtons[buttonIndex].centerY, 4, 1, 0.8F, 0.9F);
                    if (buttonIndex == 0) {
                        this.badges.drawFlipped(this.renderer, (int) heartButtons[buttonIndex].centerX - 30, (int) heartButtons[buttonIndex].centerY - 48, 1, 0, 2.0F, 2.0F, 0.0F, 1.0F, 0, false, false);
                        drawNumber(this.digitSprites[0], (int) heartButtons[buttonIndex].centerX, (int) heartButtons[buttonIndex].centerY - 48, 0, globals.spawnChanceMid, 0.6F, 0.6F, 1.0F, 16, 0, false);
                        this.textRenderer.drawCentered(this.gl, this.renderer, heartButtons[buttonIndex].centerX, heartButtons[buttonIndex].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.price_heart_0));
                    }
                    if (buttonIndex == 1) {
                        this.badges.drawFlipped(this.renderer, (int) heartButtons[buttonIndex].centerX - 60, (int) heartButtons[buttonIndex].centerY - 48, 1, 0, 2.0F, 2.0F, 0.0F, 1.0F, 0, false, false);
                        // Buttons 1 and 2 split their amount into a base and a bonus:
                        // spawnChanceHigh - 20 with +20, and spawnChanceMax - 80 with +80.
                        drawNumber(this.digitSprites[0], (int) heartButtons[buttonIndex].centerX - 32, (int) heartButtons[buttonIndex].centerY - 48, 0, globals.spawnChanceHigh - 20, 0.6F, 0.6F, 1.0F, 16, 0, false);
                        drawNumber(this.digitSprites[0], (int) heartButtons[buttonIndex].centerX + 24, (int) heartButtons[buttonIndex].centerY - 48, 4, 20L,0.6F, 0.6F, 1.0F, 16, 0, true);
                        this.textRenderer.drawCentered(this.gl, this.renderer, heartButtons[buttonIndex].centerX, heartButtons[buttonIndex].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.price_heart_1));
                    }
                    if (buttonIndex == 2) {
                        this.badges.drawFlipped(this.renderer, (int) heartButtons[buttonIndex].centerX - 60, (int) heartButtons[buttonIndex].centerY - 48, 1, 0, 2.0F, 2.0F, 0.0F, 1.0F, 0, false, false);
                        drawNumber(this.digitSprites[0], (int) heartButtons[buttonIndex].centerX - 32, (int) heartButtons[buttonIndex].centerY - 48, 0, globals.spawnChanceMax - 80, 0.6F, 0.6F, 1.0F, 16, 0, false);
                        drawNumber(this.digitSprites[0], (int) heartButtons[buttonIndex].centerX + 24, (int) heartButtons[buttonIndex].centerY - 48, 4, 80L, 0.6F, 0.6F, 1.0F, 16, 0, true);
                        this.textRenderer.drawCentered(this.gl, this.renderer, heartButtons[buttonIndex].centerX, heartButtons[buttonIndex].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.price_heart_2));
                    }
                    if (buttonIndex == 3) {
                        this.badges.drawFlipped(this.renderer, (int) heartButtons[buttonIndex].centerX - 40, (int) heartButtons[buttonIndex].centerY - 48, 1, 0, 2.0F, 2.0F, 0.0F, 1.0F, 0, false, false);
                        // Button 3 shows the current heart count.
                        drawNumber(this.digitSprites[0], (int) heartButtons[buttonIndex].centerX - 12, (int) heartButtons[buttonIndex].centerY - 48, 0, this.globals.heart, 0.6F, 0.6F, 1.0F, 16, 0, false);
                        this.textRenderer.drawCentered(this.gl, this.renderer, heartButtons[buttonIndex].centerX, heartButtons[buttonIndex].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.updatepurchase));
                    }
                }
                // This dialog advances the effects itself; onDrawFrame skips its own call on these
                // frames, so they advance once per frame.
                updateEffects();
            } else if (this.discardedItems.isEmpty()) {
                Sprite item = new Sprite();
                item.setup(this.effectSheets[7], 0, 0.0F, 128.0F, 304.0F, 0, 0);
                this.discardedItems.add(item);
                item = new Sprite();
                item.setup(this.effectSheets[7], 0, 0.0F, 128.0F, 414.0F, 1, 0);
                this.discardedItems.add(item);
                item = new Sprite();
                item.setup(this.effectSheets[7], 0, 0.0F, 128.0F, 524.0F, 2, 0);
                item.setScale(this.renderer, 1.1F, 1.1F);
                this.discardedItems.add(item);
            }
        } else if (this.dialogFour && playDialogEntrance()) {
            backdrop.pickCellScaled(this.renderer, 240, 210, 0, 0, 0.7F, 0.7F);
            if (this.currentPage != 1) {
                coinFrames[0].alpha = 0.8F;
                coinFrames[0].draw(this.gl, 0, this.renderer, null);
            }
            if (this.currentPage != this.pageCount) {
                coinFrames[1].alpha = 0.8F;
                coinFrames[1].draw(this.gl, 0, this.renderer, null);
            }
            this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 680.0F, 1.0F, 1.0F, 1.0F, 16.0F, this.currentPage + "/" + this.pageCount);
            if (this.currentPage == 1) {
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 300.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.credit1));
                this.background.pickCellScaled(this.renderer, 240, 400, 0, 0, 0.5F, 0.5F);
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 464.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.credit2));
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 494.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.credit3));
                uiSheets[3].pickCellScaled(this.renderer, 164, 576, 2, 0, 0.6F, 0.6F);
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 560.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.credit4));
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 594.0F, 1.0F, 1.0F, 1.0F, 22.0F, this.context.getResources().getString(R.string.credit5));
            } else if (this.currentPage == 2) {
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 300.0F, 1.0F, 1.0F, 1.0F, 24.0F, "#.Lobby illustration");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 330.0F, 0.7F, 0.7F, 0.7F, 20.0F, "PARK MINJUN");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 370.0F, 1.0F, 1.0F, 1.0F, 24.0F, "#.CreativeMarket.com");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 0.7F, 0.7F, 0.7F, 20.0F, "Vector Gem Hearts Set");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 426.0F, 0.7F, 0.7F, 0.7F, 20.0F, "LetsDoThis Typo Font");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 452.0F, 0.7F, 0.7F, 0.7F, 20.0F, "Speech Bubbles");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 495.0F, 1.0F, 1.0F, 1.0F, 24.0F, "#.GameDevMarket.net");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 525.0F, 0.7F, 0.7F, 0.7F, 20.0F, "Redleaf's RPG Graphics");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 551.0F, 0.7F, 0.7F, 0.7F, 20.0F, "Smooth Gold GUI pack");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 577.0F, 0.7F, 0.7F, 0.7F, 20.0F, "2D MONSTER/CHARACTER FACES");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 603.0F, 0.7F, 0.7F, 0.7F, 20.0F, "SFX Pack by NightOwl");
            }
        }
    }

    void animatePopup() {
        // Speech bubble sequence on cutsceneEffects[4].hitIndex: 120 loads the text and starts
        // small and faint; 119 to 111 grow and fade in by 0.1, reaching about 1.06 and 1.0; 110 to
        // 11 hold at full size; 10 to 1 shrink and fade out. At 0 nothing is drawn.
        if (this.cutsceneEffects[4].hitIndex == 120) {
            String text = this.context.getResources().getString(this.cutsceneEffects[4].offsetY);
            if (this.globals.language.equals("en") || this.globals.language.equals("de")) {
                this.hint = text;
            } else
                this.hint = text;
            this.cutsceneEffects[4].setScale(this.renderer, 0.16F, 0.16F);
            this.cutsceneEffects[4].alpha = 0.1F;
            this.cutsceneEffects[4].hitIndex--;
        } else if (this.cutsceneEffects[4].hitIndex > 110) {
            this.cutsceneEffects[4].scaleX += 0.1F;
            this.cutsceneEffects[4].scaleY += 0.1F;
            this.cutsceneEffects[4].alpha += 0.1F;
            this.cutsceneEffects[4].updateActions(this.renderer);
            this.cutsceneEffects[4].hitIndex--;
        } else if (this.cutsceneEffects[4].hitIndex > 10) {
            this.cutsceneEffects[4].scaleX = 1.0F;
            this.cutsceneEffects[4].scaleY = 1.0F;
            this.cutsceneEffects[4].alpha = 1.0F;
            this.cutsceneEffects[4].updateActions(this.renderer);
            if (this.cutsceneEffects[4].offsetY != 0) {
                // The font size follows the text length: over 24 characters use 12, 17 to 24 use
                // 14, and shorter texts 16. The shadow offset is set for this text only and reset
                // afterwards.
                float fontSize = hint.length() > 24 ? 12.0F : hint.length() > 16 ? 14.0F : 16.0F;
                this.textRenderer.setShadowOffset(128, 80);
                this.textRenderer.drawMultiline(this.gl, this.renderer, this.cutsceneEffects[4].posX, this.cutsceneEffects[4].posY - 42.0F, 0.0F, 0.0F, 0.0F, fontSize, hint, 1);
                this.textRenderer.setShadowOffset(0, 0);
            }
            // The hold stage counts down only while stopped is set, so without it the bubble stays
            // at hitIndex 110.
            if (this.cutsceneEffects[4].stopped)
                this.cutsceneEffects[4].hitIndex--;
        } else if (this.cutsceneEffects[4].hitIndex > 0) {
            this.cutsceneEffects[4].scaleX -= 0.1F;
            this.cutsceneEffects[4].scaleY -= 0.1F;
            this.cutsceneEffects[4].alpha -= 0.1F;
            this.cutsceneEffects[4].updateActions(this.renderer);
            this.cutsceneEffects[4].hitIndex--;
        }
    }

    /**
     * Draws the two popup bars and their side buttons. gambleButtons[0] shows either its ready icons
     * or a countdown, depending on cooldown.
     */
    void drawPopups() {
        // Both offer bars are resized every frame before they are drawn.
        this.cutsceneEffects[0].setScale(this.renderer, 4.0F, 0.8F);
        this.cutsceneEffects[0].updateActions(this.renderer);
        this.cutsceneEffects[1].setScale(this.renderer, 4.0F, 0.8F);
        this.cutsceneEffects[1].updateActions(this.renderer);
        this.textRenderer.drawText(this.gl, this.cutsceneEffects[0].posX - 160.0F, this.cutsceneEffects[0].posY - 15.0F, 24.0F, this.context.getResources().getString(R.string.pop0));
        this.textRenderer.drawText(this.gl, this.cutsceneEffects[1].posX - 160.0F, this.cutsceneEffects[1].posY - 15.0F, 24.0F, this.context.getResources().getString(R.string.pop1));
        // Ready: style 0 with the gold and heart-stone icons. Cooling down: style 8 with the
        // seconds left.
        if (this.cooldown == 0) {
            this.gambleButtons[0].animIndex = 0;
            this.gambleButtons[0].draw(this.gl, 0, this.renderer, null);
            this.badges.pickCellScaled(this.renderer, (int) this.gambleButtons[0].centerX + 7, (int) this.gambleButtons[0].centerY - 4, 2, 0, 1.8F, 1.8F);
            this.effectSheets[7].pickCellScaled(this.renderer, (int) this.gambleButtons[0].centerX - 8, (int) this.gambleButtons[0].centerY + 2, 0, 0, 0.5F, 0.5F);
        } else {
            this.gambleButtons[0].animIndex = 8;
            this.gambleButtons[0].draw(this.gl, 0, this.renderer, null);
            // remaining cooldown in whole seconds, rounded up
            this.textRenderer.drawCentered(this.gl, this.renderer, this.gambleButtons[0].centerX, this.cutsceneEffects[0].posY - 15.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.cooldown / 60 + 1 + "");
        }
        this.gambleButtons[1].draw(this.gl, 0, this.renderer, null);
        this.badges.pickCellScaled(this.renderer, (int) this.gambleButtons[1].centerX, (int) this.gambleButtons[1].centerY - 3, 11, 0, 2.0F, 2.0F);
        this.uiSheets[4].pickCellScaled(this.renderer, this.gambleButtons[0].left + 5, (int) this.gambleButtons[0].centerY, 2, 0, 0.4F, 0.9F);
        this.uiSheets[4].pickCellScaled(this.renderer, this.gambleButtons[0].right - 3, (int) this.gambleButtons[0].centerY, 2, 1, 0.4F, 0.9F);
        this.uiSheets[4].pickCellScaled(this.renderer, this.gambleButtons[1].left + 5, (int) this.gambleButtons[1].centerY, 2, 0, 0.4F, 0.9F);
        this.uiSheets[4].pickCellScaled(this.renderer, this.gambleButtons[1].right - 3, (int) this.gambleButtons[1].centerY, 2, 1, 0.4F, 0.9F);
    }

    /**
     * Draws the pause and change dialogs. paused takes precedence over dialogOpen. Content appears
     * only on frames where playPopupEntrance() returns true.
     */
    void drawDialogs() {
        if (this.paused) {
            if (playPopupEntrance()) {
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 238.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.askbuy));
                this.badges.pickCellScaled(this.renderer, 240, 340, 11, 0, 3.0F, 3.0F);
                this.textRenderer.drawText(this.gl, 180.0F, 400.0F, 20.0F, "[ " + this.context.getResources().getString(R.string.pop1) + " ]");
                // The gift popup shows the price spawnChanceLow and a rare bonus of giftCount
                // percent.
                this.textRenderer.drawText(this.gl, 190.0F, 434.0F, 20.0F, this.context.getResources().getString(R.string.rare) + " +" + this.globals.giftCount + "%");
                this.badges.pickCellScaled(this.renderer, 300, 380, 1, 0, 1.0F, 1.0F);
                drawNumber(this.digitSprites[0], 282, 380, 0, GlobalValues.spawnChanceLow, 0.4F, 0.4F, 1.0F, 11, 2, false);
                this.confirmButtons[0].draw(this.gl, 0, this.renderer, null);
                this.confirmButtons[1].draw(this.gl, 0, this.renderer, null);
                this.textRenderer.drawCentered(this.gl, this.renderer, 160.0F, 510.0F, 0.0F, 0.0F, 0.0F, 20.0F, this.context.getResources().getString(R.string.cancel));
                this.textRenderer.drawCentered(this.gl, this.renderer, 320.0F, 510.0F, 0.0F, 0.0F, 0.0F, 20.0F, this.context.getResources().getString(R.string.buy));
            }
        } else if (this.dialogOpen && playPopupEntrance()) {
            this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 238.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.askchange));
            // the thousands digit of the item code selects the equipment slot
            switch (this.globals.pendingItem.itemCode / 1000) {
                case 0:
                    if (this.globals.helm != null) {
                        drawItem(this.globals.helm, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.helm, 80, 390, 18, 26);
                    }
                    break;
                case 1:
                    if (this.globals.weapon != null) {
                        drawItem(this.globals.weapon, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.weapon, 80, 390, 18, 26);
                    }
                    break;
                case 2:
                    if (this.globals.armor != null) {
                        drawItem(this.globals.armor, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.armor, 80, 390, 18, 26);
                    }
                    break;
                case 3:
                    if (this.globals.shield != null) {
                        drawItem(this.globals.shield, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.shield, 80, 390, 18, 26);
                    }
                    break;
                case 5:
                    if (this.globals.boots != null) {
                        drawItem(this.globals.boots, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.boots, 80, 390, 18, 26);
                    }
                    break;
                case 6:
                    if (this.globals.rings != null) {
                        drawItem(this.globals.rings, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.rings, 80, 390, 18, 26);
                    }
                    break;
            }
            drawItem(this.globals.pendingItem, 320, 340, 3.0F, 1.0F);
            drawItemInfo(this.globals.pendingItem, 260, 390, 18, 26);
            this.areaSprite.drawFlipped(this.renderer, 240, 340, 3, 0, 0.6F, 0.6F, 0.0F, 0.6F, 0, false, false);
            // Unlike renderPopup, this draws the choice buttons without the 40-frame delay.
            spawnDrift(320,340, 32, 10);
            this.changeButtons[0].draw(this.gl, 0, this.renderer, null);
            this.textRenderer.drawCentered(this.gl, this.renderer, 160.0F, 510.0F, 0.0F, 0.0F, 0.0F, 20.0F, this.context.getResources().getString(R.string.oldone));
            this.changeButtons[1].draw(this.gl, 0, this.renderer, null);
            this.textRenderer.drawCentered(this.gl, this.renderer, 320.0F, 510.0F, 0.0F, 0.0F, 0.0F, 20.0F, this.context.getResources().getString(R.string.newone));
        }
    }

	// =========================================================================================
	// The per-frame loop: Screen hands each frame here, and the state picks what runs.

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Keeps the GL handle and gives the renderer this scene's SoundPool.
		this.gl = gl;
		renderer.soundPool = soundPool;
	}

	/**
	 * Size changes need no handling here.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
		this.gl = gl;
		// The counters advance before any state runs: frameCounter drives the modulo timers,
		// elapsed stops at maxGameState, and the gamble cooldown counts down to 0.
		frameCounter++;
		if (elapsed < maxGameState) elapsed++;
		if (cooldown > 0) cooldown--;
		// Over the settled heart shop, drawState updates the effects itself.
		boolean shopUpdatesEffects = state == 2000 && dialogThree && barIcons[1].hitIndex == 2;
		switch (state) {
		case 0:
			loadLogo();
			break;
		case 1000:
			// The logo fades in over 30 frames. From frame 60 the sprites are loaded and the
			// layout built, and initLayout's switch to state 2000 ends the loading.
			bonusEffect.alpha = Math.min(1.0f, frameCounter / 30.0f);
			bonusEffect.updateActions(renderer);
			if (frameCounter >= 60) {
				loadSprites();
				initLayout();
			}
			break;
		case 2000:
			if (!dialogOne && !dialogTwo && !dialogThree && !dialogFour) {
				backdrop.pickCell(renderer, 240, 200, 0, 0);
				for (Button b : lobbyButtons) b.draw(gl, 0, renderer, null);
			}
			drawState();
			break;
		case 2001:
			// A new start or an empty history begins at area100 with fresh stats; otherwise an
			// empty area list is rebuilt by restoreArea. Either way the area screen follows.
			if (globals.newStart || globals.areaHistory.isEmpty()) {
				globals.resetStats();
				globals.startNewArea(R.string.area100);
			} else if (globals.areaList.isEmpty()) {
				globals.restoreArea();
			}
			state = 3002;
			break;
		case 2002:
			// saveAll runs for a single frame before the lobby returns.
			globals.saveAll();
			state = 2000;
			break;
		case 3002:
			// The current floor's tiles are generated on first view from its encounter id, the
			// player level and totalLUC.
			DungeonFloor floor = (DungeonFloor) globals.areaList.get(globals.currentAreaIndex());
			if (!floor.generated) floor.tiles = floor.generateTiles(floor.encounterId, globals.level, globals.totalLUC);
			drawPanel();
			scrollGauges();
			drawTexts();
			drawAreaInfo();
			drawPopups();
			drawDialogs();
			break;
		case 3003:
			// Card-screen order: slide, cards, panel, texts and popup, then the game-time updates,
			// which pause while a popup is open.
			slideActors();
			drawActors();
			drawPanel();
			scrollGauges();
			drawTexts();
			renderPopup();
			updateEnemyCooldowns();
			updateAttack();
			regenActionPoints(30);
			globals.tickRegen();
			if (globals.newStart) drawPhaseOverlay();
			break;
		case 3008:
			drawActors();
			drawPanel();
			drawTexts();
			// Game over keeps drawing the cards and the panel under the game-over picture.
			bosses[2].updateActions(renderer);
			break;
		case 3010:
			// History list: 10 entries per page, numbered from 1 across all pages.
			int first = pageIndex * 10;
			for (int i = first; i < Math.min(first + 10, globals.areaHistory.size()); i++) {
				textRenderer.drawText(gl, 80, 100 + (i - first) * 48, 20, (i + 1) + ". "
						+ context.getResources().getString((Integer) globals.areaHistory.get(i)));
			}
			for (Button b : pageButtons) b.draw(gl, 0, renderer, null);
			areaButtons[3].draw(gl, 0, renderer, null);
			break;
		}
		// From the lobby on, every frame ends by advancing the effect sprites, the attack effects
		// and the speech bubble, which are drawn over the state's own content.
		if (state >= 2000) {
			if (!shopUpdatesEffects) updateEffects();
			updateMagicEffects();
			animatePopup();
		}
	}
}
