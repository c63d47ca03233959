package co.bradevo.hiddenrpg;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.Sprite;
import app.sprite.SpriteSheet;
import app.sprite.TextCache;

/**
 * Holds the sprites, buttons, sound handles and popup state for one scene; renderPopup draws at
 * most one modal popup per call.
 */
public class GameScene {
	private static int logicalWidth = 840;
	Item selectedItem;
	public float offsetX;
	public float offsetY;
	Locale locale;

	public GL10       gl    = null;
	public Random random = new Random();
	private int[] soundIds = new int[15];

	public int state = 0;
	public int eventCode = 0;
	private int stateFrame = 0;
	private int stateWaitTime = 0;
	private int maxState = 600;

	public boolean active  = true;
	public boolean dialog1 = false;
	public boolean dialog2 = false;
	public boolean dialog3 = false;
	public boolean dialog4 = false;

	// popup flags
	public boolean itemSetOpen = false;
	public boolean itemExchangeOpen = false;
	public boolean warpBoxOpen = false;
	public boolean bagFull = false;
	public boolean foodBagFull = false;

	public int viewPage = 1;
	public int totalPage = 1;

	// points left to distribute and the amounts added to each stat
	public int cursorTime = 0;
	public int attackAdded = 0;
	public int captureCount = 0;
	public int agilityAdded = 0;

	public String message = "";
	public String detail = "";
	public int itemCode = 10;

	private int effectTime = 0;
	private int kniffeEffectTime = 0;
	private int heartPowerTime = 0;
	private int cut = 0;
	private int baseCursorTime = 0;
	private int showTime = 0;
	private int scrollOffset = 0;
	private int scrollTarget = 0;
	private int touchTime = 0;
	private int paddingLeft = 20;
	private int paddingTop = 20;
	private int paddingRight = 20;
	private int contentHeight = 780;

	TextCache numberCache = new TextCache();
	SpriteSheet[] number = new SpriteSheet[2];
	SpriteSheet title1 = new SpriteSheet();
	Sprite explain = new Sprite();
	SpriteSheet preview = new SpriteSheet();
	SpriteSheet detailInfo = new SpriteSheet();
	Button[] buttons = new Button[7];
	SpriteSheet logo = new SpriteSheet();
	Sprite[] recordBox = new Sprite[3];
	Button[] turnButtons = new Button[2];
	SpriteSheet[] monStyle = new SpriteSheet[3];
	SpriteSheet[] skillRound = new SpriteSheet[11];
	SpriteSheet[] skillNumber = new SpriteSheet[13];
	ArrayList skillList = new ArrayList<>();
	ArrayList particleList = new ArrayList<>();
	ArrayList effectList = new ArrayList<>();
	ArrayList buttonList = new ArrayList<>();
	SpriteSheet capture = new SpriteSheet();
	SpriteSheet expBar = new SpriteSheet();
	SpriteSheet itemMessage = new SpriteSheet();
	SpriteSheet subHead = new SpriteSheet();
	SpriteSheet areaMarker = new SpriteSheet();
	Button[] forestButton = new Button[5];
	SpriteSheet mapRound = new SpriteSheet();
	Button[] miniButton = new Button[8];
	Button[] checkButton = new Button[2];
	SpriteSheet[] bars = new SpriteSheet[2];
	SpriteSheet[] areaIcons = new SpriteSheet[6];
	Sprite[] monsterbar = new Sprite[3];
	Button mainButton = new Button();
	Button[] pageButton = new Button[2];
	Button[] floatButtons = new Button[10];
	Button[] boxSprite = new Button[4];
	SpriteSheet[] headerSheets = new SpriteSheet[4];
	ArrayList monsterList = new ArrayList<>();
	ArrayList friendList = new ArrayList<>();
	public int selectedSlot = 99;
	public int selectedIndex = 99;
	Sprite[] popupSprites = new Sprite[5];
	Button[] statButton = new Button[2];
	private int streamID = 0;
	Button[] buyButtons = new Button[2];
	Button[] exchangeButtons = new Button[2];
	Button[] rows = new Button[11];
	Button[] equipButtons = new Button[15];
	SpriteSheet partyStatus = new SpriteSheet();
	SpriteSheet[] battleIcons = new SpriteSheet[9];
	SpriteSheet partyBackgrounds = new SpriteSheet();
	SpriteSheet attackBar = new SpriteSheet();
	SpriteSheet[] iconSheets = new SpriteSheet[2];
	SpriteSheet combatant = new SpriteSheet();
	SpriteSheet collectList = new SpriteSheet();

