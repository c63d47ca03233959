package co.bradevo.hiddenrpg;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.SpriteSheet;

/**
 * Draws the side panel, action bar and area cards each frame from globals, updating button
 * positions, alpha, scale and animation fields as it goes.
 */
public class GameScene
{
  public int state = 0;
  
  // panel
  private int elapsed = 0;                  // elapsed game ticks
  /**
   * Tick thresholds derive from this: numbers from 420, and card fade-in ends and the compact
   * panel starts at 480.
   */
  private int maxGameState = 600;
  public String message = "";
  public int itemKind = 10;                 // index of the action bar button to flash, none when 8 or more
  private int baseY = 20;
  private int buttonY = 20;
  private int baseY2 = 780;
  
  // game ui
  SpriteSheet[] digitSprites = new SpriteSheet[2];
  SpriteSheet[] icons = new SpriteSheet[3];
  SpriteSheet hudSprite = new SpriteSheet();
  SpriteSheet gauges = new SpriteSheet();
  SpriteSheet badges = new SpriteSheet();
  SpriteSheet bannerSprite = new SpriteSheet();
  Button[] areaButtons = new Button[5];
  SpriteSheet areaMarker = new SpriteSheet();
  Button[] buttons = new Button[8];
  Button[] anchors = new Button[2];           
  SpriteSheet[] cardIcons = new SpriteSheet[2];
  SpriteSheet[] atlases = new SpriteSheet[6];
  SpriteSheet[] bars = new SpriteSheet[4];
  
  // dungeon cards
  ArrayList actors = new ArrayList();
  /**
   * 99 matches no card while the area holds fewer than 100.
   */
  public int focusIndex = 99;
  public int activeIndex = 99;
  
	public Context context;
  public GL10 gl = null;
  public Screen renderer;
  public Random random = new Random();
  
  GlobalValues globals;
  
  public float timeScale;

  Button[] rows = new Button[11];
  SpriteSheet[] attributeSprites = new SpriteSheet[9];
  
