package co.bradevo.hiddenrpg;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.Sprite;
import app.sprite.SpriteSheet;
import app.sprite.TextCache;

public class GameScene
{
	private int phase=0;
	private int phaseTimer=0;
    private int baseY=20;
    private int buttonY=20;
    private int baseY2=780;
    private int frameCounter=0;

	public int state=0;
	public boolean active=true;
	public boolean dialogOne=false;
	public boolean paused=false;
	public boolean dialogOpen=false;
	public boolean cardOpen=false;
	public boolean bagFull=false;
	public String message="";
	public Context context;
	public Screen renderer;
	GlobalValues globals;
	public float offsetX;
	public float offsetY;
	public GL10 gl=null;

	public Random random=new Random();


	TextCache textRenderer = new TextCache();
    
    SpriteSheet[] digitSprites = new SpriteSheet[2];
    
    SpriteSheet backdrop = new SpriteSheet();
    Sprite mainSprite = new Sprite();
    SpriteSheet panelSheet = new SpriteSheet();
    SpriteSheet frameSheet = new SpriteSheet();
    Button[] backgroundLayers = new Button[7];
    SpriteSheet comboSprite = new SpriteSheet();
    Sprite[] menuSprites = new Sprite[3];

    Button[] pageButtons = new Button[2];

    SpriteSheet[] icons = new SpriteSheet[3];

    SpriteSheet[] effectSprites = new SpriteSheet[11];
    SpriteSheet[] fontSprites = new SpriteSheet[13];
    ArrayList effects = new ArrayList();
    Button[] areaButtons = new Button[5];
    Sprite[] barIcons = new Sprite[3];
    Button hero = new Button();
    SpriteSheet[] bars = new SpriteSheet[4];
    ArrayList<Button> actors = new ArrayList<Button>();
    ArrayList<String> actorNames = new ArrayList<String>();
    public int focusIndex=99;
    public int activeIndex=99;
    Sprite[] cutsceneEffects = new Sprite[5];