	public Context context;
	public Screen renderer;
	GlobalValues globals;
	private SoundPool soundPool;

	public GameScene(Context context, Screen renderer) {
		this.context = context;
		this.renderer = renderer;
		globals = GlobalValues.getInstance();
		
		// At most 10 sounds play at once on the music stream; load() returns immediately and
		// decodes in the background, so an ID can exist before its sound is ready to play.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		// The playback code picks sounds by these indexes, so keep each resource at its slot (0 to
		// 14, filling all 15 entries).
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
		// The flags are checked in this order and only the first one set is drawn, so itemSetOpen
		// hides any other popup that is also open. Each branch clears effectList on every frame
		// while its popup is open.
		if(itemSetOpen){
			effectList.clear();
			// The popup body is drawn only once playFinalEntrance() returns true.
			if(playFinalEntrance()){
				buyButtons[0].draw(gl, 0, renderer, null);
				buyButtons[1].draw(gl, 0, renderer, null);
				// With charms in stock the quantity is shown on cell 1; with none, the price is
				// shown on cell 2 instead.
				if(globals.charm.quantity>0){
					itemMessage.pickCellScaled(renderer, 300, 380, 1, 0, 1.0f, 1.0f);
					drawNumber(number[0], 282, 380, 0, globals.charm.quantity, 0.4f, 0.4f, 1.0f, 11, 2, false); 
				}else{
					itemMessage.pickCellScaled(renderer, 300, 380, 2, 0, 1.0f, 1.0f);
					drawNumber(number[0], 284, 380, 3, globals.charm.price, 0.4f, 0.4f, 1.0f, 11, 2, false);
				}
				// The charm's spriteId is compared with string resource IDs, so imbue and warp
				// charms are told apart by that value alone.
				if(globals.charm.spriteId == R.string.imbue){
					numberCache.drawCentered(gl, renderer, 240, 238, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.askimbue));
					itemMessage.pickCellScaled(renderer, 240, 340, 17, 0, 3.6f, 3.6f);
					numberCache.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.cancel));
					numberCache.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.buyimbue));
					// Codes 0 to 3, 5 and 6 map to equipment slots; 4 and any other value leave
					// selectedItem null, and then no item or damage is drawn.
					switch(itemCode){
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
						drawItem(selectedItem, 160, 440, 3.0f, 1.0f);
						// The same item is drawn on both sides, with the computed damage shown
						// only under the right-hand copy.
						drawItem(selectedItem, 320, 440, 3.0f, 1.0f);
						areaMarker.drawFlipped(renderer, 240, 440, 3, 0, 0.6f, 0.6f, 0.0f, 0.6f, 0, false, false);
						int damage = Item.computeDamage(globals.level, selectedItem);
						drawNumber(number[0], 320, 476, 0, damage, 0.4f, 0.4f, 1.0f, 11, 1, true);
					}
				}else if(globals.charm.spriteId == R.string.warp){
					numberCache.drawCentered(gl, renderer, 240, 238, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.askwarp));			
					itemMessage.pickCellScaled(renderer, 240, 340, 14, 0, 3.0f, 3.0f);
					drawItemInfo(globals.getWarpItem(), 180, 390, 18, 26);
					numberCache.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.cancel));
					numberCache.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.buy));
				}else{			
					numberCache.drawCentered(gl, renderer, 240, 238, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.askbuy));			
					drawItem(globals.charm, 240, 340, 3.0f, 1.0f);				
					drawItemInfo(globals.charm, 180, 390, 18, 26);
					numberCache.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.cancel));
					numberCache.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.buy));
				}
			}
			
		}else if(itemExchangeOpen){
			effectList.clear();
			if(playFinalEntrance()){
				// This counts down one step per frame once the entrance has finished.
				if(popupSprites[3].delay>0){
					popupSprites[3].delay--;
				}
				numberCache.drawCentered(gl, renderer, 240, 238, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.askchange));
				// the equipped item of the same category is shown next to the new one
				switch(globals.extraItem.itemCode/1000){				
				// The category is the thousands digit of itemCode, for example 2015 / 1000 = 2,
				// which is armor. Category 4 and unknown categories fall through, so only the new
				// item is shown.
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
				drawItem(globals.extraItem, 320, 340, 3.0f, 1.0f);				
				drawItemInfo(globals.extraItem, 260, 390, 18, 26);
				areaMarker.drawFlipped(renderer, 240, 340, 3, 0, 0.6f, 0.6f, 0.0f, 0.6f, 0, false, false);
				spawnDrift(320, 340, 32, 10);
				// the choice buttons appear only once the delay has run out
				if(popupSprites[3].delay<=0){
					exchangeButtons[0].draw(gl, 0, renderer, null);
					numberCache.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.oldone));
					exchangeButtons[1].draw(gl, 0, renderer, null);
					numberCache.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.newone));
				}			
			}else{
				// While the entrance is still playing, the delay is held at 40, so the choice
				// buttons appear 40 frames after the popup settles.
				popupSprites[3].delay = 40;
			}
		}else if(warpBoxOpen){
			effectList.clear();
			if(playFinalEntrance()){
				// The left column shows the current atk, def and luc values; the right column at
				// x=360 shows the pending additions in the same row order: attackAdded,
				// captureCount, agilityAdded.
				numberCache.drawCentered(gl, renderer, 240, 250, 1.0f, 1.0f, 1.0f, 24,	context.getResources().getString(R.string.remain) + " : " + cursorTime);
				capture.pickCellScaled(renderer, 120, 336, 4, 0, 0.75f, 0.75f);
				capture.pickCellScaled(renderer, 120, 380, 5, 0, 0.75f, 0.75f);
				capture.pickCellScaled(renderer, 120, 424, 6, 0, 0.75f, 0.75f);
				drawNumber(number[0], 172, 336, 0, globals.atk, 0.5f, 0.5f, 1.0f, 14, 0, false);
				drawNumber(number[0], 172, 380, 0, globals.def, 0.5f, 0.5f, 1.0f, 14, 0, false);
				drawNumber(number[0], 172, 424, 0, globals.luc, 0.5f, 0.5f, 1.0f, 14, 0, false);
				
				drawNumber(number[0], 360, 336, 0, attackAdded, 0.5f, 0.5f, 1.0f, 14, 1, true);
				drawNumber(number[0], 360, 380, 0, captureCount, 0.5f, 0.5f, 1.0f, 14, 1, true);
				drawNumber(number[0], 360, 424, 0, agilityAdded, 0.5f, 0.5f, 1.0f, 14, 1, true);
				rows[3].draw(gl, 0, renderer, null);
				rows[4].draw(gl, 0, renderer, null);
				rows[5].draw(gl, 0, renderer, null);
				rows[6].draw(gl, 0, renderer, null);
				rows[7].draw(gl, 0, renderer, null);
				rows[8].draw(gl, 0, renderer, null);
				rows[9].draw(gl, 0, renderer, null);
				rows[10].draw(gl, 0, renderer, null);
				numberCache.drawCentered(gl, renderer, 160, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.confirm));
				numberCache.drawCentered(gl, renderer, 320, 510, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.cancel));
			}
		}else if(bagFull){
			effectList.clear();	
			if(playFinalEntrance()){
				// Inside bagFull, foodBagFull chooses the swap screen (keep the old item or take
				// the new one); otherwise the normal bag screen with clear, eat or drink, and
				// close is drawn.
				if(foodBagFull){
					// foodIndex must stay within 0 to 9, because it also indexes equipButtons for
					// the slot highlight.
					if(globals.foodBag[globals.foodIndex] != null){
						drawItem(globals.foodBag[globals.foodIndex], 160, 274, 3.0f, 1.0f);	
						drawNumber(number[0], 176, 291, 0, globals.foodNum[globals.foodIndex], 0.3f, 0.3f, 1.0f, 10, 2, false);
						drawItemInfo(globals.foodBag[globals.foodIndex], 100, 310, 15, 22);
					}					
					if(globals.extraItem!=null){
						// Only a category-4 extra item (4000 to 4999) is offered in the swap; any
						// other extra item is not drawn.
						if(globals.extraItem.itemCode/1000 == 4){
							drawItem(globals.extraItem, 320, 274, 3.0f, 1.0f);
							drawItemInfo(globals.extraItem, 260, 310, 15, 22);						
							spawnDrift(320, 274, 32, 10);
						}
					}
					areaMarker.drawFlipped(renderer, 240, 274, 3, 0, 0.6f, 0.6f, 0.0f, 0.6f, 0, false, false);
					// Slot buttons 0 to 9 are drawn before their items, so the items appear on
					// top; the hit flash is drawn last, so it covers the selected slot.
					for(int i=0;i<10;i++){
						equipButtons[i].draw(gl, 0, renderer, null);
					}
					for(int i=0;i<10;i++){
						if(globals.foodBag[i] != null){
							drawItem(globals.foodBag[i], (int)equipButtons[i].x, (int)equipButtons[i].y, 2.0f, 1.0f);
							drawNumber(number[0], (int)equipButtons[i].x, (int)equipButtons[i].y+25, 0, globals.foodNum[i], 0.3f, 0.3f, 1.0f, 10, 1, false);
						}
					}
					drawHitFlash(equipButtons[globals.foodIndex]);
					// Buttons 13 and 14 belong to the swap screen only; buttons 10 to 12 belong to
					// the normal bag screen.
					equipButtons[13].draw(gl, 0, renderer, null);
					numberCache.drawCentered(gl, renderer, 160, 534, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.oldone));						
					equipButtons[14].draw(gl, 0, renderer, null);
					numberCache.drawCentered(gl, renderer, 320, 534, 0.0f, 0.0f, 0.0f, 20, context.getResources().getString(R.string.newone));
				}else{
					// Buttons 10, 11 and 12 carry the clear, eat or drink, and close labels drawn
					// further down.
					for(int i=10;i<13;i++){
						equipButtons[i].draw(gl, 0, renderer, null);
					}
					if(globals.foodBag[globals.foodIndex] != null){
						drawItem(globals.foodBag[globals.foodIndex], 160, 274, 3.0f, 1.0f);	
						drawNumber(number[0], 176, 291, 0, globals.foodNum[globals.foodIndex], 0.3f, 0.3f, 1.0f, 10, 2, false);
						drawItemInfo(globals.foodBag[globals.foodIndex], 100, 310, 15, 22);
						
						// The hundreds group decides the label: 4107 / 100 = 41 shows "drink", and
						// every other food, as well as an empty slot, shows "eat".
						if(globals.foodBag[globals.foodIndex].itemCode/100 == 41){
							numberCache.drawCentered(gl, renderer, (int)equipButtons[11].x, (int)equipButtons[11].y-12, 0.0f, 0.0f, 0.0f, 18,	context.getResources().getString(R.string.drink));	
						}else{
							numberCache.drawCentered(gl, renderer, (int)equipButtons[11].x, (int)equipButtons[11].y-12, 0.0f, 0.0f, 0.0f, 18,	context.getResources().getString(R.string.eat));
						}
					}else{
						numberCache.drawCentered(gl, renderer, (int)equipButtons[11].x, (int)equipButtons[11].y-12, 0.0f, 0.0f, 0.0f, 18,	context.getResources().getString(R.string.eat));
					}
					for(int i=0;i<10;i++){
						equipButtons[i].draw(gl, 0, renderer, null);
					}	
					for(int i=0;i<10;i++){
						if(globals.foodBag[i] != null){
							drawItem(globals.foodBag[i], (int)equipButtons[i].x, (int)equipButtons[i].y, 2.0f, 1.0f);
							drawNumber(number[0], (int)equipButtons[i].x, (int)equipButtons[i].y+25, 0, globals.foodNum[i], 0.3f, 0.3f, 1.0f, 10, 1, false);
						}
					}
					drawHitFlash(equipButtons[globals.foodIndex]);
					numberCache.drawCentered(gl, renderer, (int)equipButtons[10].x, (int)equipButtons[10].y-12, 0.0f, 0.0f, 0.0f, 18,	context.getResources().getString(R.string.clear));	
					numberCache.drawCentered(gl, renderer, (int)equipButtons[12].x, (int)equipButtons[12].y-12, 0.0f, 0.0f, 0.0f, 20,	context.getResources().getString(R.string.close));	
				}
				
			}
		}
	}
}