  // draw side panel
  void drawPanel()
  {  
    // full side panel
    if(buttonY > -120)
    {
	    // The full panel is drawn while buttonY is above -120, the compact one at exactly -120,
	    // and nothing below. Gauge fractions use float division: hp 30 of 120 draws the bar at
	    // scale 0.25.
	    float bar1 = (float)globals.hpNow / globals.hpMax;
	    float bar2 = (float)globals.apNow / globals.apMax;
	    float bar3 = (float)globals.xpNow / globals.xpMax;
	    
      hudSprite.pickCellScaled(renderer, baseY + 24, buttonY, 0, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10, buttonY + 34, 2, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10, buttonY + 34 + 34, 3, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10, buttonY + 34 + 34 + 34, 1, 0, 0.75f, 0.75f);
      
      hudSprite.pickCellScaled(renderer, baseY + 10 + 290, buttonY + 34, 4, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10 + 290, buttonY + 34 + 34, 5, 0, 0.75f, 0.75f);
      hudSprite.pickCellScaled(renderer, baseY + 10 + 290, buttonY + 34 + 34 + 34, 6, 0, 0.75f, 0.75f);

      if(globals.hpNow > 0)
      {
        // A 0.01-wide piece is drawn two pixels left of the bar, whatever the fraction.
        gauges.pickCellScaled(renderer, baseY + 10 + 23 - 1, buttonY + 34, 1, 0, 0.01f, 1.08f);
        gauges.pickCellScaled(renderer, baseY + 10 + 23 + 1, buttonY + 34, 1, 0, bar1, 1.08f);
        
        // Numbers appear only after elapsed passes 420 (maxGameState - 180).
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
      
      // With skill points, the three row buttons show and the stats move 20 px right, from x 340
      // to 360.
      if(globals.skill > 0)
      {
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
        // Only the part of the total above the base stat is drawn, at fixed x 470, not offset by
        // baseY.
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
      // The constants 440 and 120 are fixed, not tied to maxGameState. The branch starts after
      // elapsed 480, so alpha starts near 0.34, reaches 1.0 at 560 and keeps rising past it.
      float alpha = ((float)elapsed - 440.0f) / 120.0f;
      
      float bar1 = (float)globals.hpNow / globals.hpMax;
      float bar2 = (float)globals.apNow / globals.apMax;
      float bar3 = (float)globals.xpNow / globals.xpMax;
      
      // compact gauges, fading in
      if(globals.hpNow > 0)
      {
        // Compact gauges use fixed screen positions and do not follow buttonY or baseY.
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
      // The action bar shows while baseY2 is below 920. Rows sit 44 px apart, stacked upward from
      // baseY2 - 10.
      buttons[1].y = baseY2 - 10 - 44;
      buttons[4].y = baseY2 - 10;
      
      buttons[0].y = baseY2 - 10 - 44 - 44;
      buttons[2].y = baseY2 - 10 - 44;
      
      buttons[5].y = baseY2 - 10;
      buttons[3].y = baseY2 - 10 - 44;
      
      buttons[6].y = baseY2 - 10;
      buttons[7].y = baseY2 - 10 - 44 - 44;
      // buttons[7] and the anchors are drawn at alpha 0. What shows at their positions is the
      // badge and markers drawn on top.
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
        if(globals.weapon.kind == 2)
        {
          // The weapon code holds the attribute sheet in its hundreds digit and the cell in its
          // last two digits. Code 312 draws cell 12 of attributeSprites[3].
          this.attributeSprites[(globals.weapon.code / 100) % 10].drawFlipped(renderer, (int)buttons[6].x, (int)buttons[6].y - 44, globals.weapon.code % 100, 0, 2.0f, 2.0f, 0.0f, 0.5f, 0, false, false);
          // This overrides the row set above. It must come before buttons[3] is drawn and before
          // the shield is placed at buttons[3], so both move up a row. The y is set again every
          // frame at the top of this block.
          buttons[3].y = baseY2 - 10 - 44 - 44;
        }
      }
      buttons[3].draw(gl, 0, renderer, null);
      
      if(globals.armor != null)
        drawItem(globals.armor, (int)buttons[2].x, (int)buttons[2].y, 2.0f, 1.0f);
      
      if(globals.shield != null)
        drawItem(globals.shield, (int)buttons[3].x, (int)buttons[3].y, 2.0f, 1.0f);
      
      // Only the selected food slot shows, with its count from foodNum at the same index, and
      // again small at anchors[1].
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
      
      // An itemKind of 8 or more, like the default 10, flashes nothing and keeps the index within
      // buttons.
      if(itemKind < 8)
        drawHitFlash(buttons[itemKind]);
        
    }
    
    // --------------------
    // Dungeon navigation
    if(this.state == 3002)
    {
      // The first area button shows only once there is area history.
      if(!globals.areaHistory.isEmpty())
        areaButtons[0].draw(gl, 0, renderer, null);
      
      areaButtons[1].draw(gl, 0, renderer, null);
      areaButtons[2].draw(gl, 0, renderer, null);
      
      // The button fades in by 0.1 per frame, about 10 frames. The reset to 0 in the else makes it
      // fade in again the next time the area is flagged.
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
      if(((Area)globals.areaList.get(globals.currentAreaIndex())).visible)
      {
        // Rotation eases: 9 degrees per frame down to 45, then 5 per frame down to 0, which is 5 +
        // 9 frames from 90. The other branch mirrors this toward 90.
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
      
      // Exact comparison works because every step is a whole number and the clamp branch snaps the
      // angle to exactly 90. So button 3 replaces button 4 only once the rotation has fully
      // finished.
      if(areaButtons[4].angle == 90.0f)
        areaButtons[3].draw(gl, 0, renderer, null);
      else
        areaButtons[4].draw(gl, 0, renderer, null);
    }
    
    // low hp overlay
    if(this.state == 3003 && globals.hpNow*1.0f < globals.hpMax*0.4f)
    {
      // The strength is 0.6 minus the hp fraction: 0.2 at 40% hp, 0.5 at 10%, 0.6 at zero. The 40%
      // test above compares in float, so hp is not truncated.
      float s = 0.6f - (float)globals.hpNow/globals.hpMax;  // stronger as hp drops
      icons[1].drawFlipped(this.renderer, 240, 400, 0, 0, 2.0f, 2.0f, 0.0f, s, 0, false, false);
    }
  }
  
  // draw panel cards
  void drawActors()
  {
    // dungeon cards or overworld cards
    for(int n = 0; n < actors.size(); n++)
    {
      ((Button)actors.get(n)).sheet = this.icons[2];
      ((Button)actors.get(n)).mode = 1;
    
      // Card n in actors pairs with entry n of globals.currentAreaList(). Both lists need the same
      // length and order, or the lookups throw or mismatch.
      float alpha = 0.9f;
              
      // check hp for total sustained damage
      if(globals.toggleTop)
      {
        if(((Card)globals.currentAreaList().get(n)).active)
        {
          switch(((Card)globals.currentAreaList().get(n)).kind)
          {
            case 100:
              alpha = 0.0f;
              break;
            case 300:
              // Alpha is the damage fraction: maxHp 50 with currentHp 20 gives 0.6.
              alpha = (float)(((Card)globals.currentAreaList().get(n)).maxHp-((Card)globals.currentAreaList().get(n)).currentHp) / ((Card)globals.currentAreaList().get(n)).maxHp;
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
        // Cards fade in with the ticks: elapsed 240 gives 0.45 and 480 gives the full 0.9. After
        // that the 0.9 set above stands.
        if(elapsed <= maxGameState - 120)
          alpha = 0.9f * (elapsed/480f);
        
        if(((Card)globals.currentAreaList().get(n)).active)
        {
          switch(((Card)globals.currentAreaList().get(n)).kind)
          {
            case 100:
              alpha = 0.0f;
              break;
            case 300:
              // Multiplying keeps the fade-in: 0.45 with 60% damage gives 0.27.
              alpha *= (float)(((Card)globals.currentAreaList().get(n)).maxHp-((Card)globals.currentAreaList().get(n)).currentHp) / ((Card)globals.currentAreaList().get(n)).maxHp;
              break;
            case 400:
              alpha = 0.0f;
              break;
          }
        }
      }
      
      ((Button)actors.get(n)).alpha = alpha;
      
      // With toggleTop, an atlas frame is drawn at 0.48 of the card's scale; otherwise four corner
      // pieces inset 6 px.
      if(n == this.focusIndex)
      {
        if(globals.toggleTop)
          this.atlases[0].pickCellScaled(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 0, 0, ((Button)actors.get(n)).scaleX * 0.48f, ((Button)actors.get(n)).scaleY * 0.48f);
        else
        {
          // corner brackets
          this.cardIcons[0].pickCellScaled(this.renderer, ((Button)actors.get(n)).left+6, ((Button)actors.get(n)).top+6, 0, 0, 0.2f, 0.2f);
          this.cardIcons[0].pickCellScaled(this.renderer, ((Button)actors.get(n)).right-6, ((Button)actors.get(n)).top+6, 1, 0, 0.2f, 0.2f);
          this.cardIcons[0].pickCellScaled(this.renderer, ((Button)actors.get(n)).left+6, ((Button)actors.get(n)).bottom-6, 2, 0, 0.2f, 0.2f);
          this.cardIcons[0].pickCellScaled(this.renderer, ((Button)actors.get(n)).right-6, ((Button)actors.get(n)).bottom-6, 3, 0, 0.2f, 0.2f);
        }
      }
      
      // grow and shrink the active card
      if(n == this.activeIndex)
      {
        // The active card pulses: 20 frames growing by 0.004 per axis (0.08 in all), then 20
        // frames shrinking back, repeating.
        if(((Button)actors.get(n)).state == 1)
        {
          ((Button)actors.get(n)).pulseStep++;
          ((Button)actors.get(n)).resize(renderer, 0.004f, 0.004f);
          if(((Button)actors.get(n)).pulseStep >= 20)
            ((Button)actors.get(n)).state = -1;
        }
        else if(((Button)actors.get(n)).state == -1)
        {
          ((Button)actors.get(n)).pulseStep--;
          ((Button)actors.get(n)).resize(renderer, -0.004f, -0.004f);
          if(((Button)actors.get(n)).pulseStep <= 0)
            ((Button)actors.get(n)).state = 1;
        }
      }
      else
      {
        ((Button)actors.get(n)).state = 1;
        // pulseStep holds the net growth in 0.004 steps, so one resize of -0.004 * pulseStep
        // undoes it. For example, step 12 shrinks by 0.048 back to the resting size.
        if(((Button)actors.get(n)).pulseStep > 0)
        {
          ((Button)actors.get(n)).resize(renderer, -0.004f * ((Button)actors.get(n)).pulseStep, ((Button)actors.get(n)).pulseStep * -0.004f);
          ((Button)actors.get(n)).pulseStep = 0;
        }
      }
    
      ((Button)actors.get(n)).draw(gl, 0, this.renderer, null);
      
      switch(((Card)globals.currentAreaList().get(n)).kind)
      {
        case 100:
          // The code splits into two cell indices for the banner: 1203 gives 12 and 3. Codes of
          // 9999 and above draw no banner.
          if(((Card)globals.currentAreaList().get(n)).code < 9999)
            bannerSprite.drawFlipped(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, ((Card)globals.currentAreaList().get(n)).code / 100, ((Card)globals.currentAreaList().get(n)).code % 100, 1.0f, 1.0f, 0.0f, alpha, 1, false, false);
          break;
        case 300:
          switch(((Card)globals.currentAreaList().get(n)).label)
          {
            // This label draws the banner in place of the item.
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
          // A kind 500 item shows only while the card is inactive.
          if(!((Card)globals.currentAreaList().get(n)).active)
            drawItem(((Card)globals.currentAreaList().get(n)).item, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 2.6f, alpha);
          break;
        case 200:
          if(((Card)globals.currentAreaList().get(n)).label == R.string.imbue)
            this.badges.drawFlipped(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 17, 0, 2.6f, 2.6f, 0.0f, alpha, 0, false, false);
          else if(((Card)globals.currentAreaList().get(n)).label == R.string.warp)
            this.badges.drawFlipped(this.renderer, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 14, 0, 2.6f, 2.6f, 0.0f, alpha, 0, false, false);
          else
            drawItem(((Card)globals.currentAreaList().get(n)).item, (int)((Button)actors.get(n)).x, (int)((Button)actors.get(n)).y, 2.6f, alpha);

          // A positive bonus shows badge cell 1 with the bonus; otherwise badge cell 2 with the
          // count.
          if(((Card)globals.currentAreaList().get(n)).bonus > 0)
          {
            this.badges.drawFlipped(this.renderer, ((Button)actors.get(n)).right - 10, ((Button) actors.get(n)).bottom - 10, 1, 0, 1.0f, 1.0f, 0.0f, alpha, 0, false, false);
            drawNumber(this.digitSprites[0], ((Button)actors.get(n)).right - 28, ((Button) actors.get(n)).bottom - 10, 0, ((Card)globals.currentAreaList().get(n)).bonus, 0.4f, 0.4f, alpha, 11, 2, false);
          }
          else
          {
            this.badges.drawFlipped(this.renderer, ((Button)actors.get(n)).right - 10, ((Button) actors.get(n)).bottom - 10, 2, 0, 1.0f, 1.0f, 0.0f, alpha, 0, false, false);
            drawNumber(this.digitSprites[0], ((Button) actors.get(n)).right - 26,  ((Button)actors.get(n)).bottom - 10, 3, ((Card)globals.currentAreaList().get(n)).count, 0.4f, 0.4f, alpha, 11, 2, false);
          }
          break;
        default:
          break;
      }
      
      // progress bar
      if(((Card)globals.currentAreaList().get(n)).barNow > 0)
      {
        // The bar shows only while strictly between empty and full.
        if(((Card)globals.currentAreaList().get(n)).barNow < ((Card)globals.currentAreaList().get(n)).barMax)
        {
          // c is the card width over 100 and d the fill fraction. A 120 px card at 30 of 60 gives
          // a horizontal scale of 0.6.
          float c = (float)(((Button)actors.get(n)).right - ((Button)actors.get(n)).left) / 100.0f;
          float d = (float)((Card)globals.currentAreaList().get(n)).barNow / ((Card)globals.currentAreaList().get(n)).barMax;
          this.bars[3].pickCellScaled(this.renderer, ((Button)actors.get(n)).left, ((Button)actors.get(n)).top + 16, 2, 0, c * d, 1.0f);
        }
      }
      
    }
    
  }  // end draw cards
  

} // end class