	void updateEffects2()
	{
		int a=0,count=effects.size();
		while (a<count)		
		{			
			switch(((Sprite)effects.get(a)).kind)
			{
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
				if (((Sprite)effects.get(a)).hitIndex==0)//enlarge
				{
					((Sprite)effects.get(a)).advance(0.5f);
					((Sprite)effects.get(a)).scaleX+=0.02f;
					((Sprite)effects.get(a)).scaleY+=0.02f;
					// Growth switches to the fade stage only when the tile equals 32 exactly.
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
			case 1150:
				((Sprite)effects.get(a)).setScale(renderer,random.nextFloat()*0.7f,random.nextFloat()*0.7f);
				((Sprite)effects.get(a)).spin=random.nextFloat()*180.0f;
				((Sprite)effects.get(a)).offsetY++;				
				if (((Sprite)effects.get(a)).offsetY>=16) ((Sprite)effects.get(a)).stopped=true;
				break;
			case 1160:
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
				if (((Sprite)effects.get(a)).hitIndex==0)
				{
					((Sprite)effects.get(a)).scaleX+=0.05f;
					((Sprite)effects.get(a)).scaleY+=0.05f;
					((Sprite)effects.get(a)).alpha+=0.05f;
					// The effect fades in while growing until alpha passes 1.0, then shrinks until
					// offsetY passes 10.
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
			if (((Sprite)effects.get(a)).stopped)
			{
				// Removing shifts the later effects down one slot, so a and count step back to
				// revisit the same index and keep the bound equal to the list size. updateActions
				// still runs once on the frame an effect stops.
				effects.remove(a);
				a--;
				count--;
			}
			a++;
		}
	}



	boolean playBossEntrance()
	{
		if (barIcons[1].hitIndex==0)
		{
			barIcons[1].alpha=0.0f;
			barIcons[1].posY=340.0f;
			barIcons[1].lastX=7.0f;
			barIcons[1].hitIndex=1;
		}
		else if (barIcons[1].hitIndex==1)
		{
			barIcons[1].alpha+=0.1f;
			barIcons[1].posY+=6.0f;
			barIcons[1].lastX+=0.3f;
			
			// Stage 1 runs about ten frames, taking lastX from 7 to 10. At 10 the scale is 10*0.48
			// = 4.8 by 10*0.2 = 2.0, which equals the fixed scale of stage 2, so the hand-off has
			// no jump.
			bars[2].pickCellScaled(renderer,240,700,0,0,barIcons[1].lastX*0.48f,barIcons[1].lastX*0.2f);
			barIcons[1].updateActions(renderer);

			// Summed float steps of 0.1 may land just under 1.0 and take an extra frame, so alpha
			// is clamped here.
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

			hero.draw(gl,0,renderer,null);

			// Returns true only once the entrance has settled, so callers can tell it has
			// finished.
			return true;
		}

		return false;
	}
	boolean playFinalEntrance()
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
			// The height grows first, from 2.4 to 3.4 in five steps. The width then grows from 2.0
			// by 0.3 until it reaches at least 4.0, and both are pinned to 4.0 once settled.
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
		if (phase==0)
		{
			// The actors are pushed 480 off one side. Phase 1 brings them back 15*24 = 360 and
			// phase 2 brings them back (25-15)*12 = 120, so they end where they started. This only
			// holds if phaseTimer is 0 when phase is 0. Phase 3 is the resting state.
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
		if (globals.toggleTop)
		{
			// Moves fast (14) while far out, then slow (10) near the end. The steps land exactly
			// on the bounds: -120 goes by 14s to -50, then by 10s to 20. The other direction also
			// hits -50 and -120 exactly.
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
		
		areaButtons[0].y=buttonY+150;
		areaButtons[1].y=buttonY+150;		
		// Maps buttonY from -120..20 onto 0..180 degrees. For example, -120 gives 0, -50 gives 90
		// and 20 gives 180.
		areaButtons[1].angle=(float)(buttonY+120)*180.0f/140.0f;
		
		
		if (globals.toggleBottom)
		{
			// Same two-speed scheme between 780 and 920, switching at 850. Both 14 and 10 divide
			// the gaps evenly.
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
		// Maps baseY2 from 780..920 onto -180..0 degrees. For example, 780 gives -180 and 920
		// gives 0.
		areaButtons[2].angle=(float)(baseY2-780-140)*180.0f/140.0f;
	}
	
	void loadEnemies()
	{
		actors.clear();
		actorNames.clear();
		cutsceneEffects[4].hitIndex=0;
		
		//add the enemies
		
		for (EncounterData data:(ArrayList<EncounterData>)globals.currentAreaList())
		{
			Button bb=new Button();
			
			int px2=data.right+data.left;
			int py2=data.bottom+data.top;
			
			// Placement uses twice the cell midpoint. For example, left 2 and right 4 give px2 6
			// and ox 50+60 = 110. Scale is (width+0.6)*0.2, so a width of 2 gives 0.52.
			int ox=50+px2*10;
			int oy=210+py2*10;
			
			bb.setup(bars[1],2,0,ox,oy,3);
			bb.setScale(renderer,(float)(data.right-data.left+0.6f)*0.2f,(float)(data.bottom-data.top+0.6f)*0.2f);
			bb.open=data.defeated;
			// actors and actorNames stay index-aligned with currentAreaList(), because
			// updateAttack uses an area-list index to look up actors.
			actors.add(bb);
			actorNames.add(context.getResources().getString(data.nameRes));
		}

		
	}
	
	void spawnStageEffects()
	{
		if (globals.weapon!=null)			
			switch (globals.weapon.id / 100)
			{
			case 16:
				switch (globals.weapon.id % 100)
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
				switch (globals.weapon.id % 100)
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
				switch (globals.weapon.id % 100)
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
				switch (globals.weapon.id % 100)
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
				switch (globals.weapon.id % 100)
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
				switch (globals.weapon.id % 100)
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
				switch (globals.weapon.id % 100)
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
				switch (globals.weapon.id % 100)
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
				switch (globals.weapon.id % 100)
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
		globals.level++;
		
		globals.skill+=3;

        spawnProjectile(0,baseY+147,buttonY,30);
        
        globals.recalcMaxStats();
        globals.fillRegen();
        
        message="Level UP!!!!!";
        spawnIcon(320,240,160,1.4f);
        if (globals.loaded) ((MainActivity)context).handler.sendEmptyMessage(110);
        else ((MainActivity)context).handler.sendEmptyMessage(0);

        // These tests use >=, so every later level-up calls showUnlock again for each threshold
        // already passed. It must tolerate repeats.
        if (globals.level>=5) showUnlock(StageData.LEVEL_5);
        if (globals.level>=20) showUnlock(StageData.LEVEL_20);
        if (globals.level>=100) showUnlock(StageData.LEVEL_100);
        if (globals.level>=200) showUnlock(StageData.LEVEL_200);
        if (globals.level>=1000) showUnlock(StageData.LEVEL_1000);
    
		
	}
	
	// counts down the respawn timer of defeated enemies and brings them back
	void updateEnemyCooldowns()
	{
		// Nothing counts down while a dialog, card, pause or full bag is showing. respawnTime 0
		// means the entry never returns, and only type 100 has its hp restored on return.
		if (!paused && !dialogOpen && !cardOpen && !bagFull)
			for (EncounterData data:(ArrayList<EncounterData>)globals.currentAreaList())
				if (data.respawnTime>0 && data.defeated)
					if (data.respawnTimer>0)
						data.respawnTimer--;	
					else if (data.killCount<5)
					{
						data.defeated=false;
						// The delay grows by a tenth of respawnTime per recorded kill, using
						// integer division. For example, respawnTime 300 with killCount 2 gives
						// 300 + 30*2 = 360 frames, while respawnTime 9 gives 9/10 = 0 and never
						// grows. Entries with killCount 5 or more stay defeated.
						data.respawnTimer=data.respawnTime + (data.respawnTime/10)*data.killCount;
						if (data.type==100) data.hp=data.maxHp;
					}
	}
	
	void updateAttack()
	{
		if (!paused && !dialogOpen && !cardOpen && !bagFull && globals.currentAreaId()!=R.string.area100)
	    {
	        if (activeIndex==99)
	        {
	        	// 99 means no attacker. Every 170 frames, each live type-100 entry in list order
	        	// gets a 10% roll, and the first success attacks. If none succeeds, the method
	        	// returns for this frame.
	        	if (frameCounter%170==0)
	        		for (int a=0;a<globals.currentAreaList().size();a++)
	        		{
	        			if (!((EncounterData)globals.currentAreaList().get(a)).defeated && 
	        				((EncounterData)globals.currentAreaList().get(a)).type==100 && random.nextInt(100)<10)
	        			{
	        				activeIndex=a;
	        				focusIndex=a;
	        				break;
	        			}
	        		}
	        	
	        	if (activeIndex==99) return;        		        
	        }
	        	
        	EncounterData data=(EncounterData)globals.currentAreaList().get(activeIndex);
            // attackInterval must be nonzero, or the modulo throws ArithmeticException.
            if (frameCounter %data.attackInterval==0)
            {
                int dmg2=calcDamage2(data.attack,data.attackBonus);

                if (dmg2>0)
                {        	        	
                    int ox=(actors.get(activeIndex).left+actors.get(activeIndex).right)/2;
                    int oy=actors.get(activeIndex).top-20;
                	
                    spawnTimedMarker(620,dmg2,ox,oy,1.0f);
                	
					// Damage is subtracted only while hp is positive, so a value already at or
					// below 0 is not lowered further.
					if (globals.hpNow>0) globals.hpNow-=dmg2;
									
					// Below 0 with no warp area, the run restarts through state 3008. Otherwise,
					// below 40% of max (for example 30/100) gives a light shake. The float cast
					// keeps the ratio from truncating to 0.
					if (globals.hpNow<=0)
					{	         	        		
						if (globals.warpArea==0)
						{
							globals.setNewStart(true);
							renderer.shake(1500L,4.0f,3.0f);
							state=3008;
							playSound(2);

						}
						else
						{
							// With a warp area set, death is replaced by a move. hp is set to 1 so
							// the new area does not start already dead, and pending effects are
							// dropped first.
							effects.clear();		        	        			
							globals.hpNow=1;
							globals.startNewArea(globals.warpArea);		        	        			
							spawnDeathEffect2(actors.get(activeIndex));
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
}
